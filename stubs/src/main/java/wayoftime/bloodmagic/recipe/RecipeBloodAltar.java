// Stand-in for Blood Magic's altar recipe.
package wayoftime.bloodmagic.recipe;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class RecipeBloodAltar {
    /**
     * A plain Item here; Blood Magic's altar recipe input is an Ingredient.
     */
    private final Item input;
    private final ItemStack output;
    private final int minimumTier;
    private final int syphon;
    private final int consumeRate;
    private final int drainRate;

    public RecipeBloodAltar(Item input, ItemStack output, int minimumTier, int syphon, int consumeRate,
            int drainRate) {
        this.input = input;
        this.output = output;
        this.minimumTier = minimumTier;
        this.syphon = syphon;
        this.consumeRate = consumeRate;
        this.drainRate = drainRate;
    }

    public Item getInput() {
        return input;
    }

    public ItemStack getOutput() {
        return output;
    }

    public int getMinimumTier() {
        return minimumTier;
    }

    public int getSyphon() {
        return syphon;
    }

    public int getConsumeRate() {
        return consumeRate;
    }

    public int getDrainRate() {
        return drainRate;
    }
}
