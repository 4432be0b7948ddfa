// Stand-in for Blood Magic's ItemBloodOrb: using it binds it to the player.
package wayoftime.bloodmagic.common.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemBloodOrb extends Item implements IBloodOrb, IBindable {
    private final BloodOrb orb;

    public ItemBloodOrb(BloodOrb orb) {
        super(new Item.Properties().m_41487_(1));
        this.orb = orb;
    }

    @Override
    public BloodOrb getOrb(ItemStack stack) {
        return orb;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_ && getBinding(stack) == null) {
            // Only the name is stored here; Blood Magic's binding also records the player's UUID.
            stack.m_41784_().m_128359_("binding", player.name());
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
