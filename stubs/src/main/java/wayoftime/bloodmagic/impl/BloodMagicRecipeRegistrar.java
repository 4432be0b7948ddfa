// Stand-in for Blood Magic's recipe registrar: finds the altar recipe for an input.
package wayoftime.bloodmagic.impl;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import wayoftime.bloodmagic.recipe.RecipeBloodAltar;

public class BloodMagicRecipeRegistrar {
    private final List<RecipeBloodAltar> altarRecipes = new ArrayList<>();

    public void addBloodAltar(RecipeBloodAltar recipe) {
        altarRecipes.add(recipe);
    }

    /**
     * Matches on the item alone and ignores world; Blood Magic tests Ingredients.
     */
    public RecipeBloodAltar getBloodAltar(Level world, ItemStack input) {
        return altarRecipes.stream().filter(recipe -> input.m_150930_(recipe.getInput())).findFirst().orElse(null);
    }
}
