// Stand-in de NeoForge 21.1: antes de sonar un sonido en el cliente; el oyente puede cambiarlo o quitarlo (null).
package net.neoforged.neoforge.client.event.sound;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.neoforged.bus.api.Event;

public class PlaySoundEvent extends Event {
    private SoundInstance sound;

    public PlaySoundEvent(SoundInstance sound) { this.sound = sound; }

    public SoundInstance getSound() { return sound; }
    public void setSound(SoundInstance newSound) { sound = newSound; }
}
