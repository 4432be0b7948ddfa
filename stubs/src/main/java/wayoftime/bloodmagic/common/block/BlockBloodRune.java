// Stand-in for Blood Magic's BlockBloodRune: a rune of one type that counts as a number of runes.
package wayoftime.bloodmagic.common.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

import wayoftime.bloodmagic.block.enums.BloodRuneType;

public class BlockBloodRune extends Block {
    private final BloodRuneType type;
    private final int runeAdditional;

    public BlockBloodRune(BloodRuneType type, int runeAdditional) {
        super(new BlockBehaviour.Properties());
        this.type = type;
        this.runeAdditional = runeAdditional;
    }

    public BloodRuneType getBloodRune(Level world, BlockPos pos) {
        return type;
    }

    public int getRuneCount(Level world, BlockPos pos) {
        return runeAdditional;
    }
}
