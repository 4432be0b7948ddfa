/*
 * Declares every block, item, block entity type and creative tab of the mod through Forge deferred
 * registers, and records the generated blocks in insertion-ordered maps that other code reads.
 * Static initialisation fills the registers in textual order: builder and guide items, altar
 * levels one to five, the tab and block entity type, then ten rune families and thirteen component
 * families, each spanning levels 1 to CompressionMath.MAX_COMPRESSION_LEVEL. register must be
 * given the mod bus so the suppliers run. registerAltarComponents must come after registration,
 * since it calls get() on each stored block and tells the Blood Magic API which altar role each
 * block plays.
 */
package com.minelix.compressedbloodmagic;

import com.minelix.compressedbloodmagic.altar.CompressedAltarBlock;
import com.minelix.compressedbloodmagic.altar.CompressedTileAltar;
import com.minelix.compressedbloodmagic.block.CompressedComponentBlock;
import com.minelix.compressedbloodmagic.block.CompressedRuneBlock;
import com.minelix.compressedbloodmagic.block.CompressionMath;
import com.minelix.compressedbloodmagic.item.AltarBuilderItem;
import com.minelix.compressedbloodmagic.item.CompressedBlockItem;
import com.minelix.compressedbloodmagic.item.CompressionGuideItem;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import wayoftime.bloodmagic.altar.ComponentType;
import wayoftime.bloodmagic.api.IBloodMagicAPI;
import wayoftime.bloodmagic.block.enums.BloodRuneType;
import wayoftime.bloodmagic.common.block.BloodMagicBlocks;
import wayoftime.bloodmagic.impl.BloodMagicAPI;

public final class Content {
    /**
     * The four registers share the mod id as namespace; nothing reaches a game registry until
     * register(bus) is called.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS,
            CompressedBloodMagic.MOD_ID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS,
            CompressedBloodMagic.MOD_ID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(
            Registries.f_279569_, CompressedBloodMagic.MOD_ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(
            ForgeRegistries.BLOCK_ENTITY_TYPES, CompressedBloodMagic.MOD_ID);

    /**
     * These maps must be initialised textually before COMPRESSED_ALTAR_1, because registerAltar
     * writes into them during static initialisation. LinkedHashMap keeps declaration order for
     * creative tab filling and component registration.
     */
    public static final Map<String, RegistryObject<CompressedRuneBlock>> COMPRESSED_RUNES =
            new LinkedHashMap<>();
    public static final Map<String, RegistryObject<CompressedComponentBlock>> COMPRESSED_COMPONENTS =
            new LinkedHashMap<>();
    public static final Map<Integer, RegistryObject<CompressedAltarBlock>> COMPRESSED_ALTARS =
            new LinkedHashMap<>();
    public static final Map<Integer, RegistryObject<Item>> COMPRESSED_ALTAR_ITEMS = new LinkedHashMap<>();

