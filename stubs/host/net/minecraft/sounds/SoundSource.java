// Stand-in del juego (Minecraft 1.21.1): categoría de un sonido.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE;

    /**
     * BLOCKS and PLAYERS give "blocks" and "players" here, while the game names them "block" and
     * "player".
     */
    public String getName() { return this == RECORDS ? "record" : name().toLowerCase(); }
}
