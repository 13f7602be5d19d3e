// Stand-in del juego (Minecraft 1.21.1): etiqueta NBT de texto.
package net.minecraft.nbt;

public final class StringTag {
    private StringTag() { }

    /**
     * Returns a ValueTag; StringTag itself is no Tag here, unlike the game.
     */
    public static Tag valueOf(String value) { return new ValueTag(Tag.TAG_STRING, value); }
}
