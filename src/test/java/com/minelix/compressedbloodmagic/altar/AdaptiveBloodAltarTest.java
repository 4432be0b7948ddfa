/*
 * Drives AdaptiveBloodAltar through real altar tiles in a Game and checks its results. It covers
 * the effective compression level read from the surrounding parts, capacity that scales by 9^level
 * and stays exact past the long range, and sacrifice, crafting, orb filling and buffer transfer in
 * compressed mode. It also checks that exact amounts survive a save and load, and that a plain
 * altar keeps Blood Magic's own numbers. Helpers place blocks with commands, read the altar back
 * through ICompressedAltarView, and change lockdown by editing the saved tag.
 */
package com.minelix.compressedbloodmagic.altar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.minelix.compressedbloodmagic.number.BloodAmountDisplayFormatter;

import dev.gugugaga233.fluxnetworksultimateaddon.impl.api.energy.AbsoluteInteger;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;

import standin.Game;
import wayoftime.bloodmagic.api.event.BloodMagicCraftedEvent;
import wayoftime.bloodmagic.common.tile.TileAltar;
import wayoftime.bloodmagic.core.data.Binding;
import wayoftime.bloodmagic.util.helper.NetworkHelper;

/**
 * Every altar here is built as a player builds it: the altar, the altar builder, then compressed
 * runes in rune slots, played through the stand-in game.
 */
class AdaptiveBloodAltarTest {
    private static final BlockPos ALTAR = new BlockPos(0, 64, 0);
    /**
     * These are six rune positions one block below the altar. `build` fills them in this order, so
     * the n-th rune always lands in the n-th slot, and passing more than six runes would run past
     * the array.
     */
    private static final String[] RUNE_SLOTS = {"1 63 0", "-1 63 0", "0 63 1", "0 63 -1", "1 63 1", "-1 63 -1"};

    private final Game game = new Game();

    /**
     * Joins the outputs of all the commands, in order, into one list.
     */
    private List<String> run(String... commands) {
        List<String> out = new ArrayList<>();
        for (String command : commands) {
            out.addAll(game.execute(command));
        }
        return out;
    }

    private void build(String altar, String... runes) {
        // Creative mode comes first so the builder can be used without holding items. The builder
        // lays the full structure, and each later place command replaces the block the builder
        // left in that slot.
        run("creative", "place 0 64 0 " + altar, "use compressedbloodmagic:altar_builder 0 64 0");
        for (int i = 0; i < runes.length; i++) {
            run("place " + RUNE_SLOTS[i] + " compressedbloodmagic:" + runes[i]);
        }
    }

    private TileAltar tile() {
        return (TileAltar) game.level.m_7702_(ALTAR);
    }

    private AdaptiveBloodAltar altar() {
        // TileAltarMixin makes every TileAltar implement ICompressedAltarView, so this cast holds
        // for plain Blood Magic altars as well as compressed ones.
        return ((ICompressedAltarView) tile()).getCompressedBloodAltar();
    }

    private int level() {
        // Scans the world around the altar on every call instead of reading the altar's stored
        // level.
        return CompressionScanner.findEffectiveLevel(game.level, ALTAR);
    }

    private static AbsoluteInteger exact(BigInteger value) {
        return AbsoluteInteger.fromBigInteger(value);
    }

    private void setLockdown(int ticks) {
        // The tag round trip is the only way these tests set the lockdown: save the tile,
        // overwrite lockdownDuration inside the bloodAltar sub-tag, then load it back into the
        // same tile.
        CompoundTag tag = tile().m_187482_();
        tag.m_128469_("bloodAltar").m_128405_("lockdownDuration", ticks);
        tile().m_142466_(tag);
    }

    @Test
    void effectiveLevelIsTheLowestCountedPart() {
        // The level is the lowest counted part: altar 3 with a level 4 speed rune gives 3, and a
        // level 2 rune gives 2. Replacing that rune brings back 3, so neither the
        // compressed_blankrune nor the glowstone at 2 64 2 lowers it. One plain speed rune drops
        // the level to 1, and the altar still reports compressed mode.
        build("compressedbloodmagic:compressed_altar_3", "compressed_speedrune_4");
        assertEquals(3, level());
        run("place -1 63 0 compressedbloodmagic:compressed_speedrune_2");
        assertEquals(2, level());
        run("place -1 63 0 compressedbloodmagic:compressed_blankrune", "place 2 64 2 compressedbloodmagic:compressed_glowstone");
        assertEquals(3, level());
        run("place 1 63 0 bloodmagic:speedrune");
        assertEquals(1, level());
        assertTrue(altar().isCompressedMode());
        assertEquals(1, altar().getCompressionLevel());

        Game plain = new Game();
        plain.execute("place 0 64 0 bloodmagic:altar");
        // A bare plain altar scores 0, and the same altar scores 1 once the builder has placed its
        // structure.
        assertEquals(0, CompressionScanner.findEffectiveLevel(plain.level, ALTAR));
        plain.execute("creative");
        plain.execute("use compressedbloodmagic:altar_builder 0 64 0");
        assertEquals(1, CompressionScanner.findEffectiveLevel(plain.level, ALTAR));
    }

