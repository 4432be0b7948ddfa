// Stand-in for the Blood Magic mod: registers its blocks, items and altar, then its altar components and recipes.
package wayoftime.bloodmagic;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import wayoftime.bloodmagic.altar.ComponentType;
import wayoftime.bloodmagic.common.block.BlockBloodRune;
import wayoftime.bloodmagic.common.block.BloodMagicBlocks;
import wayoftime.bloodmagic.common.item.BloodOrb;
import wayoftime.bloodmagic.common.item.ItemBloodOrb;
import wayoftime.bloodmagic.common.item.sigil.ItemSigilDivination;
import wayoftime.bloodmagic.common.tile.TileAltar;
import wayoftime.bloodmagic.impl.BloodMagicAPI;
import wayoftime.bloodmagic.recipe.RecipeBloodAltar;

@Mod("bloodmagic")
public class BloodMagic {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "bloodmagic");
    public static final DeferredRegister<BlockEntityType<?>> TILES = DeferredRegister.create(
            ForgeRegistries.BLOCK_ENTITY_TYPES, "bloodmagic");
    public static final RegistryObject<BlockEntityType<TileAltar>> ALTAR_TYPE = TILES.register("altar",
            () -> BlockEntityType.Builder.m_155273_(TileAltar::new, BloodMagicBlocks.BLOOD_ALTAR.get()).m_58966_(null));
    public static final RegistryObject<Item> WEAK_BLOOD_ORB = ITEMS.register("weakbloodorb",
            () -> new ItemBloodOrb(new BloodOrb(5000, 2)));
    public static final RegistryObject<Item> DIVINATION_SIGIL = ITEMS.register("divinationsigil",
            ItemSigilDivination::new);
    public static final RegistryObject<Item> BLANK_SLATE = ITEMS.register("blankslate",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> REINFORCED_SLATE = ITEMS.register("reinforcedslate",
            () -> new Item(new Item.Properties()));

    static {
        for (var block : BloodMagicBlocks.BLOCKS.getEntries()) {
            ITEMS.register(block.getId().substring("bloodmagic:".length()),
                    () -> new BlockItem(block.get(), new Item.Properties()));
        }
    }

    public BloodMagic() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        BloodMagicBlocks.BLOCKS.register(modBus);
        ITEMS.register(modBus);
        TILES.register(modBus);
        modBus.addListener(this::setup);
    }

    private void setup(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> {
            var api = BloodMagicAPI.INSTANCE;
            api.registerAltarComponent(Blocks.f_50141_.m_49966_(), ComponentType.GLOWSTONE.name());
            api.registerAltarComponent(Blocks.f_50386_.m_49966_(), ComponentType.GLOWSTONE.name());
            api.registerAltarComponent(Blocks.f_50701_.m_49966_(), ComponentType.GLOWSTONE.name());
            api.registerAltarComponent(BloodMagicBlocks.BLOODSTONE.get().m_49966_(), ComponentType.BLOODSTONE.name());
            api.registerAltarComponent(BloodMagicBlocks.BLOODSTONE_BRICK.get().m_49966_(),
                    ComponentType.BLOODSTONE.name());
            api.registerAltarComponent(BloodMagicBlocks.HELLFORGED_BLOCK.get().m_49966_(), ComponentType.BEACON.name());
            for (var block : BloodMagicBlocks.BLOCKS.getEntries()) {
                if (block.get() instanceof BlockBloodRune) {
                    api.registerAltarComponent(block.get().m_49966_(), ComponentType.BLOODRUNE.name());
                }
            }
            // Altar recipes are built in code here, while Blood Magic for this game version reads
            // them from data-pack recipe files.
            var recipes = api.getRecipeRegistrar();
            recipes.addBloodAltar(new RecipeBloodAltar(ForgeRegistries.ITEMS.get("minecraft:diamond"),
                    new ItemStack(WEAK_BLOOD_ORB.get()), 0, 2000, 5, 1));
            recipes.addBloodAltar(new RecipeBloodAltar(ForgeRegistries.ITEMS.get("minecraft:stone"),
                    new ItemStack(BLANK_SLATE.get()), 0, 1000, 5, 5));
            recipes.addBloodAltar(new RecipeBloodAltar(BLANK_SLATE.get(), new ItemStack(REINFORCED_SLATE.get()),
                    1, 2000, 5, 5));
        });
    }
}
