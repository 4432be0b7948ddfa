// Stand-in for Flux Networks Ultimate Addon's AbsoluteInteger: a mutable non-negative integer of any size; going below zero throws.
package dev.gugugaga233.fluxnetworksultimateaddon.impl.api.energy;

import java.math.BigInteger;

import net.minecraft.nbt.CompoundTag;

public final class AbsoluteInteger implements Comparable<AbsoluteInteger> {
    private BigInteger value;

    private AbsoluteInteger(BigInteger value) {
        set(value);
    }

    public static AbsoluteInteger fromBigInteger(BigInteger value) {
        return new AbsoluteInteger(value);
    }

    public static AbsoluteInteger fromTag(CompoundTag tag) {
        String digits = tag.m_128461_("value");
        return new AbsoluteInteger(digits.isEmpty() ? BigInteger.ZERO : new BigInteger(digits));
    }

    private void set(BigInteger next) {
        if (next.signum() < 0) throw new ArithmeticException("absolute integer underflow");
        value = next;
    }

    public AbsoluteInteger copy() {
        return new AbsoluteInteger(value);
    }

    public void add(long amount) {
        set(value.add(BigInteger.valueOf(amount)));
    }

    public void add(AbsoluteInteger amount) {
        value = value.add(amount.value);
    }

    public void subtract(AbsoluteInteger amount) {
        set(value.subtract(amount.value));
    }

    public boolean isZero() {
        return value.signum() == 0;
    }

    @Override
    public int compareTo(AbsoluteInteger other) {
        return value.compareTo(other.value);
    }

    public long toLongSaturated() {
        return quoteChunk(Long.MAX_VALUE);
    }

    public long quoteChunk(long max) {
        return value.min(BigInteger.valueOf(max)).longValue();
    }

    public long extractChunk(long max) {
        long chunk = quoteChunk(max);
        set(value.subtract(BigInteger.valueOf(chunk)));
        return chunk;
    }

    public String toInputString() {
        return value.toString();
    }

    public String toCalculationString() {
        return value.toString();
    }

    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("value", value.toString());
        return tag;
    }
}
