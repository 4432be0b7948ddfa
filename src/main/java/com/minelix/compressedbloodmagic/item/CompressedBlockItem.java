/*
 * Block item for compressed blocks that caches the block's compression level at construction and
 * shows it in a tooltip line, together with the block's virtual block count.
 */
package com.minelix.compressedbloodmagic.item;

import com.minelix.compressedbloodmagic.block.ICompressedAltarComponent;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

public final class CompressedBlockItem extends BlockItem {
    private final int compressionLevel;

    public CompressedBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
        // Blocks that do not implement the interface are given level 1, the same default the altar
        // builder uses.
        this.compressionLevel = block instanceof ICompressedAltarComponent compressed
                ? compressed.getCompressionLevel()
                : 1;
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    @SuppressWarnings("null")
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The level comes from the cached field, but the virtual block count is read from the
        // block each time the tooltip is built.
        tooltip.add(Component.m_237110_("tooltip.compressedbloodmagic.compression_level",
                this.compressionLevel,
                ((ICompressedAltarComponent) m_40614_()).getVirtualBlockCount()));
        super.m_7373_(stack, level, tooltip, flag);
    }
}
