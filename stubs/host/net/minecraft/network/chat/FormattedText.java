// Stand-in del juego (Minecraft 1.21.1): texto que se puede dibujar.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
