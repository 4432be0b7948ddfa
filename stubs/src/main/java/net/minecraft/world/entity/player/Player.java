// Stand-in for Minecraft's Player: an inventory, abilities, chat kept for the host to print, and the block looked at.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player {
    private final String name;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    public final List<Component> chat = new ArrayList<>();
    public BlockPos lookingAt;

    public Player(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    public ItemStack m_21120_(InteractionHand hand) {
        // The off hand always reads as empty here, whereas Minecraft returns the offhand slot's
        // stack.
        return hand == InteractionHand.MAIN_HAND ? inventory.m_36056_() : ItemStack.EMPTY;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public void m_213846_(Component message) {
        chat.add(message);
    }
}
