// Stand-in for Forge's ForgeRegistries.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ForgeRegistries {
    /**
     * Forge's BLOCKS is a registry, not a key like here.
     */
    public static final ResourceKey<Block> BLOCKS = ResourceKey.create("minecraft:block");
    public static final ResourceKey<Item> ITEMS = ResourceKey.create("minecraft:item");
    public static final ResourceKey<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            ResourceKey.create("minecraft:block_entity_type");
}
