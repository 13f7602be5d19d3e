// Stand-in del juego (Minecraft 1.21.1): un sonido que el cliente va a reproducir.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
    ResourceLocation getLocation();
}
