// Stand-in for Blood Magic's AltarUtil: the highest tier whose structure stands, each tier checking what it adds.
package wayoftime.bloodmagic.altar;

import java.util.List;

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
        int checked = 0;
        for (AltarTier tier : AltarTier.values()) {
            List<AltarComponent> components = tier.getAltarComponents();
            for (AltarComponent component : components.subList(checked, components.size())) {
                var state = level.m_8055_(pos.m_121955_(component.getOffset()));
                boolean stands = component.getComponent() == ComponentType.NOTAIR ? !state.m_60795_()
                        : BloodMagicAPI.INSTANCE.getComponentStates(component.getComponent()).contains(state);
                if (!stands) {
                    return reached;
                }
            }
            reached = tier;
            checked = components.size();
        }
        return reached;
    }
}
