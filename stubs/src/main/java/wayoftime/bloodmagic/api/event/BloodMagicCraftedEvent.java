// Stand-in for Blood Magic's crafted events.
package wayoftime.bloodmagic.api.event;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class BloodMagicCraftedEvent extends Event {
    private final ItemStack output;

    protected BloodMagicCraftedEvent(ItemStack output) {
        this.output = output;
    }

    public ItemStack getOutput() {
        return output;
    }

    public static class Altar extends BloodMagicCraftedEvent {
        /**
         * The input argument is ignored here, while Blood Magic's event keeps it among its inputs.
         */
        public Altar(ItemStack output, ItemStack input) {
            super(output);
        }
    }
}
