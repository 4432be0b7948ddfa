// Stand-in for Blood Magic's IBloodOrb.
package wayoftime.bloodmagic.common.item;

import net.minecraft.world.item.ItemStack;

public interface IBloodOrb {
    BloodOrb getOrb(ItemStack stack);
}
