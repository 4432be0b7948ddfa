// Stand-in for Minecraft's Level: block states and block entities by position, ticked by the host.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    public final boolean f_46443_;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();

    public Level(boolean isClientSide) {
        this.f_46443_ = isClientSide;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public BlockState m_8055_(BlockPos pos) {
        return states.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /**
     * Always replaces the block entity and returns true, even for an unchanged state, whereas
     * Minecraft leaves an identical state alone and returns false.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        blockEntities.remove(pos);
        if (state.m_60795_()) {
            states.remove(pos);
        } else {
            states.put(pos, state);
        }
        if (state.m_60734_() instanceof EntityBlock entityBlock) {
            addBlockEntity(pos, entityBlock.m_142194_(pos, state));
        }
        return true;
    }

    private void addBlockEntity(BlockPos pos, BlockEntity blockEntity) {
        blockEntity.m_142339_(this);
        blockEntities.put(pos, blockEntity);
    }

    public boolean m_46739_(BlockPos pos) {
        // Checks only height, against fixed limits, whereas Minecraft also bounds x and z and
        // takes height from the dimension.
        return pos.m_123342_() >= -64 && pos.m_123342_() < 320;
    }

    public boolean m_46805_(BlockPos pos) {
        // Always true here, whereas Minecraft checks that the chunk is loaded.
        return true;
    }

    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tickBlockEntities() {
        for (var entry : List.copyOf(blockEntities.entrySet())) {
            var state = m_8055_(entry.getKey());
            BlockEntityTicker ticker = ((EntityBlock) state.m_60734_())
                    .m_142354_(this, state, entry.getValue().m_58903_());
            if (ticker != null) {
                ticker.m_155252_(this, entry.getKey(), state, entry.getValue());
            }
        }
    }

    public void reloadBlockEntities() {
        for (var entry : List.copyOf(blockEntities.entrySet())) {
            var tag = entry.getValue().m_187482_();
            var state = m_8055_(entry.getKey());
            var fresh = ((EntityBlock) state.m_60734_()).m_142194_(entry.getKey(), state);
            fresh.m_142466_(tag);
            addBlockEntity(entry.getKey(), fresh);
        }
    }
}
