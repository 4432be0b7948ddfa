// Stand-in for Minecraft's RedstoneLampBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class RedstoneLampBlock extends Block {
    /**
     * Adds no lit state or redstone response, unlike Minecraft's lamp.
     */
    public RedstoneLampBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