    @Test
    void storageScalesByNineToTheLevelAndStaysExactPastTheLongRange() {
        build("compressedbloodmagic:compressed_altar_2", "compressed_altarcapacityrune_2");
        run("tick 100");
        // 13932000 = 10000 × (1 + 0.2 × 81) × 81, where one level 2 capacity rune counts as 81
        // runes. The buffer capacity is a tenth of that, 1393200.
        assertEquals("13932000", altar().getExactCapacity().toInputString());
        assertEquals(1393200, altar().getBufferCapacity());

        for (int i = 1; i < RUNE_SLOTS.length; i++) {
            run("place " + RUNE_SLOTS[i] + " compressedbloodmagic:compressed_bettercapacityrune_2");
        }
        run("tick 100");
        // Five level 2 better capacity runes count as 405 runes, each adding a factor of 43/40. So
        // the capacity is floor(172000 × 43^405 / 40^405) × 81, with 172000 = 860000 / 5 carried
        // over from the capacity rune. The division happens before the multiplication by 81.
        BigInteger expected = BigInteger.valueOf(43).pow(405).multiply(BigInteger.valueOf(86 * 10000L))
                .divide(BigInteger.valueOf(40).pow(405).multiply(BigInteger.valueOf(5)))
                .multiply(BigInteger.valueOf(81));
        assertEquals(expected.toString(), altar().getExactCapacity().toInputString());
        assertTrue(expected.compareTo(BigInteger.valueOf(Long.MAX_VALUE)) > 0);
        // The int view saturates at Integer.MAX_VALUE when the exact value is past the long range.
        assertEquals(Integer.MAX_VALUE, altar().getCapacity());
    }

    @Test
    void sacrificeFillsTheTankWithItsMultiplierAndTheBufferDuringLockdown() {
        build("compressedbloodmagic:compressed_altar_2", "compressed_sacrificerune_2");
        run("sacrifice 0 64 0 100");
        // With a level 2 sacrifice rune, 100 LP gives 910 = 100 × (1 + 0.1 × 81). A self sacrifice
        // adds its 100 unmultiplied, making 1010. A huge sacrifice stops at the 810000 = 10000 ×
        // 81 capacity.
        assertEquals("910", altar().getExactBloodAmount().toInputString());
        run("sacrifice 0 64 0 100 self");
        assertEquals("1010", altar().getExactBloodAmount().toInputString());
        run("sacrifice 0 64 0 1000000");
        assertEquals("810000", altar().getExactBloodAmount().toInputString());

        setLockdown(40);
        run("sacrifice 0 64 0 100000");
        // During lockdown the sacrifice goes to the input buffer instead. That buffer is capped at
        // 81000, a tenth of the tank, and the tank stays at 810000.
        assertEquals("81000", altar().getExactInputAmount().toInputString());
        assertEquals("810000", altar().getExactBloodAmount().toInputString());
    }

    @Test
    void craftingSpendsStoredChargeFirstThenBloodPerTickAndPauses() {
        List<BloodMagicCraftedEvent.Altar> crafted = new ArrayList<>();
        // Records every altar craft posted on the Forge event bus, so the test can tell exactly
        // which tick finishes the craft.
        MinecraftForge.EVENT_BUS.addListener((BloodMagicCraftedEvent.Altar event) -> crafted.add(event));
        build("compressedbloodmagic:compressed_altar_2", "compressed_chargingrune_2");
        run("place 0 63 0 minecraft:redstone_lamp", "sacrifice 0 64 0 5000", "tick 20");
        // After 20 ticks the charging rune has stored 810 charge, and the tank has dropped from
        // 5000 to 4170.
        assertEquals(810, altar().getTotalCharge());
        assertEquals("4170", altar().getExactBloodAmount().toInputString());

        run("give minecraft:stone 2", "put 0 64 0 minecraft:stone", "tick");
        assertEquals(0, altar().getTotalCharge());
        // The first crafting tick spends all stored charge at once, and progress reaches 815
        // immediately.
        assertEquals(815, altar().getProgress());
        // No craft appears after 236 more ticks, and the very next tick finishes it. The slate
        // then sits in slot 0, and the comparator-style signal reads 0.
        run("tick 236");
        assertTrue(crafted.isEmpty());
        run("tick");
        assertEquals(1, crafted.size());
        assertEquals("2 Blank Slate", crafted.get(0).getOutput().toString());
        assertEquals("2 Blank Slate", tile().m_8020_(0).toString());
        assertTrue(tile().getOutputState());
        assertFalse(altar().isActive());
        assertEquals(List.of("Signal: 0"), run("signal 0 64 0"));

        // After crafting, the altar stays inactive for 29 more ticks and turns active again on the
        // 30th.
        run("tick 29");
        assertFalse(altar().isActive());
        run("tick");
        assertTrue(altar().isActive());
    }

