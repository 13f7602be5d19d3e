// Réplica de Ice and Fire: sus sonidos, registrados con ids iceandfire:.
package com.iafenvoy.iceandfire.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class IafSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(Registries.SOUND_EVENT, "iceandfire");
    public static final DeferredHolder<SoundEvent, SoundEvent> PIXIE_IDLE = reg("pixie_idle"), PIXIE_HURT = reg("pixie_hurt"),
            PIXIE_TAUNT = reg("pixie_taunt"), FIREDRAGON_BREATH = reg("firedragon_breath"), GORGON_IDLE = reg("gorgon_idle"),
            GORGON_HURT = reg("gorgon_hurt"), GORGON_DIE = reg("gorgon_die"), GORGON_ATTACK = reg("gorgon_attack"),
            TURN_STONE = reg("turn_stone"), SIREN_SONG = reg("siren_song");

    private static DeferredHolder<SoundEvent, SoundEvent> reg(String name) {
        return SOUNDS.register(name, SoundEvent::createVariableRangeEvent);
    }
}
