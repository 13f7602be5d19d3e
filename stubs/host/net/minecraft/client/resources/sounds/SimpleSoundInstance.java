// Stand-in del juego (Minecraft 1.21.1): un sonido en una posición (aquí solo cuenta cuál es).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class SimpleSoundInstance implements SoundInstance {
    private final ResourceLocation location;

    public SimpleSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch, RandomSource random, double x, double y, double z) {
        this.location = sound.getLocation();
    }

    @Override public ResourceLocation getLocation() { return location; }
}