    @Test
    void aTierOneAltarFinishesACraftLongerThanACycle() {
        // Without the builder this is a bare level 1 altar, and 250 ticks still complete one
        // slate.
        run("creative", "place 0 64 0 compressedbloodmagic:compressed_altar", "sacrifice 0 64 0 5000",
                "give minecraft:stone", "put 0 64 0 minecraft:stone", "tick 250");
        assertEquals("1 Blank Slate", tile().m_8020_(0).toString());
    }

    @Test
    void aBoundOrbIsFilledFromTheTankAndDrivesTheBloodstoneSignal() {
        build("compressedbloodmagic:compressed_altar_2");
        var network = NetworkHelper.getSoulNetwork(new Binding("Player"));
        int before = network.getCurrentEssence();
        run("sacrifice 0 64 0 5000", "use bloodmagic:weakbloodorb", "put 0 64 0 bloodmagic:weakbloodorb", "tick 10");
        // Over 10 ticks the orb bound to "Player" takes 20 LP out of the tank and into that
        // network, so 5000 becomes 4980.
        assertEquals(before + 20, network.getCurrentEssence());
        assertEquals("4980", altar().getExactBloodAmount().toInputString());

        run("place 0 63 0 bloodmagic:bloodstone");
        int essence = network.getCurrentEssence();
        // With a bloodstone under the altar, the signal follows the network essence: essence × 14
        // / 5000 + 1, using integer division and capped at 15.
        assertEquals(List.of("Signal: " + Math.min(15, essence * 14 / 5000 + 1)), run("signal 0 64 0"));
    }

    @Test
    void buffersMoveTwentyEveryTwentyTicksAndTheSignalReadsTheTank() {
        build("compressedbloodmagic:compressed_altar_2");
        setLockdown(10);
        run("sacrifice 0 64 0 1000", "tick 20");
        // After 20 ticks, 20 LP has left the input buffer (1000 to 980) and 20 sits in the output
        // buffer, while the tank still holds 0.
        assertEquals("980", altar().getExactInputAmount().toInputString());
        assertEquals("0", altar().getExactBloodAmount().toInputString());
        assertEquals("20", altar().getExactOutputAmount().toInputString());

        altar().fillExact(400000L, false);
        // A tank holding 400000 of its 810000 capacity gives a signal of 7.
        assertEquals(List.of("Signal: 7"), run("signal 0 64 0"));
    }

    @Test
    void fillAndDrainExactStopAtTheBounds() {
        build("compressedbloodmagic:compressed_altar_2");
        // Passing true only simulates: it reports 810000 accepted, which is capped at capacity,
        // and leaves the tank empty. A simulated drain of 900000 likewise reports only the 810000
        // stored.
        assertEquals(810000L, altar().fillExact(1000000L, true));
        assertTrue(altar().getExactBloodAmount().isZero());
        assertEquals(810000L, altar().fillExact(1000000L, false));
        assertEquals(810000L, altar().drainExact(900000L, true));
        assertEquals(10L, altar().drainExact(10L, false));
        assertEquals("809990", altar().getExactBloodAmount().toInputString());
    }

