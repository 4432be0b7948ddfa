/*
 * Covers BloodAmount's two storage modes, long and absolute. It checks when a value moves between
 * them, that long mode throws instead of overflowing, how clampTo picks the resulting mode, and
 * that saved values past long load back exactly.
 */
package com.minelix.compressedbloodmagic.number;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.gugugaga233.fluxnetworksultimateaddon.impl.api.energy.AbsoluteInteger;

import java.math.BigInteger;

import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

class BloodAmountTest {
    private static final String PAST_LONG = "123456789012345678901234567890";

    private static BloodAmount absolute(String digits) {
        return BloodAmount.absoluteValue(AbsoluteInteger.fromBigInteger(new BigInteger(digits)));
    }

    @Test
    void promotionKeepsTheValueAndDemotionNeedsItToFitALong() {
        // Level 1 starts in long mode, and level 2 starts absolute.
        assertFalse(BloodAmount.fromCompressionLevel(1).isAbsolute());
        assertTrue(BloodAmount.fromCompressionLevel(2).isAbsolute());

        BloodAmount amount = BloodAmount.longValue(Long.MAX_VALUE);
        amount.promoteToAbsolute();
        // Once promoted, Long.MAX_VALUE + 1 is held exactly. Demotion does nothing while the value
        // is above the long range, and succeeds after subtracting 1.
        amount.add(1L);
        assertEquals("9223372036854775808", amount.toInputString());
        amount.demoteToLongIfFits();
        assertTrue(amount.isAbsolute());

        amount.subtract(1L);
        amount.demoteToLongIfFits();
        assertEquals(BloodAmount.Mode.LONG, amount.mode());
        assertEquals(Long.MAX_VALUE, amount.toLongSaturated());
    }

    @Test
    void longModeThrowsInsteadOfLeavingItsRange() {
        BloodAmount amount = BloodAmount.longValue(Long.MAX_VALUE - 1);
        amount.add(1L);
        // At Long.MAX_VALUE another add throws and leaves the value unchanged. Likewise,
        // subtracting below zero throws and leaves zero in long mode.
        assertThrows(ArithmeticException.class, () -> amount.add(1L));
        assertEquals(Long.MAX_VALUE, amount.toLongSaturated());

        amount.subtract(Long.MAX_VALUE);
        assertThrows(ArithmeticException.class, () -> amount.subtract(1L));
        assertTrue(amount.isZero());
        assertFalse(amount.isAbsolute());
    }

    @Test
    void clampToTakesTheModeOnlyFromAnAbsoluteMaximum() {
        BloodAmount below = BloodAmount.longValue(2L);
        // Clamping changes the mode only when the value is actually cut and the maximum is
        // absolute: 2 under 5 stays long, and 7 cut to 5 becomes absolute. An absolute value cut
        // to a long maximum stays absolute.
        below.clampTo(absolute("5"));
        assertFalse(below.isAbsolute());
        assertEquals("2", below.toInputString());

        BloodAmount longAmount = BloodAmount.longValue(7L);
        longAmount.clampTo(absolute("5"));
        assertTrue(longAmount.isAbsolute());
        assertEquals("5", longAmount.toInputString());

        BloodAmount absoluteAmount = absolute(PAST_LONG);
        absoluteAmount.clampTo(BloodAmount.longValue(3L));
        assertTrue(absoluteAmount.isAbsolute());
        assertEquals("3", absoluteAmount.toInputString());
    }

    @Test
    void savedValuePastLongStaysExactAndAbsoluteAtLevelOne() {
        CompoundTag tag = new CompoundTag();
        absolute(PAST_LONG).save(tag, "blood");

        // Level 1 would normally mean long mode, but a saved value past the long range still loads
        // as absolute with all its digits.
        BloodAmount loaded = BloodAmount.load(tag, "blood", 1);
        assertTrue(loaded.isAbsolute());
        assertEquals(PAST_LONG, loaded.toInputString());
    }
}
