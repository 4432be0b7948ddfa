// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block f_50016_ = block();
    public static final Block f_50141_ = block();
    public static final Block f_50386_ = block();
    public static final Block f_50701_ = block();
    public static final Block f_220859_ = block();
    public static final Block f_220860_ = block();
    public static final Block f_220861_ = block();

    /**
     * Every constant is a plain Block with default properties, unlike Minecraft's vanilla blocks.
     */
    private static Block block() {
        return new Block(new BlockBehaviour.Properties());
    }
}
