/*
 * A non-negative blood quantity stored either in a plain long or in an AbsoluteInteger, with a
 * Mode field choosing which representation is live. Mutators pick a path per mode; the
 * AbsoluteInteger overloads first promote to absolute mode, while demoteToLongIfFits moves back
 * when the value fits in a long. Mixed-mode comparisons turn the long side into an
 * AbsoluteInteger. save and load persist the mode byte plus the matching value, and the configured
 * compression level decides the mode of new or missing entries.
 */
package com.minelix.compressedbloodmagic.number;

import dev.gugugaga233.fluxnetworksultimateaddon.impl.api.energy.AbsoluteInteger;

import icu.kudikan.parallelapi.ParallelNumbers;

import net.minecraft.nbt.CompoundTag;

public final class BloodAmount implements Comparable<BloodAmount> {
    public enum Mode {
        LONG,
        ABSOLUTE
    }

    /**
     * Only the field matching this mode holds the value; the other is ignored, and absoluteValue
     * may be null in long mode.
     */
    private Mode mode;
    private long longValue;
    private AbsoluteInteger absoluteValue;

    public BloodAmount(Mode mode) {
        this.mode = mode;
        if (mode == Mode.ABSOLUTE) this.absoluteValue = ParallelNumbers.valueOf(0L);
    }

    public static BloodAmount longValue(long value) {
        if (value < 0) throw new IllegalArgumentException("blood amount must be non-negative");
        BloodAmount amount = new BloodAmount(Mode.LONG);
        amount.longValue = value;
        return amount;
    }

    public static BloodAmount absoluteValue(AbsoluteInteger value) {
        BloodAmount amount = new BloodAmount(Mode.ABSOLUTE);
        amount.absoluteValue = value == null ? ParallelNumbers.valueOf(0L) : value.copy();
        return amount;
    }

    /**
     * Levels 2 and above give an empty absolute amount, e.g. 1 gives LONG and 3 gives ABSOLUTE.
     */
    public static BloodAmount fromCompressionLevel(int compressionLevel) {
        return new BloodAmount(compressionLevel >= 2 ? Mode.ABSOLUTE : Mode.LONG);
    }

    public Mode mode() {
        return mode;
    }

    public boolean isAbsolute() {
        return mode == Mode.ABSOLUTE;
    }

    /**
     * Moves the long value into a new AbsoluteInteger and zeroes the long, so later reads go
     * through absoluteValue.
     */
    public void promoteToAbsolute() {
        if (mode == Mode.ABSOLUTE) return;
        absoluteValue = ParallelNumbers.valueOf(longValue);
        longValue = 0;
        mode = Mode.ABSOLUTE;
    }

    public void demoteToLongIfFits() {
        // Does nothing unless the value is absolute and fits in a long, so toLongExact is only
        // called on values it can convert.
        if (mode == Mode.LONG || !ParallelNumbers.fitsLong(absoluteValue)) return;
        longValue = ParallelNumbers.toLongExact(absoluteValue);
        absoluteValue = null;
        mode = Mode.LONG;
    }

    public void set(long value) {
        if (value < 0) throw new IllegalArgumentException("blood amount must be non-negative");
        // Keeps the current mode: an absolute amount stays absolute even when set to a small long.
        if (mode == Mode.ABSOLUTE) absoluteValue = ParallelNumbers.valueOf(value);
        else longValue = value;
    }

    public void set(AbsoluteInteger value) {
        // Null and zero go through set(0L), which keeps the current mode instead of promoting.
        if (value == null || value.isZero()) {
            set(0L);
            return;
        }
        promoteToAbsolute();
        absoluteValue = value.copy();
    }

    public long toLongSaturated() {
        return mode == Mode.ABSOLUTE ? absoluteValue.toLongSaturated() : longValue;
    }

