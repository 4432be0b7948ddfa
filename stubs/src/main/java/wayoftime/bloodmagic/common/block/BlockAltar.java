// Stand-in for Blood Magic's BlockAltar: makes and ticks a TileAltar and gives its comparator signal.
package wayoftime.bloodmagic.common.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RedstoneLampBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import wayoftime.bloodmagic.common.tile.TileAltar;

public class BlockAltar extends Block implements EntityBlock {
    public BlockAltar() {
        super(new BlockBehaviour.Properties());
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new TileAltar(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
            BlockEntityType<T> type) {
        return TileAltar::tick;
    }

    public int m_6782_(BlockState state, Level level, BlockPos pos) {
        Block below = level.m_8055_(pos.m_7495_()).m_60734_();
        int mode = below == BloodMagicBlocks.BLOODSTONE.get() ? 1 : below instanceof RedstoneLampBlock ? 2 : 0;
        return level.m_7702_(pos) instanceof TileAltar altar ? altar.getAnalogSignalStrength(mode) : 0;
    }
}
