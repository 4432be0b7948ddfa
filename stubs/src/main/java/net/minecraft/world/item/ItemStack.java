// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.f_41852_, 0);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item.m_5456_();
        this.count = count;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    public boolean m_41619_() {
        return item == Items.f_41852_ || count <= 0;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int count) {
        this.count = count;
    }

    public void m_41774_(int amount) {
        count -= amount;
    }

    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    public ItemStack m_41777_() {
        // An empty stack copies to a new zero-count air stack, whereas Minecraft returns EMPTY
        // itself.
        ItemStack copy = new ItemStack(m_41720_(), m_41613_());
        if (tag != null) {
            copy.tag = tag.m_6426_();
        }
        return copy;
    }

    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    public Component m_41786_() {
        return Component.m_237115_(m_41720_().m_5524_());
    }

    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", ForgeRegistries.ITEMS.keyOf(m_41720_()));
        out.m_128344_("Count", (byte) m_41613_());
        if (tag != null) {
            // Saves the stack's own tag object, so later edits show in both, whereas Minecraft
            // saves a copy.
            out.m_128365_("tag", tag);
        }
        return out;
    }

    public static ItemStack m_41712_(CompoundTag in) {
        Item item = ForgeRegistries.ITEMS.get(in.m_128461_("id"));
        if (item == null) {
            return EMPTY;
        }
        ItemStack stack = new ItemStack(item, in.m_128445_("Count"));
        if (in.m_128441_("tag")) {
            // Shares the loaded tag with the input rather than copying it as Minecraft does.
            stack.tag = in.m_128469_("tag");
        }
        return stack;
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41786_().getString();
    }
}
