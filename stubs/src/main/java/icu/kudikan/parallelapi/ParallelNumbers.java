// Stand-in for Parallel API's ParallelNumbers: static helpers over AbsoluteInteger.
package icu.kudikan.parallelapi;

import dev.gugugaga233.fluxnetworksultimateaddon.impl.api.energy.AbsoluteInteger;

import java.math.BigInteger;

public final class ParallelNumbers {
    private ParallelNumbers() {
    }

    public static AbsoluteInteger valueOf(long value) {
        return AbsoluteInteger.fromBigInteger(BigInteger.valueOf(value));
    }

    public static AbsoluteInteger one() {
        return valueOf(1L);
    }

    public static AbsoluteInteger multiply(AbsoluteInteger value, long factor) {
        return AbsoluteInteger.fromBigInteger(toBigInteger(value).multiply(BigInteger.valueOf(factor)));
    }

    public static boolean fitsLong(AbsoluteInteger value) {
        return toBigInteger(value).bitLength() < Long.SIZE;
    }

    public static long toLongExact(AbsoluteInteger value) {
        return toBigInteger(value).longValueExact();
    }

    public static long toLongSaturated(AbsoluteInteger value) {
        return value.toLongSaturated();
    }

    public static BigInteger toBigInteger(AbsoluteInteger value) {
        return new BigInteger(value.toInputString());
    }
}
