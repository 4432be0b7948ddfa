// Stand-in for Minecraft's ServerLevel; with no renderer here, particles are only counted.
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel() {
        super(false);
    }

    public int m_8767_(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy,
            double dz, double speed) {
        return count;
    }
}
