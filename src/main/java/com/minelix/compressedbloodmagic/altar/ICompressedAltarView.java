/*
 * Default accessors that read the exact blood amount, the capacity and the capacity text from
 * getCompressedBloodAltar().
 */
package com.minelix.compressedbloodmagic.altar;

import com.minelix.compressedbloodmagic.number.BloodAmount;

/**
 * 压缩血祭坛视图接口，提供压缩祭坛的精确血量与容量。
 */
public interface ICompressedAltarView {

    AdaptiveBloodAltar getCompressedBloodAltar();

    default boolean isCompressedBloodAltar() {
        // A null altar counts as not compressed.
        return getCompressedBloodAltar() != null && getCompressedBloodAltar().isCompressedMode();
    }

    /**
     * This accessor and the two below call through without a null check, so
     * getCompressedBloodAltar must return non-null here.
     */
    default BloodAmount getExactBloodAmount() {
        return getCompressedBloodAltar().getExactBloodAmount();
    }

    default BloodAmount getExactBloodCapacity() {
        return getCompressedBloodAltar().getExactCapacity();
    }

    default String getExactBloodCapacityDisplay() {
        return getCompressedBloodAltar().getExactCapacityDisplay();
    }
}
