/*
 * Using the item sends eleven translated guide lines to the player's chat, one message per key.
 * Hovering shows ten shorter lines from a parallel set of tooltip keys, which has no title and
 * uses "cap" where the chat set uses "capacity", so translation files must define both sets.
 */
package com.minelix.compressedbloodmagic.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class CompressionGuideItem extends Item {
    public CompressionGuideItem(Properties properties) {
        super(properties);
    }

    @Override
    @SuppressWarnings("null")
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Messages go out only when f_46443_ is false, so each line is sent once per use rather
        // than once per side.
        if (!level.f_46443_) {
            sendGuideLine(player, "message.compressedbloodmagic.compression_guide.title");
            sendGuideLine(player, "message.compressedbloodmagic.compression_guide.functional");
            sendGuideLine(player, "message.compressedbloodmagic.compression_guide.nonfunctional");
            sendGuideLine(player, "message.compressedbloodmagic.compression_guide.blank");
            sendGuideLine(player, "message.compressedbloodmagic.compression_guide.bottleneck");
            sendGuideLine(player, "message.compressedbloodmagic.compression_guide.example");
            sendGuideLine(player, "message.compressedbloodmagic.compression_guide.altar");
            sendGuideLine(player, "message.compressedbloodmagic.compression_guide.storage");
            sendGuideLine(player, "message.compressedbloodmagic.compression_guide.display");
            sendGuideLine(player, "message.compressedbloodmagic.compression_guide.capacity");
            sendGuideLine(player, "message.compressedbloodmagic.compression_guide.builder");
        }
        // The held stack is returned unchanged; nothing in this method shrinks or replaces it.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    /**
     * Each key becomes its own chat message with no arguments, so translations must not expect
     * placeholders.
     */
    @SuppressWarnings("null")
    private static void sendGuideLine(Player player, String key) {
        player.m_213846_(Component.m_237115_(key));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.compressedbloodmagic.compression_guide.functional"));
        tooltip.add(Component.m_237115_("tooltip.compressedbloodmagic.compression_guide.nonfunctional"));
        tooltip.add(Component.m_237115_("tooltip.compressedbloodmagic.compression_guide.blank"));
        tooltip.add(Component.m_237115_("tooltip.compressedbloodmagic.compression_guide.bottleneck"));
        tooltip.add(Component.m_237115_("tooltip.compressedbloodmagic.compression_guide.example"));
        tooltip.add(Component.m_237115_("tooltip.compressedbloodmagic.compression_guide.altar"));
        tooltip.add(Component.m_237115_("tooltip.compressedbloodmagic.compression_guide.storage"));
        tooltip.add(Component.m_237115_("tooltip.compressedbloodmagic.compression_guide.display"));
        tooltip.add(Component.m_237115_("tooltip.compressedbloodmagic.compression_guide.cap"));
        tooltip.add(Component.m_237115_("tooltip.compressedbloodmagic.compression_guide.builder"));
        super.m_7373_(stack, level, tooltip, flag);
    }
}