    @Test
    void exactAmountsSurviveAReloadAndTheSigilShowsThem() {
        build("compressedbloodmagic:compressed_altar_2", "compressed_bettercapacityrune_2",
                "compressed_bettercapacityrune_2", "compressed_bettercapacityrune_2", "compressed_bettercapacityrune_2",
                "compressed_bettercapacityrune_2", "compressed_bettercapacityrune_2");
        run("tick 100");
        // 10^20 + 7 is above Long.MAX_VALUE, so after the reload it must come back digit for
        // digit. The sigil shows it in full and shows the capacity through the compact formatter.
        BigInteger pastLong = BigInteger.TEN.pow(20).add(BigInteger.valueOf(7));
        altar().fillExact(exact(pastLong), false);
        String capacity = altar().getExactCapacity().toInputString();

        assertEquals(List.of("Reloaded"), run("reload"));
        assertEquals(pastLong.toString(), altar().getExactBloodAmount().toInputString());
        assertEquals(capacity, altar().getExactCapacity().toInputString());
        assertEquals(List.of("Current Tier: 5", "Exact Essence: 100000000000000000007 LP",
                "Exact Capacity: " + BloodAmountDisplayFormatter.compact(altar().getExactCapacity()) + " LP",
                "Result: CONSUME"), run("use bloodmagic:divinationsigil 0 64 0"));
    }

    @Test
    void aPlainAltarKeepsBloodMagicsTankAndLines() {
        // A plain altar caps the 20000 sacrifice at its 10000 capacity, and fillExact accepts 0
        // there. subList(1, 5) drops the line printed by the creative command. The saved tag gets
        // no cbmCompressionLevel key.
        run("place 0 64 0 bloodmagic:altar", "sacrifice 0 64 0 20000");
        assertFalse(altar().isCompressedMode());
        assertEquals(0L, altar().fillExact(5L, false));
        assertEquals("10000", altar().getExactBloodAmount().toInputString());
        assertEquals(List.of("Current Tier: 1", "Current Essence: 10000 LP", "Current Capacity: 10000 LP",
                "Result: CONSUME"), run("creative", "use bloodmagic:divinationsigil 0 64 0").subList(1, 5));
        assertFalse(run("data 0 64 0").get(0).contains("cbmCompressionLevel"));
    }

    @Test
    void runeCountsAreCappedAtTheEffectiveLevelAndOnlySlotsCount() {
        // The level 3 rune counts as level 2, the effective level, so it gives 81 runes × 0.2. The
        // level 2 rune at 2 62 2 is not in a slot and adds nothing; counting it would double the
        // multiplier.
        build("compressedbloodmagic:compressed_altar_2", "compressed_speedrune_3");
        run("place 2 62 2 compressedbloodmagic:compressed_speedrune_2", "tick 100");
        assertEquals(2, altar().getCompressionLevel());
        assertEquals(0.2f * 81, altar().getConsumptionMultiplier(), 1e-3);
    }

    @Test
    void aLowerCapacityDiscardsTheBloodAboveIt() {
        build("compressedbloodmagic:compressed_altar_2", "compressed_altarcapacityrune_2");
        run("tick 100");
        // With a capacity of 13932000, 1000000 fits. Swapping the capacity rune for a blank one
        // cuts capacity to 810000, and the blood above that is dropped.
        altar().fillExact(1000000L, false);
        run("place 1 63 0 compressedbloodmagic:compressed_blankrune_2", "tick 100");
        assertEquals("810000", altar().getExactBloodAmount().toInputString());
    }

    @Test
    void savedLevelsAreClampedAndUnknownTiersFallBackToOne() {
        CompoundTag altarTag = new CompoundTag();
        altarTag.m_128405_("cbmCompressionLevel", 9);
        altarTag.m_128359_("upgradeLevel", "SEVEN");
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("bloodAltar", altarTag);
        // Built directly rather than placed, so the level comes only from the tag: 9 is clamped to
        // 5, and the unknown tier name SEVEN falls back to tier 1. At level 5 the capacity is
        // absolute, as for any level from 2 up.
        TileAltar loaded = new CompressedTileAltar(ALTAR, game.level.m_8055_(ALTAR));
        loaded.m_142466_(tag);
        AdaptiveBloodAltar adaptive = ((ICompressedAltarView) loaded).getCompressedBloodAltar();
        assertEquals(5, adaptive.getCompressionLevel());
        assertEquals(1, loaded.getTier());
        assertTrue(adaptive.getExactCapacity().isAbsolute());
    }

    @Test
    void theSigilsExactValuesDoNotCarryOverToAPlainAltar() {
        build("compressedbloodmagic:compressed_altar_2");
        // Two altars 20 blocks apart: the compressed one reports Exact Essence 3, and the plain
        // one still reports Current Essence 4.
        run("place 20 64 0 bloodmagic:altar", "sacrifice 0 64 0 3", "sacrifice 20 64 0 4");
        assertEquals("Exact Essence: 3 LP", run("use bloodmagic:divinationsigil 0 64 0").get(1));
        assertEquals("Current Essence: 4 LP", run("use bloodmagic:divinationsigil 20 64 0").get(1));
    }
}
