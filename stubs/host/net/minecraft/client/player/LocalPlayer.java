// Stand-in del juego (Minecraft 1.21.1): el jugador del cliente.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, GameProfile profile) { super(level, BlockPos.ZERO, 0.0F, profile); }

    /**
     * Both are fixed at false here, unlike the game, which reads the player's game mode.
     */
    @Override public boolean isSpectator() { return false; }
    @Override public boolean isCreative() { return false; }
}
