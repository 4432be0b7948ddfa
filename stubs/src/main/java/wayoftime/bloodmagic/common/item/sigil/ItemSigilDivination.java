// Stand-in for Blood Magic's divination sigil: shows the altar looked at, or else the user's own essence.
package wayoftime.bloodmagic.common.item.sigil;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import wayoftime.bloodmagic.altar.IBloodAltar;
import wayoftime.bloodmagic.core.data.Binding;
import wayoftime.bloodmagic.util.helper.NetworkHelper;

public class ItemSigilDivination extends Item {
    public ItemSigilDivination() {
        super(new Item.Properties().m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
        if (!world.f_46443_) {
            var tile = player.lookingAt == null ? null : world.m_7702_(player.lookingAt);
            if (tile instanceof IBloodAltar altar) {
                int currentEssence = altar.getCurrentBlood();
                int capacity = altar.getCapacity();
                player.m_213846_(Component.m_237110_("tooltip.bloodmagic.sigil.divination.currentAltarTier",
                        altar.getTier()));
                player.m_213846_(Component.m_237110_("tooltip.bloodmagic.sigil.divination.currentEssence",
                        currentEssence));
                player.m_213846_(Component.m_237110_("tooltip.bloodmagic.sigil.divination.currentAltarCapacity",
                        capacity));
            } else {
                // Reads the user's own network here; Blood Magic's sigil reads the network it is
                // bound to.
                player.m_213846_(Component.m_237110_("tooltip.bloodmagic.sigil.divination.currentEssence",
                        NetworkHelper.getSoulNetwork(new Binding(player.name())).getCurrentEssence()));
            }
        }
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), world.m_5776_());
    }
}
