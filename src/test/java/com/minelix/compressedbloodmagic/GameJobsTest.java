/*
 * Exercises the mod's registrations and its player-facing output by sending text commands to a
 * Game and comparing the returned lines, or by reading the Forge registries directly. Each command
 * returns its output as a list of lines, so most assertions compare whole lists, where order
 * matters. The `lang` helper pulls expected chat and tooltip text from the mod's en_us.json by key
 * prefix, so those tests follow the language file rather than repeating its strings.
 */
package com.minelix.compressedbloodmagic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.minelix.compressedbloodmagic.altar.CompressedTileAltar;
import com.minelix.compressedbloodmagic.block.ICompressedAltarComponent;
import com.minelix.compressedbloodmagic.item.AltarBuilderItem;
import com.minelix.compressedbloodmagic.item.CompressionGuideItem;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import standin.Game;
import wayoftime.bloodmagic.altar.ComponentType;
import wayoftime.bloodmagic.impl.BloodMagicAPI;

class GameJobsTest {
    /**
     * JUnit creates a new test instance for each test method by default, so every test starts with
     * its own Game and no placed blocks or inventory carry over.
     */
    private final Game game = new Game();

    /**
     * The cast throws ClassCastException if the block under that id does not implement
     * ICompressedAltarComponent, which fails the test outright.
     */
    private static int level(String name) {
        return ((ICompressedAltarComponent) ForgeRegistries.BLOCKS.get("compressedbloodmagic:" + name))
                .getCompressionLevel();
    }

    @SuppressWarnings("unchecked")
    private static List<String> lang(String prefix) throws IOException {
        // `getResourceAsStream` gives null for a missing file, and the InputStreamReader
        // constructor then throws, so a missing language file fails the test before any assertion
        // runs.
        try (var reader = new InputStreamReader(GameJobsTest.class.getResourceAsStream(
                "/assets/compressedbloodmagic/lang/en_us.json"), StandardCharsets.UTF_8)) {
            // Gson fills a Map in the order the keys appear in the JSON, and the guide test
            // depends on that order for its chat lines.
            Map<String, String> lang = new Gson().fromJson(reader, Map.class);
            // Keeps only the values whose key starts with the prefix, still in file order.
            return lang.entrySet().stream().filter(e -> e.getKey().startsWith(prefix)).map(Map.Entry::getValue)
                    .toList();
        }
    }

    @Test
    void registersEveryPartWithItsItemUnderItsLevelName() {
        // The counts add up: 5 altars + 50 runes + 65 components = 120 blocks, and 122 items is
        // those 120 block items plus the altar builder and the compression guide.
        assertEquals(5, Content.COMPRESSED_ALTARS.size());
        assertEquals(50, Content.COMPRESSED_RUNES.size());
        assertEquals(65, Content.COMPRESSED_COMPONENTS.size());
        assertEquals(120, Content.BLOCKS.getEntries().size());
        assertEquals(122, Content.ITEMS.getEntries().size());
        // For every registered block, the registry returns that same instance for its id, and the
        // item under that id is a BlockItem wrapping it.
        for (var block : Content.BLOCKS.getEntries()) {
            assertSame(block.get(), ForgeRegistries.BLOCKS.get(block.getId()));
            assertSame(block.get(), ((BlockItem) ForgeRegistries.ITEMS.get(block.getId())).m_40614_());
        }
        // A part named with no numeric suffix is level 1, and a suffix _N gives level N.
        assertEquals(1, level("compressed_altar"));
        assertEquals(3, level("compressed_altar_3"));
        assertEquals(4, level("compressed_speedrune_4"));
        assertEquals(5, level("compressed_vengeful_hellforged_5"));
        assertInstanceOf(AltarBuilderItem.class, ForgeRegistries.ITEMS.get("compressedbloodmagic:altar_builder"));
        assertInstanceOf(CompressionGuideItem.class,
                ForgeRegistries.ITEMS.get("compressedbloodmagic:compression_guide"));
        assertSame(Content.COMPRESSED_TAB.get(), Registries.f_279569_.get("compressedbloodmagic:main"));
        assertSame(Content.COMPRESSED_ALTAR_TYPE.get(),
                ForgeRegistries.BLOCK_ENTITY_TYPES.get("compressedbloodmagic:compressed_altar"));
    }

