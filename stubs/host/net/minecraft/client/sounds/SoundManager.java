// Stand-in del juego (Minecraft 1.21.1): reproduce sonidos; publica PlaySoundEvent y guarda los que suenan.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.common.NeoForge;

public class SoundManager {
    /** Los sonidos que sonaron (tras el evento, que puede cambiarlos o quitarlos). */
    public final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) {
        SoundInstance s = NeoForge.EVENT_BUS.post(new PlaySoundEvent(sound)).getSound();
        if (s != null) played.add(s);
    }
}
