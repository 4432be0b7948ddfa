// Stand-in for Blood Magic's API: the block states registered for each altar component, and the recipes.
package wayoftime.bloodmagic.impl;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;

import wayoftime.bloodmagic.altar.ComponentType;
import wayoftime.bloodmagic.api.IBloodMagicAPI;

public class BloodMagicAPI implements IBloodMagicAPI {
    public static final BloodMagicAPI INSTANCE = new BloodMagicAPI();
    private final Map<ComponentType, List<BlockState>> altarComponents = new EnumMap<>(ComponentType.class);
    private final BloodMagicRecipeRegistrar recipeRegistrar = new BloodMagicRecipeRegistrar();

    @Override
    public void registerAltarComponent(BlockState state, String componentType) {
        // valueOf needs the exact constant name and throws on any other name; Blood Magic ignores
        // case and skips unknown names.
        altarComponents.computeIfAbsent(ComponentType.valueOf(componentType), type -> new ArrayList<>()).add(state);
    }

    public List<BlockState> getComponentStates(ComponentType component) {
        return altarComponents.getOrDefault(component, List.of());
    }

    public BloodMagicRecipeRegistrar getRecipeRegistrar() {
        return recipeRegistrar;
    }
}
