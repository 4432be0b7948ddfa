/*
 * Handles using the item on a Blood Altar: it reads the altar's compression level, walks every
 * component of Blood Magic's tier-five layout, and picks the matching compressed block state for
 * each position. It records each position that still needs a block, along with a per-item count of
 * what must be paid. Any failed check ends the use with a chat message before anything changes: a
 * component with no block, an unloaded position, a blocking block, or a non-creative player short
 * on items. Blocks are placed and items removed only after every check passes, so a failed use
 * leaves the world and inventory as they were.
 */
package com.minelix.compressedbloodmagic.item;

import com.minelix.compressedbloodmagic.Content;
import com.minelix.compressedbloodmagic.block.CompressedComponentBlock;
import com.minelix.compressedbloodmagic.block.ICompressedAltarComponent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.RegistryObject;

import wayoftime.bloodmagic.altar.AltarComponent;
import wayoftime.bloodmagic.altar.AltarTier;
import wayoftime.bloodmagic.altar.ComponentType;
import wayoftime.bloodmagic.common.block.BlockAltar;
import wayoftime.bloodmagic.common.block.BloodMagicBlocks;
import wayoftime.bloodmagic.impl.BloodMagicAPI;

/**
 * Builds the tier-five structure around a clicked Blood Altar, using compressed
 * components that match the altar's compression level.
 */
public final class AltarBuilderItem extends Item {
    /**
     * Appears only in the success message; the layout itself comes from AltarTier.FIVE below, so
     * changing this number alone does not change what gets built.
     */
    private static final int TARGET_ALTAR_TIER = 5;

    public AltarBuilderItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        // When the level's f_46443_ flag is set the call reports SUCCESS and does nothing, so the
        // building work runs only on the other side.
        if (level.f_46443_)
            return InteractionResult.SUCCESS;

        Player player = context.m_43723_();
        // Without a player there is no inventory to charge and no one to message, so the use
        // fails.
        if (player == null)
            return InteractionResult.FAIL;

        BlockPos controllerPos = context.m_8083_();
        BlockState controllerState = level.m_8055_(controllerPos);
        if (!(controllerState.m_60734_() instanceof BlockAltar)) {
            fail(context, "message.compressedbloodmagic.altar_builder.invalid_target");
            return InteractionResult.FAIL;
        }

        // A plain altar that does not implement ICompressedAltarComponent is treated as level 1.
        int compressionLevel = compressionLevel(controllerState);
        // Insertion-ordered maps keep placement and consumption in layout order; for example, two
        // positions needing the same compressed bloodstone give that item a count of 2.
        Map<BlockPos, BlockState> targetStates = new LinkedHashMap<>();
        Map<Item, Integer> requiredItems = new LinkedHashMap<>();

        for (AltarComponent component : AltarTier.FIVE.getAltarComponents()) {
            BlockState targetState = componentState(component.getComponent(), compressionLevel);
            // A null state, or a block whose item is Items.f_41852_, leaves nothing to charge the
            // player for, so the whole build is refused.
            if (targetState == null || targetState.m_60734_().m_5456_() == Items.f_41852_) {
                fail(context, "message.compressedbloodmagic.altar_builder.missing_component");
                return InteractionResult.FAIL;
            }

            BlockPos pos = controllerPos.m_121955_(component.getOffset());
            // Both level checks must pass for every position before anything is placed.
            if (!level.m_46739_(pos) || !level.m_46805_(pos)) {
                fail(context, "message.compressedbloodmagic.altar_builder.unloaded");
                return InteractionResult.FAIL;
            }

            BlockState currentState = level.m_8055_(pos);
            // Positions already holding an accepted block are skipped and not charged, so using
            // the item on a half-built altar fills only the gaps; any state Blood Magic accepts
            // for the component counts, not only the compressed one.
            if (isValidFor(component.getComponent(), currentState))
                continue;
            // Any other existing block must pass m_247087_, or the build stops rather than
            // overwriting it.
            if (!currentState.m_247087_()) {
                fail(context, "message.compressedbloodmagic.altar_builder.blocked");
                return InteractionResult.FAIL;
            }

            // If the layout lists a position twice, the first state wins and the item is counted
            // only once.
            if (targetStates.putIfAbsent(pos, targetState) == null)
                requiredItems.merge(targetState.m_60734_().m_5456_(), 1, Integer::sum);
        }

