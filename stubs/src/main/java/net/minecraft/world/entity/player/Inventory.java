// Stand-in for Minecraft's player Inventory: 36 slots, one of them selected.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] items = new ItemStack[36];
    public int f_35977_;

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int m_6643_() {
        // Counts only the 36 main slots, whereas Minecraft's inventory size also covers armour and
        // offhand, 41 in all.
        return items.length;
    }

    public ItemStack m_8020_(int slot) {
        return items[slot];
    }

    public void m_6836_(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    public ItemStack m_36056_() {
        return items[f_35977_];
    }

    public boolean m_36054_(ItemStack stack) {
        int max = stack.m_41720_().m_41459_();
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int slot = 0; slot < items.length && !stack.m_41619_(); slot++) {
                ItemStack current = items[slot];
                if (pass == 1 && current.m_41619_()) {
                    items[slot] = current = stack.m_41777_();
                    current.m_41764_(0);
                } else if (!current.m_150930_(stack.m_41720_()) || current.m_41783_() != null) {
                    continue;
                }
                int moved = Math.min(max - current.m_41613_(), stack.m_41613_());
                current.m_41764_(current.m_41613_() + moved);
                stack.m_41774_(moved);
            }
        }
        return stack.m_41619_();
    }

    public void m_6596_() {
    }
}
