/*
 * Changes Blood Magic's divination sigil so that on a compressed altar its essence and capacity
 * chat lines show exact values. A HEAD injection clears two per-thread slots, and two redirects
 * record exact strings from ICompressedAltarView while still returning the sigil's original int
 * values. A redirect on Component.m_237110_ then swaps in this mod's translation keys when a slot
 * is filled and the key suffix matches, and the RETURN injection drops the ThreadLocal. The swap
 * depends on the blood and capacity calls running before the messages are built in the target
 * method.
 */
package com.minelix.compressedbloodmagic.mixin;

import com.minelix.compressedbloodmagic.altar.ICompressedAltarView;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import wayoftime.bloodmagic.altar.IBloodAltar;
import wayoftime.bloodmagic.common.item.sigil.ItemSigilDivination;

@Mixin(ItemSigilDivination.class)
public abstract class ItemSigilDivinationMixin {
    // Exact blood amount [0] and capacity [1] captured during one sigil use, swapped into its chat lines.
    private static final ThreadLocal<String[]> DISPLAY_VALUES = ThreadLocal.withInitial(() -> new String[2]);

    /**
     * Resetting at HEAD also clears values left behind if an earlier call threw, because a RETURN
     * injection does not run when the method exits by exception.
     */
    @Inject(method = "m_7203_", at = @At("HEAD"), remap = false)
    private void compressedbloodmagic$beginDisplayCapture(Level world, Player player, InteractionHand hand,
            CallbackInfoReturnable<InteractionResultHolder<ItemStack>> cir) {
        String[] values = DISPLAY_VALUES.get();
        values[0] = null;
        values[1] = null;
    }

    /**
     * Only compressed altars fill slot 0; other altars leave it null, so their original line is
     * kept. The original int is still returned, so the sigil's own logic is unaffected.
     */
    @Redirect(method = "m_7203_", remap = false,
            at = @At(value = "INVOKE", remap = false,
                    target = "Lwayoftime/bloodmagic/altar/IBloodAltar;getCurrentBlood()I"))
    private int compressedbloodmagic$captureCurrentBlood(IBloodAltar altar) {
        String[] values = DISPLAY_VALUES.get();
        if (altar instanceof ICompressedAltarView compressed && compressed.isCompressedBloodAltar())
            values[0] = compressed.getExactBloodAmount().toInputString();
        return altar.getCurrentBlood();
    }

    /**
     * Works the same way for slot 1, using the altar's capacity display string instead of a raw
     * number.
     */
    @Redirect(method = "m_7203_", remap = false,
            at = @At(value = "INVOKE", remap = false,
                    target = "Lwayoftime/bloodmagic/altar/IBloodAltar;getCapacity()I"))
    private int compressedbloodmagic$captureCapacity(IBloodAltar altar) {
        String[] values = DISPLAY_VALUES.get();
        if (altar instanceof ICompressedAltarView compressed && compressed.isCompressedBloodAltar())
            values[1] = compressed.getExactBloodCapacityDisplay();
        return altar.getCapacity();
    }

    /**
     * Every m_237110_ call in the sigil method passes through here and is matched by key suffix. A
     * replacement drops the original arguments and passes the exact string as its only argument;
     * any other key is rebuilt unchanged.
     */
    @Redirect(method = "m_7203_", remap = false,
            at = @At(value = "INVOKE", remap = false,
                    target = "Lnet/minecraft/network/chat/Component;m_237110_(Ljava/lang/String;[Ljava/lang/Object;)Lnet/minecraft/network/chat/MutableComponent;"))
    private MutableComponent compressedbloodmagic$replaceExactValues(String key, Object[] args) {
        String[] values = DISPLAY_VALUES.get();
        if (values[0] != null && key.endsWith(".currentEssence"))
            return Component.m_237110_("tooltip.compressedbloodmagic.sigil.current_essence", values[0]);
        if (values[1] != null && key.endsWith(".currentAltarCapacity"))
            return Component.m_237110_("tooltip.compressedbloodmagic.sigil.current_capacity", values[1]);
        return Component.m_237110_(key, args);
    }

    /**
     * remove() discards this thread's array; the next get() makes a fresh empty one through
     * withInitial.
     */
    @Inject(method = "m_7203_", at = @At("RETURN"), remap = false)
    private void compressedbloodmagic$endDisplayCapture(Level world, Player player, InteractionHand hand,
            CallbackInfoReturnable<InteractionResultHolder<ItemStack>> cir) {
        DISPLAY_VALUES.remove();
    }
}
