/*
 * Pins the level bounds of CompressionMath. virtualCount accepts levels 0 to 5, the long variants
 * accept only 0 and 1 and throw rather than wrap, and scaleExact stays exact beyond the long
 * range.
 */
package com.minelix.compressedbloodmagic.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

class CompressionMathTest {
    @Test
    void virtualCountCoversLevelsZeroToFive() {
        assertEquals(1, CompressionMath.virtualCount(0));
        // Level 5 gives 9^5 = 59049, and levels outside 0 to 5 throw IllegalArgumentException.
        assertEquals(59049, CompressionMath.virtualCount(5));
        assertThrows(IllegalArgumentException.class, () -> CompressionMath.virtualCount(6));
        assertThrows(IllegalArgumentException.class, () -> CompressionMath.virtualCount(-1));
    }

    @Test
    void longVariantsTakeOnlyLevelsZeroAndOneAndNeverWrap() {
        assertEquals(1L, CompressionMath.factorLong(0));
        assertEquals(9L, CompressionMath.factorLong(1));
        assertThrows(IllegalArgumentException.class, () -> CompressionMath.factorLong(2));
        assertEquals(90L, CompressionMath.scaleLong(10L, 1));
        assertThrows(IllegalArgumentException.class, () -> CompressionMath.scaleLong(10L, 2));
        // (Long.MAX_VALUE / 9 + 1) × 9 is above Long.MAX_VALUE, so scaleLong throws
        // ArithmeticException instead of returning a wrapped value.
        assertThrows(ArithmeticException.class, () -> CompressionMath.scaleLong(Long.MAX_VALUE / 9 + 1, 1));
    }

    @Test
    void scaleExactStaysExactPastLong() {
        String expected = BigInteger.valueOf(Long.MAX_VALUE).multiply(BigInteger.valueOf(59049)).toString();
        assertEquals(expected, CompressionMath.scaleExact(Long.MAX_VALUE, 5).toInputString());
    }
}
