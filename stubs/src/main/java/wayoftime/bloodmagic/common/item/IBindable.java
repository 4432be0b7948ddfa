// Stand-in for Blood Magic's IBindable: the owner an item is bound to, kept in the stack's tag.
package wayoftime.bloodmagic.common.item;

import net.minecraft.world.item.ItemStack;

import wayoftime.bloodmagic.core.data.Binding;

public interface IBindable {
    default Binding getBinding(ItemStack stack) {
        var tag = stack.m_41783_();
        return tag == null || !tag.m_128441_("binding") ? null : new Binding(tag.m_128461_("binding"));
    }
}
