/*
 * Non-rune altar component block that copies its block properties from a source block. It records
 * which Blood Magic component type it stands in for, along with its compression level and the
 * matching 9^level block count, which CompressionScanner reads through ICompressedAltarComponent.
 */
package com.minelix.compressedbloodmagic.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

import wayoftime.bloodmagic.altar.ComponentType;

/**
 * 压缩祭坛附属组件方块。
 */
public final class CompressedComponentBlock extends Block implements ICompressedAltarComponent {

    private final ComponentType componentType;
    private final int compressionLevel;
    private final int virtualBlockCount;

    public CompressedComponentBlock(Block source, ComponentType componentType, int compressionLevel) {
        super(BlockBehaviour.Properties.m_60926_(source));
        if (source == null) {
            throw new IllegalArgumentException("source block is required");
        }
        if (componentType == null) {
            throw new IllegalArgumentException("component type is required");
        }
        // Levels below 1 are rejected here and levels above 5 by virtualCount, so only 1 to 5 are
        // accepted.
        if (compressionLevel < 1) {
            throw new IllegalArgumentException("compressed component level must be positive");
        }
        this.componentType = componentType;
        this.compressionLevel = compressionLevel;
        this.virtualBlockCount = CompressionMath.virtualCount(compressionLevel);
    }

    public ComponentType getComponentType() {
        return componentType;
    }

    @Override
    public int getCompressionLevel() {
        return compressionLevel;
    }

    @Override
    public int getVirtualBlockCount() {
        return virtualBlockCount;
    }
}
