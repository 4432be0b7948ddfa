// Stand-in for Blood Magic's AltarUtil: the highest tier whose whole structure stands around an altar.
package wayoftime.bloodmagic.altar;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import wayoftime.bloodmagic.common.tile.TileAltar;
import wayoftime.bloodmagic.impl.BloodMagicAPI;

public final class AltarUtil {
    public static AltarTier getTier(Level level, BlockPos pos) {
        AltarTier reached = AltarTier.ONE;
        if (!(level.m_7702_(pos) instanceof TileAltar)) {
            return reached;
        }
        for (AltarTier tier : AltarTier.values()) {
            for (AltarComponent component : tier.getAltarComponents()) {
                var state = level.m_8055_(pos.m_121955_(component.getOffset()));
                boolean stands = component.getComponent() == ComponentType.NOTAIR ? !state.m_60795_()
                        : BloodMagicAPI.INSTANCE.getComponentStates(component.getComponent()).contains(state);
                if (!stands) {
                    return reached;
                }
            }
            reached = tier;
        }
        return reached;
    }
}
