// Stand-in for Blood Magic's BloodMagicBlocks: the altar, its runes and the blocks the mod compresses.
package wayoftime.bloodmagic.common.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import wayoftime.bloodmagic.block.enums.BloodRuneType;

public final class BloodMagicBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "bloodmagic");

    public static final RegistryObject<Block> BLOOD_ALTAR = BLOCKS.register("altar", BlockAltar::new);
    public static final RegistryObject<Block> BLOODSTONE = plain("bloodstone");
    public static final RegistryObject<Block> BLOODSTONE_BRICK = plain("bloodstonebrick");
    public static final RegistryObject<Block> HELLFORGED_BLOCK = plain("hellforged_block");
    public static final RegistryObject<Block> CORROSIVE_HELLFORGED_BLOCK = plain("corrosive_hellforged_block");
    public static final RegistryObject<Block> DESTRUCTIVE_HELLFORGED_BLOCK = plain("destructive_hellforged_block");
    public static final RegistryObject<Block> STEADFAST_HELLFORGED_BLOCK = plain("steadfast_hellforged_block");
    public static final RegistryObject<Block> VENGEFUL_HELLFORGED_BLOCK = plain("vengeful_hellforged_block");
    public static final RegistryObject<Block> BLANK_RUNE = rune("blankrune", BloodRuneType.BLANK);
    public static final RegistryObject<Block> SPEED_RUNE = rune("speedrune", BloodRuneType.SPEED);
    public static final RegistryObject<Block> EFFICIENCY_RUNE = rune("efficiencyrune", BloodRuneType.EFFICIENCY);
    public static final RegistryObject<Block> SACRIFICE_RUNE = rune("sacrificerune", BloodRuneType.SACRIFICE);
    public static final RegistryObject<Block> SELF_SACRIFICE_RUNE = rune("selfsacrificerune",
            BloodRuneType.SELF_SACRIFICE);
    public static final RegistryObject<Block> DISLOCATION_RUNE = rune("dislocationrune", BloodRuneType.DISPLACEMENT);
    public static final RegistryObject<Block> CAPACITY_RUNE = rune("altarcapacityrune", BloodRuneType.CAPACITY);
    public static final RegistryObject<Block> AUGMENTED_CAPACITY_RUNE = rune("bettercapacityrune",
            BloodRuneType.AUGMENTED_CAPACITY);
    public static final RegistryObject<Block> ORB_RUNE = rune("orbcapacityrune", BloodRuneType.ORB);
    public static final RegistryObject<Block> ACCELERATION_RUNE = rune("accelerationrune", BloodRuneType.ACCELERATION);
    public static final RegistryObject<Block> CHARGING_RUNE = rune("chargingrune", BloodRuneType.CHARGING);

    private static RegistryObject<Block> plain(String name) {
        // Each of these blocks gets default properties here, unlike Blood Magic, whose blocks set
        // their own hardness and other properties.
        return BLOCKS.register(name, () -> new Block(new BlockBehaviour.Properties()));
    }

    private static RegistryObject<Block> rune(String name, BloodRuneType type) {
        return BLOCKS.register(name, () -> new BlockBloodRune(type, 1));
    }
}
