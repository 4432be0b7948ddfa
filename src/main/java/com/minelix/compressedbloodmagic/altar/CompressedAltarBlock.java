/*
 * Blood Magic altar block with a fixed compression level, exposed with its 9^level block count
 * through ICompressedAltarComponent so that CompressionScanner can read the altar's own level. Its
 * block entity is a CompressedTileAltar, and ticking is handed straight to TileAltar.tick.
 */
package com.minelix.compressedbloodmagic.altar;

import com.minelix.compressedbloodmagic.block.CompressionMath;
import com.minelix.compressedbloodmagic.block.ICompressedAltarComponent;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import wayoftime.bloodmagic.common.block.BlockAltar;
import wayoftime.bloodmagic.common.tile.TileAltar;

/**
 * 压缩祭坛方块——BlockAltar 的子类。
 *
 * 方块实体为 CompressedTileAltar，tick 逻辑直接使用 TileAltar.tick。
 */
public final class CompressedAltarBlock extends BlockAltar implements ICompressedAltarComponent {

    private final int compressionLevel;
    /**
     * Cached 9^compressionLevel, computed once at construction; level 2 gives 81.
     */
    private final int virtualBlockCount;

    public CompressedAltarBlock(int compressionLevel) {
        // Only levels of 1 and up pass this check, and levels above 5 make virtualCount throw, so
        // the accepted range is 1 to 5.
        if (compressionLevel < 1) {
            throw new IllegalArgumentException("compressed altar level must be positive");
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

    // 创建压缩祭坛的方块实体。
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new CompressedTileAltar(pos, state);
    }

    // tick 逻辑复用 TileAltar。
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // The same ticker is returned whatever the level, state or block entity type.
        return TileAltar::tick;
    }
}
