/*
 * Blood rune that passes 9^level to BlockBloodRune as its rune count and reports that same count
 * from getRuneCount at every position; CompressionScanner may cap it further by the altar's
 * effective level.
 */
package com.minelix.compressedbloodmagic.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import wayoftime.bloodmagic.block.enums.BloodRuneType;
import wayoftime.bloodmagic.common.block.BlockBloodRune;

/**
 * 压缩血符文方块：复用血魔法符文行为，符文数量按压缩等级计算。
 */
public final class CompressedRuneBlock extends BlockBloodRune implements ICompressedAltarComponent {

    private final int compressionLevel;
    private final int virtualBlockCount;

    public CompressedRuneBlock(BloodRuneType runeType, int compressionLevel) {
        super(runeType, CompressionMath.virtualCount(compressionLevel));
        // Level 0 gets past the super call, because virtualCount(0) is 1, and is rejected here;
        // negative levels already throw inside virtualCount.
        if (compressionLevel < 1) {
            throw new IllegalArgumentException("compressed rune level must be positive");
        }
        this.compressionLevel = compressionLevel;
        this.virtualBlockCount = CompressionMath.virtualCount(compressionLevel);
    }

    @Override
    public int getCompressionLevel() {
        return compressionLevel;
    }

    @Override
    public int getVirtualBlockCount() {
        return virtualBlockCount;
    }

    @Override
    public int getRuneCount(Level world, BlockPos pos) {
        return virtualBlockCount;
    }
}
