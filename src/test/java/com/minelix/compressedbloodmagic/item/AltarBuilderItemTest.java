/*
 * Runs the altar builder on a level 3 compressed altar through Game commands. The checks cover
 * building the tier 5 structure from level 3 parts plus plain blank runes, taking the exact item
 * cost in survival, and placing nothing whenever the build fails. A final case calls the item
 * directly with a context the test names client and expects no chat.
 */
package com.minelix.compressedbloodmagic.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.minelix.compressedbloodmagic.Content;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import standin.Game;
import wayoftime.bloodmagic.altar.AltarTier;
import wayoftime.bloodmagic.altar.AltarUtil;
import wayoftime.bloodmagic.common.block.BloodMagicBlocks;

class AltarBuilderItemTest {
    private static final String USE = "use compressedbloodmagic:altar_builder ";
    /**
     * %d is the number of blocks this use placed.
     */
    private static final String BUILT = "Built the tier 5 structure at compression level 3: %d blocks placed.";
    private final Game game = new Game();

    private Block at(int x, int y, int z) {
        return game.level.m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    private static Block part(String name) {
        // Appends _3, so every part checked here is the level 3 variant.
        return ForgeRegistries.BLOCKS.get("compressedbloodmagic:" + name + "_3");
    }

    @Test
    void creativeBuildsTheTierFiveStructureAtTheAltarsLevelAndOnlyFillsGaps() {
        game.execute("creative");
        game.execute("place 0 64 0 compressedbloodmagic:compressed_altar_3");
        // The first use places 144 blocks, and the second places 0 because it only fills empty
        // positions.
        assertEquals(List.of(BUILT.formatted(144), "Result: SUCCESS"), game.execute(USE + "0 64 0"));
        assertEquals(AltarTier.FIVE, AltarUtil.getTier(game.level, new BlockPos(0, 64, 0)));
        assertSame(part("compressed_bloodstone"), at(3, 63, 3));
        assertSame(part("compressed_bloodstone"), at(-5, 66, 5));
        assertSame(part("compressed_glowstone"), at(3, 65, -3));
        assertSame(part("compressed_hellforged"), at(-8, 60, -8));
        // Rune positions get Blood Magic's plain blank rune, not a compressed one.
        assertSame(BloodMagicBlocks.BLANK_RUNE.get(), at(0, 63, 1));
        assertSame(BloodMagicBlocks.BLANK_RUNE.get(), at(8, 60, 6));
        assertEquals(BUILT.formatted(0), game.execute(USE + "0 64 0").get(0));
    }

    @Test
    void survivalTakesExactlyTheItemsAndWithTooFewPlacesNothing() {
        game.execute("place 0 64 0 compressedbloodmagic:compressed_altar_3");
        // The survival stock is one bloodstone short. The build needs 28 bloodstone, 4 glowstone,
        // 4 hellforged and 108 blank runes, 144 in all, so one of the 109 runes is left over.
        for (String stack : List.of("compressedbloodmagic:altar_builder", "bloodmagic:blankrune 109",
                "compressedbloodmagic:compressed_bloodstone_3 27", "compressedbloodmagic:compressed_glowstone_3 4",
                "compressedbloodmagic:compressed_hellforged_3 4")) {
            game.execute("give " + stack);
        }
        List<String> inventory = game.execute("inventory");
        assertEquals(List.of("Not enough items: 1 more Compressed Bloodstone (Level 3) needed.", "Result: FAIL"),
                game.execute(USE + "0 64 0"));
        // A failed check takes no items and places no blocks, so the inventory listing is
        // unchanged and the rune slot at -1 63 -1 still holds the block the level started with.
        assertEquals(inventory, game.execute("inventory"));
        assertSame(Blocks.f_50016_, at(-1, 63, -1));

        game.execute("give compressedbloodmagic:compressed_bloodstone_3");
        assertEquals(BUILT.formatted(144), game.execute(USE + "0 64 0").get(0));
        // The builder stays in slot 0, and the single leftover rune stays in slot 2.
        assertEquals(List.of("0: 1 Altar Builder", "2: 1 Blank Rune"), game.execute("inventory"));
    }

    @Test
    void failuresReportWhyAndPlaceNothing() {
        game.execute("creative");
        assertEquals(List.of("Use the altar builder on a Blood Altar.", "Result: FAIL"), game.execute(USE + "0 64 0"));

        game.execute("place 0 64 0 compressedbloodmagic:compressed_altar_3");
        // One block inside the footprint stops the whole build, not just that position.
        game.execute("place 6 60 -8 minecraft:stone");
        assertEquals(List.of("A block is in the way of the structure.", "Result: FAIL"), game.execute(USE + "0 64 0"));
        assertSame(Blocks.f_50016_, at(-1, 63, -1));

        // The structure reaches four blocks below the altar, as y 60 does for an altar at 64, so
        // an altar at -61 would need y -65.
        game.execute("place 0 -61 0 compressedbloodmagic:compressed_altar");
        assertEquals(List.of("Part of the structure would lie outside the loaded world.", "Result: FAIL"),
                game.execute(USE + "0 -61 0"));
        assertSame(Blocks.f_50016_, at(-1, -62, -1));

        // On a Level built with true, the builder returns SUCCESS but sends the player no chat.
        var client = new UseOnContext(new Level(true), game.player, InteractionHand.MAIN_HAND, new BlockPos(0, 64, 0));
        assertEquals(InteractionResult.SUCCESS, Content.ALTAR_BUILDER.get().m_6225_(client));
        assertTrue(game.player.chat.isEmpty());
    }
}
