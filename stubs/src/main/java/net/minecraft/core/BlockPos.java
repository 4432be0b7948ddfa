// Stand-in for Minecraft's BlockPos.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    /**
     * Minecraft returns this same position for zero offsets.
     */
    public BlockPos m_121955_(Vec3i offset) {
        return new BlockPos(m_123341_() + offset.m_123341_(), m_123342_() + offset.m_123342_(),
                m_123343_() + offset.m_123343_());
    }

    public BlockPos m_121945_(Direction direction) {
        return m_121955_(direction.step);
    }

    public BlockPos m_7495_() {
        return m_121945_(Direction.DOWN);
    }
}
