// Stand-in del juego (Minecraft 1.21.1): la copia en el cliente de una barra de jefe (sin interpolar).
package net.minecraft.client.gui.components;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class LerpingBossEvent extends BossEvent {
    public LerpingBossEvent(UUID id, Component name, float progress, BossBarColor color, BossBarOverlay overlay, boolean darkenScreen, boolean bossMusic, boolean createWorldFog) {
        super(id, name, color, overlay);
        setProgress(progress);
        setDarkenScreen(darkenScreen);
        setPlayBossMusic(bossMusic);
        setCreateWorldFog(createWorldFog);
    }
}
