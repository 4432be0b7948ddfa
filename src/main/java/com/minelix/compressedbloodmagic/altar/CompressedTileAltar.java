/*
 * Altar block entity that keeps all TileAltar behaviour but is built with the mod's compressed
 * altar type; CompressedAltarBlock creates it.
 */
package com.minelix.compressedbloodmagic.altar;

import com.minelix.compressedbloodmagic.Content;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.state.BlockState;

import wayoftime.bloodmagic.common.tile.TileAltar;

/**
 * 压缩祭坛 BE——直接继承 wayoftime 的 TileAltar，只把 BE type 替换为 COMPRESSED_ALTAR_TYPE。
 */
public final class CompressedTileAltar extends TileAltar {

    public CompressedTileAltar(BlockPos pos, BlockState state) {
        // The type is looked up on every construction rather than cached.
        super(Content.COMPRESSED_ALTAR_TYPE.get(), pos, state);
    }

    /**
     * 同步数据包沿用 TileAltar 的实现。
     */
    public Packet m_58483_() {
        return super.getUpdatePacket();
    }
}