    /**
     * Registered first, so these two lead the ITEMS entry order that the mod's own tab lists.
     */
    public static final RegistryObject<Item> ALTAR_BUILDER = ITEMS.register("altar_builder",
            () -> new AltarBuilderItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> COMPRESSION_GUIDE = ITEMS.register("compression_guide",
            () -> new CompressionGuideItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<CompressedAltarBlock> COMPRESSED_ALTAR_1 = registerAltar(1);
    public static final RegistryObject<CompressedAltarBlock> COMPRESSED_ALTAR_2 = registerAltar(2);
    public static final RegistryObject<CompressedAltarBlock> COMPRESSED_ALTAR_3 = registerAltar(3);
    public static final RegistryObject<CompressedAltarBlock> COMPRESSED_ALTAR_4 = registerAltar(4);
    public static final RegistryObject<CompressedAltarBlock> COMPRESSED_ALTAR_5 = registerAltar(5);

    /**
     * Reads back the entries registerAltar just stored. Placing these fields above the altar
     * fields would leave them null.
     */
    public static final RegistryObject<Item> COMPRESSED_ALTAR_1_ITEM = COMPRESSED_ALTAR_ITEMS.get(1);
    public static final RegistryObject<Item> COMPRESSED_ALTAR_2_ITEM = COMPRESSED_ALTAR_ITEMS.get(2);
    public static final RegistryObject<Item> COMPRESSED_ALTAR_3_ITEM = COMPRESSED_ALTAR_ITEMS.get(3);
    public static final RegistryObject<Item> COMPRESSED_ALTAR_4_ITEM = COMPRESSED_ALTAR_ITEMS.get(4);
    public static final RegistryObject<Item> COMPRESSED_ALTAR_5_ITEM = COMPRESSED_ALTAR_ITEMS.get(5);

    /**
     * The tab lists every ITEMS entry in registration order, so each block item and both tools
     * appear without being named here. The icon supplier resolves the level 1 altar item only when
     * the icon is first needed.
     */
    public static final RegistryObject<CreativeModeTab> COMPRESSED_TAB = CREATIVE_TABS.register("main",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup." + CompressedBloodMagic.MOD_ID))
                    .m_257737_(() -> new ItemStack(COMPRESSED_ALTAR_1_ITEM.get()))
                    .withSearchBar()
                    .m_257501_((parameters, output) -> ITEMS.getEntries()
                            .forEach(entry -> output.m_246326_(entry.get())))
                    .m_257652_());
    /**
     * One block entity type serves all five altar blocks. The builder supplier is resolved lazily,
     * so the get() calls on the altar blocks happen during registration rather than class loading.
     */
    public static final RegistryObject<BlockEntityType<CompressedTileAltar>> COMPRESSED_ALTAR_TYPE =
            BLOCK_ENTITY_TYPES.register("compressed_altar", () -> BlockEntityType.Builder.m_155273_(
                    CompressedTileAltar::new, COMPRESSED_ALTAR_1.get(), COMPRESSED_ALTAR_2.get(),
                    COMPRESSED_ALTAR_3.get(), COMPRESSED_ALTAR_4.get(), COMPRESSED_ALTAR_5.get())
                    .m_58966_(null));

    static {
        // Runs after all the static fields above, so rune and component items follow the altars in
        // ITEMS order. Each call yields MAX_COMPRESSION_LEVEL blocks, such as
        // compressed_speedrune, compressed_speedrune_2 and so on.
        registerRuneFamily("compressed_blankrune", BloodRuneType.BLANK);
        registerRuneFamily("compressed_speedrune", BloodRuneType.SPEED);
        registerRuneFamily("compressed_sacrificerune", BloodRuneType.SACRIFICE);
        registerRuneFamily("compressed_selfsacrificerune", BloodRuneType.SELF_SACRIFICE);
        registerRuneFamily("compressed_dislocationrune", BloodRuneType.DISPLACEMENT);
        registerRuneFamily("compressed_altarcapacityrune", BloodRuneType.CAPACITY);
        registerRuneFamily("compressed_bettercapacityrune", BloodRuneType.AUGMENTED_CAPACITY);
        registerRuneFamily("compressed_orbcapacityrune", BloodRuneType.ORB);
        registerRuneFamily("compressed_accelerationrune", BloodRuneType.ACCELERATION);
        registerRuneFamily("compressed_chargingrune", BloodRuneType.CHARGING);
        // The source block is passed as a supplier because the Blood Magic block objects are not
        // resolved at class load; it is called only when each CompressedComponentBlock is
        // constructed.
        registerComponentFamily("compressed_glowstone", () -> Blocks.f_50141_, ComponentType.GLOWSTONE);
        registerComponentFamily("compressed_sealantern", () -> Blocks.f_50386_, ComponentType.GLOWSTONE);
        registerComponentFamily("compressed_shroomlight", () -> Blocks.f_50701_, ComponentType.GLOWSTONE);
        registerComponentFamily("compressed_ochre_froglight", () -> Blocks.f_220859_, ComponentType.GLOWSTONE);
        registerComponentFamily("compressed_verdant_froglight", () -> Blocks.f_220860_, ComponentType.GLOWSTONE);
        registerComponentFamily("compressed_pearlescent_froglight", () -> Blocks.f_220861_, ComponentType.GLOWSTONE);
        registerComponentFamily("compressed_bloodstone", () -> BloodMagicBlocks.BLOODSTONE.get(),
                ComponentType.BLOODSTONE);
        registerComponentFamily("compressed_bloodstonebrick", () -> BloodMagicBlocks.BLOODSTONE_BRICK.get(),
                ComponentType.BLOODSTONE);
        registerComponentFamily("compressed_hellforged", () -> BloodMagicBlocks.HELLFORGED_BLOCK.get(),
                ComponentType.BEACON);
        registerComponentFamily("compressed_corrosive_hellforged",
                () -> BloodMagicBlocks.CORROSIVE_HELLFORGED_BLOCK.get(), ComponentType.BEACON);
        registerComponentFamily("compressed_destructive_hellforged",
                () -> BloodMagicBlocks.DESTRUCTIVE_HELLFORGED_BLOCK.get(), ComponentType.BEACON);
        registerComponentFamily("compressed_steadfast_hellforged",
                () -> BloodMagicBlocks.STEADFAST_HELLFORGED_BLOCK.get(), ComponentType.BEACON);
        registerComponentFamily("compressed_vengeful_hellforged",
                () -> BloodMagicBlocks.VENGEFUL_HELLFORGED_BLOCK.get(), ComponentType.BEACON);
    }

    private Content() {
    }

    /**
     * Registers the block and its item under the same name and stores both by level. The item
     * supplier calls block.get(), which relies on blocks being registered before items. Level 1
     * gives compressed_altar, level 3 gives compressed_altar_3.
     */
    private static RegistryObject<CompressedAltarBlock> registerAltar(int compressionLevel) {
        String name = levelName("compressed_altar", compressionLevel);
        var block = BLOCKS.register(name, () -> new CompressedAltarBlock(compressionLevel));
        COMPRESSED_ALTARS.put(compressionLevel, block);
        COMPRESSED_ALTAR_ITEMS.put(compressionLevel,
                ITEMS.register(name, () -> new CompressedBlockItem(block.get(), new Item.Properties())));
        return block;
    }

    private static void registerRuneFamily(String baseName, BloodRuneType type) {
        // The bound is inclusive, so levels 1 through MAX_COMPRESSION_LEVEL are all produced.
        for (int compressionLevel = 1; compressionLevel <= CompressionMath.MAX_COMPRESSION_LEVEL; compressionLevel++) {
            registerRune(levelName(baseName, compressionLevel), type, compressionLevel);
        }
    }

    private static void registerRune(String name, BloodRuneType type, int compressionLevel) {
        var block = BLOCKS.register(name, () -> new CompressedRuneBlock(type, compressionLevel));
        // Keyed by full registry name, so each compression level gets its own map entry.
        COMPRESSED_RUNES.put(name, block);
        ITEMS.register(name, () -> new CompressedBlockItem(block.get(), new Item.Properties()));
    }

    private static void registerComponentFamily(String baseName, Supplier<Block> source, ComponentType componentType) {
        for (int compressionLevel = 1; compressionLevel <= CompressionMath.MAX_COMPRESSION_LEVEL; compressionLevel++) {
            // A fresh copy per iteration is needed because the lambda below may capture only
            // effectively final locals.
            int level = compressionLevel;
            String name = levelName(baseName, level);
            registerComponent(name, () -> new CompressedComponentBlock(source.get(), componentType, level));
        }
    }

    private static void registerComponent(String name, Supplier<CompressedComponentBlock> supplier) {
        var block = BLOCKS.register(name, supplier);
        COMPRESSED_COMPONENTS.put(name, block);
        ITEMS.register(name, () -> new CompressedBlockItem(block.get(), new Item.Properties()));
    }

    /**
     * Level 1 keeps the bare base name and higher levels get an underscore suffix:
     * levelName("compressed_glowstone", 1) gives compressed_glowstone, and
     * levelName("compressed_glowstone", 4) gives compressed_glowstone_4. No range check is made,
     * so level 0 would yield compressed_glowstone_0.
     */
    public static String levelName(String baseName, int compressionLevel) {
        return compressionLevel == 1 ? baseName : baseName + "_" + compressionLevel;
    }

    /**
     * Call once with the mod event bus, from the mod constructor, before registry events fire.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
        ITEMS.register(bus);
        BLOCK_ENTITY_TYPES.register(bus);
        CREATIVE_TABS.register(bus);
    }

    /**
     * Every rune block is declared as a BLOODRUNE component regardless of its BloodRuneType, which
     * is carried by the block itself. Component blocks use the ComponentType each one was built
     * with. In both loops the state passed is the one returned by m_49966_.
     */
    public static void registerAltarComponents() {
        IBloodMagicAPI api = BloodMagicAPI.INSTANCE;
        for (var block : COMPRESSED_RUNES.values()) {
            api.registerAltarComponent(block.get().m_49966_(), ComponentType.BLOODRUNE.name());
        }
        for (var block : COMPRESSED_COMPONENTS.values()) {
            api.registerAltarComponent(block.get().m_49966_(),
                    block.get().getComponentType().name());
        }
    }
}
