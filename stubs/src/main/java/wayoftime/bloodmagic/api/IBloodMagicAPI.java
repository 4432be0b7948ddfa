// Stand-in for Blood Magic's IBloodMagicAPI.
package wayoftime.bloodmagic.api;

import net.minecraft.world.level.block.state.BlockState;

public interface IBloodMagicAPI {
    void registerAltarComponent(BlockState state, String componentType);
}
