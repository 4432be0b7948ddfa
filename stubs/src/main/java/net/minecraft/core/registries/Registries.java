// Stand-in for Minecraft's Registries: the creative tab registry.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;

public final class Registries {
    public static final ResourceKey<CreativeModeTab> f_279569_ = ResourceKey.create("minecraft:creative_mode_tab");
}
