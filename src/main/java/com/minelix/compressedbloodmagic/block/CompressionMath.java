/*
 * Powers-of-nine arithmetic for compression levels 0 to 5, done in int, in AbsoluteInteger through
 * ParallelNumbers, and in long. The long variants accept only levels 0 and 1, while the others
 * check the level with validateLevel first.
 */
package com.minelix.compressedbloodmagic.block;

import dev.gugugaga233.fluxnetworksultimateaddon.impl.api.energy.AbsoluteInteger;

import icu.kudikan.parallelapi.ParallelNumbers;

public final class CompressionMath {

    public static final int BASE = 9;
    public static final int MAX_COMPRESSION_LEVEL = 5;

    private CompressionMath() {
    }

    public static void validateLevel(int compressionLevel) {
        if (compressionLevel < 0 || compressionLevel > MAX_COMPRESSION_LEVEL) {
            throw new IllegalArgumentException("Supported compression levels are 0 through "
                    + MAX_COMPRESSION_LEVEL + ": " + compressionLevel);
        }
    }

    /**
     * Returns 9^level, which is 1, 9, 81, 729, 6561 and 59049 for levels 0 to 5; multiplyExact
     * cannot overflow within that range.
     */
    public static int virtualCount(int compressionLevel) {
        validateLevel(compressionLevel);
        if (compressionLevel == 0) {
            return 1;
        }

        int value = 1;
        for (int i = 0; i < compressionLevel; i++) {
            value = Math.multiplyExact(value, BASE);
        }
        return value;
    }

    public static long factorLong(int compressionLevel) {
        // Only levels 0 and 1 are accepted, giving 1 or 9.
        if (compressionLevel < 0 || compressionLevel > 1) {
            throw new IllegalArgumentException("long compression factor only supports level 0 or 1");
        }
        return compressionLevel == 0 ? 1L : BASE;
    }

    public static AbsoluteInteger factorExact(int compressionLevel) {
        validateLevel(compressionLevel);
        AbsoluteInteger result = ParallelNumbers.one();
        for (int i = 0; i < compressionLevel; i++) {
            result = ParallelNumbers.multiply(result, BASE);
        }
        return result;
    }

    /**
     * Returns base × 9^level; a base of 1000 at level 2 gives 81000. Negative bases and levels
     * outside 0..5 throw.
     */
    public static AbsoluteInteger scaleExact(long base, int compressionLevel) {
        if (base < 0) {
            throw new IllegalArgumentException("base must be non-negative");
        }
        validateLevel(compressionLevel);

        AbsoluteInteger result = ParallelNumbers.valueOf(base);
        for (int i = 0; i < compressionLevel; i++) {
            result = ParallelNumbers.multiply(result, BASE);
        }
        return result;
    }

    /**
     * Long counterpart of scaleExact for levels 0 and 1; multiplyExact throws ArithmeticException
     * if base × 9 exceeds Long.MAX_VALUE.
     */
    public static long scaleLong(long base, int compressionLevel) {
        if (base < 0) {
            throw new IllegalArgumentException("base must be non-negative");
        }
        if (compressionLevel < 0 || compressionLevel > 1) {
            throw new IllegalArgumentException("long scaling only supports level 0 or 1");
        }
        long result = base;
        for (int i = 0; i < compressionLevel; i++) {
            result = Math.multiplyExact(result, BASE);
        }
        return result;
    }
}
