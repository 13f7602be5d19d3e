// Stand-in del juego (Minecraft 1.21.1): el nivel del servidor, que avanza tick a tick.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    /** Partículas enviadas a los clientes, guardadas para poder leerlas. */
    public final List<ParticleOptions> sentParticles = new ArrayList<>();

    public ServerLevel() {
        super(false);
    }

    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        sentParticles.add(particle);
        return 1;
    }

    /** Un tick del nivel: cada entidad viva avanza, luego el tiempo. */
    public void tick() {
        for (Entity entity : getAllEntities()) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
        gameTime++;
    }
}