        // The f_35937_ flag skips both the item check and the removal below.
        boolean creative = player.m_150110_().f_35937_;
        if (!creative) {
            // Every item is checked before any block is placed; the message gives the item name
            // and the shortfall, so needing 8 while holding 5 reports 3.
            for (Map.Entry<Item, Integer> required : requiredItems.entrySet()) {
                int available = countItem(player.m_150109_(), required.getKey());
                if (available < required.getValue()) {
                    fail(context, "message.compressedbloodmagic.altar_builder.missing_items",
                            new ItemStack(required.getKey()).m_41786_(), required.getValue() - available);
                    return InteractionResult.FAIL;
                }
            }
        }

        // Flag 3: notify neighbours and send the change to clients.
        for (Map.Entry<BlockPos, BlockState> placement : targetStates.entrySet())
            level.m_7731_(placement.getKey(), placement.getValue(), 3);

        // Removal runs after placement and only after the count above proved enough items exist,
        // so it never runs short.
        if (!creative)
            removeItems(player.m_150109_(), requiredItems);
        // The last argument counts only newly placed positions, not the ones that were already
        // valid.
        player.m_213846_(Component.m_237110_("message.compressedbloodmagic.altar_builder.success",
                TARGET_ALTAR_TIER, compressionLevel, targetStates.size()));
        return InteractionResult.SUCCESS;
    }

    private static int compressionLevel(BlockState altarState) {
        return altarState.m_60734_() instanceof ICompressedAltarComponent compressed
                ? compressed.getCompressionLevel()
                : 1;
    }

    /**
     * BLOODSTONE and NOTAIR both resolve to compressed bloodstone at the altar's level, and
     * BLOODRUNE always gives Blood Magic's uncompressed blank rune. Null comes back for CRYSTAL,
     * for any other type, and for a name missing from COMPRESSED_COMPONENTS, which makes the use
     * fail with missing_component.
     */
    @Nullable
    private static BlockState componentState(ComponentType type, int level) {
        String name;
        switch (type) {
            case BLOODSTONE, NOTAIR -> name = Content.levelName("compressed_bloodstone", level);
            case GLOWSTONE -> name = Content.levelName("compressed_glowstone", level);
            case BEACON -> name = Content.levelName("compressed_hellforged", level);
            case BLOODRUNE -> {
                return BloodMagicBlocks.BLANK_RUNE.get().m_49966_();
            }
            case CRYSTAL -> {
                return null;
            }
            default -> {
                return null;
            }
        }
        RegistryObject<CompressedComponentBlock> block = Content.COMPRESSED_COMPONENTS.get(name);
        return block == null ? null : block.get().m_49966_();
    }

    /**
     * NOTAIR accepts any state that fails m_60795_; every other type must be one of the states
     * Blood Magic registers for it.
     */
    private static boolean isValidFor(ComponentType type, BlockState state) {
        if (type == ComponentType.NOTAIR)
            return !state.m_60795_();
        return BloodMagicAPI.INSTANCE.getComponentStates(type).contains(state);
    }

    /**
     * Sums stack sizes over every slot holding the item, so items split across several stacks are
     * counted together.
     */
    private static int countItem(Inventory inventory, Item item) {
        int count = 0;
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (stack.m_150930_(item))
                count += stack.m_41613_();
        }
        return count;
    }

    /**
     * Walks the slots in order, shrinking each matching stack by as much as is still owed; with 5
     * owed and stacks of 3 and 4, the first drops to 0 and the second to 2. m_6596_ is called once
     * at the end.
     */
    private static void removeItems(Inventory inventory, Map<Item, Integer> requiredItems) {
        for (Map.Entry<Item, Integer> required : requiredItems.entrySet()) {
            int remaining = required.getValue();
            for (int i = 0; i < inventory.m_6643_() && remaining > 0; i++) {
                ItemStack stack = inventory.m_8020_(i);
                if (!stack.m_150930_(required.getKey()))
                    continue;

                int removed = Math.min(remaining, stack.m_41613_());
                stack.m_41774_(removed);
                remaining -= removed;
            }
        }
        inventory.m_6596_();
    }

    /**
     * Only sends the message; callers must still return FAIL themselves.
     */
    private static void fail(UseOnContext context, String key, Object... args) {
        if (context.m_43723_() != null)
            context.m_43723_().m_213846_(Component.m_237110_(key, args));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.compressedbloodmagic.altar_builder"));
        super.m_7373_(stack, level, tooltip, flag);
    }
}
