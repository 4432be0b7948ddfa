// Stand-in for Minecraft's ParticleTypes.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions f_123762_ = new ParticleOptions() { };
    public static final ParticleOptions f_123746_ = new ParticleOptions() { };
}
