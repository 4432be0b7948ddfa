// Stand-in for Minecraft's CreativeModeTabs: the vanilla tab keys the mod fills.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> f_256788_ = ResourceKey.create("minecraft:building_blocks");
    public static final ResourceKey<CreativeModeTab> f_256791_ = ResourceKey.create("minecraft:functional_blocks");
    public static final ResourceKey<CreativeModeTab> f_256869_ = ResourceKey.create("minecraft:tools_and_utilities");
}