    public int toIntSaturated() {
        long value = toLongSaturated();
        // The value is never negative, so only the upper bound needs clamping, e.g. 3,000,000,000
        // becomes Integer.MAX_VALUE.
        return value > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) value;
    }

    public AbsoluteInteger toAbsoluteCopy() {
        return mode == Mode.ABSOLUTE ? absoluteValue.copy() : ParallelNumbers.valueOf(longValue);
    }

    public int compareToAbsolute(AbsoluteInteger other) {
        // A null other counts as zero, so the result is 0 for an empty amount and 1 otherwise.
        if (other == null) return mode == Mode.ABSOLUTE ? (absoluteValue.isZero() ? 0 : 1) : Long.compare(longValue, 0L);
        return mode == Mode.ABSOLUTE ? absoluteValue.compareTo(other) : ParallelNumbers.valueOf(longValue).compareTo(other);
    }

    public boolean isZero() {
        return mode == Mode.ABSOLUTE ? absoluteValue.isZero() : longValue == 0;
    }

    public boolean isPositive() {
        return !isZero();
    }

    public void add(long amount) {
        // Non-positive amounts are ignored silently, unlike subtract, which rejects negatives.
        if (amount <= 0) return;
        if (mode == Mode.ABSOLUTE) {
            absoluteValue.add(amount);
        } else {
            long next = longValue + amount;
            // Both operands are non-negative, so a sum smaller than the old value means the long
            // wrapped, e.g. Long.MAX_VALUE plus 1.
            if (next < longValue) throw new ArithmeticException("long blood amount overflow");
            longValue = next;
        }
    }

    public void add(AbsoluteInteger amount) {
        if (amount == null || amount.isZero()) return;
        promoteToAbsolute();
        absoluteValue.add(amount);
    }

    public void subtract(long amount) {
        if (amount < 0) throw new IllegalArgumentException("amount must be non-negative");
        if (amount == 0) return;
        if (mode == Mode.ABSOLUTE) {
            absoluteValue.subtract(ParallelNumbers.valueOf(amount));
        } else {
            // Long mode refuses to go below zero rather than clamping.
            if (amount > longValue) throw new ArithmeticException("long blood amount underflow");
            longValue -= amount;
        }
    }

    public void subtract(AbsoluteInteger amount) {
        if (amount == null || amount.isZero()) return;
        promoteToAbsolute();
        absoluteValue.subtract(amount);
    }

    public long quoteLong(long maximum) {
        if (maximum <= 0) return 0;
        return mode == Mode.ABSOLUTE
                ? absoluteValue.quoteChunk(maximum)
                : Math.min(longValue, maximum);
    }

    /**
     * Returns at most maximum, capped by what is held, and in long mode removes that much, e.g.
     * 100 held and maximum 30 leaves 70 and returns 30.
     */
    public long extractLong(long maximum) {
        if (maximum <= 0) return 0;
        if (mode == Mode.ABSOLUTE) return absoluteValue.extractChunk(maximum);
        long extracted = Math.min(longValue, maximum);
        longValue -= extracted;
        return extracted;
    }

    public void clampTo(BloodAmount maximum) {
        // Only a larger amount is changed; it takes the maximum's value through set, which
        // promotes when the maximum is absolute and nonzero.
        if (compareTo(maximum) <= 0) return;
        if (maximum.mode == Mode.ABSOLUTE) set(maximum.absoluteValue);
        else set(maximum.longValue);
    }

    public void clampToLong(long maximum) {
        if (maximum < 0) throw new IllegalArgumentException("maximum must be non-negative");
        if (mode == Mode.ABSOLUTE) {
            if (absoluteValue.compareTo(ParallelNumbers.valueOf(maximum)) > 0) set(maximum);
        } else if (longValue > maximum) {
            longValue = maximum;
        }
    }

    public String toInputString() {
        return mode == Mode.ABSOLUTE ? absoluteValue.toInputString() : Long.toString(longValue);
    }

    public String toCalculationString() {
        return mode == Mode.ABSOLUTE ? absoluteValue.toCalculationString() : Long.toString(longValue);
    }

    public BloodAmount copy() {
        return mode == Mode.ABSOLUTE ? absoluteValue(absoluteValue) : longValue(longValue);
    }

    public void save(CompoundTag parent, String key) {
        CompoundTag tag = new CompoundTag();
        // Mode byte 2 marks absolute and 1 marks long, matching the storedMode test in load.
        tag.m_128344_("mode", (byte) (mode == Mode.ABSOLUTE ? 2 : 1));
        if (mode == Mode.ABSOLUTE) tag.m_128365_("absolute", absoluteValue.toTag());
        else tag.m_128356_("long", longValue);
        parent.m_128365_(key, tag);
    }

    public static BloodAmount load(CompoundTag parent, String key, int configuredCompressionLevel) {
        // A missing key yields an empty amount in the mode the configured level selects.
        if (!parent.m_128441_(key)) return fromCompressionLevel(configuredCompressionLevel);
        CompoundTag tag = parent.m_128469_(key);
        int storedMode = tag.m_128445_("mode");
        // Either an absolute stored value or a level of 2 or more gives absolute mode, e.g. a
        // stored long 500 loaded at level 2 becomes absolute 500.
        if (storedMode >= 2 || configuredCompressionLevel >= 2) {
            AbsoluteInteger value = storedMode >= 2
                    ? AbsoluteInteger.fromTag(tag.m_128469_("absolute"))
                    : ParallelNumbers.valueOf(tag.m_128454_("long"));
            return absoluteValue(value);
        }
        // longValue rejects a negative stored long with IllegalArgumentException.
        return longValue(tag.m_128454_("long"));
    }

    @Override
    public int compareTo(BloodAmount other) {
        // Null sorts below every amount, including zero.
        if (other == null) return 1;
        if (mode == Mode.ABSOLUTE && other.mode == Mode.ABSOLUTE) return absoluteValue.compareTo(other.absoluteValue);
        if (mode == Mode.ABSOLUTE) return absoluteValue.compareTo(ParallelNumbers.valueOf(other.longValue));
        if (other.mode == Mode.ABSOLUTE) return ParallelNumbers.valueOf(longValue).compareTo(other.absoluteValue);
        return Long.compare(longValue, other.longValue);
    }
}