    @Test
    void modTabListsEveryItemInOrderAndVanillaTabsGetTheirShare() {
        // The tab prints a header naming its icon, then each item's display name, indented two
        // spaces, in item registration order.
        List<String> main = game.execute("tab compressedbloodmagic:main");
        List<String> expected = new ArrayList<>(List.of("Compressed Blood Magic (icon: Compressed Blood Altar)"));
        Content.ITEMS.getEntries().forEach(item -> expected.add("  " + new ItemStack(item.get()).m_41786_().getString()));
        assertEquals(expected, main);

        // main: header, builder, guide, 5 altars, 50 runes, 65 components
        List<String> building = new ArrayList<>(List.of("building_blocks"));
        // Indexes 8 to 122 are the 115 runes and components, which is all that building_blocks
        // holds.
        building.addAll(main.subList(8, 123));
        assertEquals(building, game.execute("tab building_blocks"));
        List<String> functional = new ArrayList<>(List.of("functional_blocks"));
        // functional_blocks lists the five altars (indexes 3 to 7) first and then the builder and
        // the guide (indexes 1 and 2), which is not the mod tab's order.
        functional.addAll(main.subList(3, 8));
        functional.addAll(main.subList(1, 3));
        assertEquals(functional, game.execute("tab functional_blocks"));
        assertEquals(List.of("tools_and_utilities", "  Altar Builder", "  Compression Guide"),
                game.execute("tab tools_and_utilities"));
    }

    @Test
    void commonSetupRegistersRunesAsBloodRunesAndComponentsUnderTheirFamilyType() {
        var api = BloodMagicAPI.INSTANCE;
        // Each rune's default block state must be registered as a BLOODRUNE component; components
        // are matched by name, so hellforged maps to BEACON, bloodstone to BLOODSTONE, and
        // anything else to GLOWSTONE.
        Content.COMPRESSED_RUNES.forEach((name, rune) -> assertTrue(
                api.getComponentStates(ComponentType.BLOODRUNE).contains(rune.get().m_49966_()), name));
        Content.COMPRESSED_COMPONENTS.forEach((name, block) -> {
            ComponentType type = name.contains("hellforged") ? ComponentType.BEACON
                    : name.contains("bloodstone") ? ComponentType.BLOODSTONE : ComponentType.GLOWSTONE;
            assertTrue(api.getComponentStates(type).contains(block.get().m_49966_()), name);
        });
    }

    @Test
    void placedCompressedAltarGetsTheModsTickingBlockEntity() {
        game.execute("place 0 64 0 compressedbloodmagic:compressed_altar_2");
        var tile = game.level.m_7702_(new BlockPos(0, 64, 0));
        assertInstanceOf(CompressedTileAltar.class, tile);
        assertSame(Content.COMPRESSED_ALTAR_TYPE.get(), tile.m_58903_());
        // The trailing comma ends the number, so a smaller count cannot match as a prefix of a
        // larger one, for example 2 matching 20. Going from 0 to 20 over 20 ticks shows the
        // counter advancing once per tick.
        assertTrue(game.execute("data 0 64 0").get(0).contains("internalCounter:0,"));
        game.execute("tick 20");
        assertTrue(game.execute("data 0 64 0").get(0).contains("internalCounter:20,"));
    }

    @Test
    void guidePrintsItsChatLinesInOrderAndItsTooltipTheShortOnes() throws IOException {
        // The first message entry is the title. The Game appends the interaction result as a last
        // line, which for the guide is CONSUME.
        List<String> chat = new ArrayList<>(lang("message.compressedbloodmagic.compression_guide."));
        assertEquals("Compression Guide", chat.get(0));
        chat.add("Result: CONSUME");
        game.execute("creative");
        assertEquals(chat, game.execute("use compressedbloodmagic:compression_guide"));

        List<String> tooltip = new ArrayList<>(List.of("Compression Guide"));
        tooltip.addAll(lang("tooltip.compressedbloodmagic.compression_guide."));
        // Eleven lines are the item name plus ten tooltip entries from the language file.
        assertEquals(11, tooltip.size());
        assertEquals(tooltip, game.execute("tooltip compressedbloodmagic:compression_guide"));
    }

    @Test
    void blockItemTooltipShowsLevelAndPlainBlockCount() {
        // Level 4 stands for 9^4 = 6561 plain blocks.
        assertEquals(List.of("Compressed Speed Rune (Level 4)", "Compression level 4: stands for 6561 plain blocks"),
                game.execute("tooltip compressedbloodmagic:compressed_speedrune_4"));
    }

    @Test
    void unknownCommandOrIdPrintsOneLineAndTheGameGoesOn() {
        // compressed_altar_1 is not a registered id, because level 1 is the suffix-free
        // compressed_altar. The later give still succeeds, showing that a bad command leaves the
        // Game usable.
        assertEquals(List.of("Unknown command: fly"), game.execute("fly"));
        assertEquals(List.of("Unknown block: compressedbloodmagic:compressed_altar_1"),
                game.execute("place 0 64 0 compressedbloodmagic:compressed_altar_1"));
        assertEquals(List.of("Gave 1 Compression Guide"), game.execute("give compressedbloodmagic:compression_guide"));
    }
}
