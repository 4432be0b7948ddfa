package com.minelix.compressedbloodmagic.number;

/**
 * Short text for amounts of any size, read from the exact digits: 810000 stays as is, 590490000
 * becomes 590.49M (truncated, not rounded) and anything from 10^21 up uses an exponent, such as
 * 1.23e45.
 */
public final class BloodAmountDisplayFormatter {
    private static final String[] SUFFIXES = {"M", "B", "T", "Qa", "Qi"};

    private BloodAmountDisplayFormatter() {
    }

    public static String compact(BloodAmount amount) {
        String digits = amount.toInputString();
        int length = digits.length();
        if (length <= 6) return digits;
        // Group 2 is millions; past the last suffix the mantissa keeps a single whole digit.
        int group = (length - 1) / 3;
        boolean named = group - 2 < SUFFIXES.length;
        int whole = named ? length - 3 * group : 1;
        String fraction = digits.substring(whole, whole + 2).replaceFirst("0+$", "");
        return digits.substring(0, whole) + (fraction.isEmpty() ? "" : "." + fraction)
                + (named ? SUFFIXES[group - 2] : "e" + (length - 1));
    }
}
