// Stand-in for Minecraft's DustParticleOptions.
package net.minecraft.core.particles;

public class DustParticleOptions implements ParticleOptions {
    /**
     * Carries no colour or scale, unlike Minecraft's dust options.
     */
    public static final DustParticleOptions f_123656_ = new DustParticleOptions();
}
