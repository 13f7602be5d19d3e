// Stand-in del juego (Minecraft 1.21.1): partícula con sus opciones.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
