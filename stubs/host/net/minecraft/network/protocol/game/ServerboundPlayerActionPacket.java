// Stand-in del juego (Minecraft 1.21.1): acción del jugador sobre un bloque (empezar, abortar, terminar de picar).
package net.minecraft.network.protocol.game;

public class ServerboundPlayerActionPacket {
    /**
     * Only the block actions; the game's enum also has drop, release-use and swap-hand actions.
     */
    public enum Action { START_DESTROY_BLOCK, ABORT_DESTROY_BLOCK, STOP_DESTROY_BLOCK }
}
