/*
 * Checks BloodAmountDisplayFormatter.compact on a six-digit value and on two values past the long
 * range.
 */
package com.minelix.compressedbloodmagic.number;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.gugugaga233.fluxnetworksultimateaddon.impl.api.energy.AbsoluteInteger;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

class BloodAmountDisplayFormatterTest {
    private static String compact(BigInteger value) {
        return BloodAmountDisplayFormatter.compact(BloodAmount.absoluteValue(AbsoluteInteger.fromBigInteger(value)));
    }

    @Test
    void shortValuesStayPlain() {
        assertEquals("810000", BloodAmountDisplayFormatter.compact(BloodAmount.longValue(810_000L)));
    }

    @Test
    void valuesPastLongTruncateTheMantissa() {
        // 2^64 = 18446744073709551616; rounding would show 18.45.
        assertEquals("18.44Qi", compact(BigInteger.TWO.pow(64)));
        // 12 × 10^44 has 46 digits, which is group 15 and past the five suffixes. So it keeps one
        // whole digit, trims the fraction 20 to 2, and uses exponent 45.
        assertEquals("1.2e45", compact(BigInteger.valueOf(12).multiply(BigInteger.TEN.pow(44))));
    }
}
