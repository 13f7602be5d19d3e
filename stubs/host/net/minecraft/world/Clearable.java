// Stand-in del juego (Minecraft 1.21.1): algo que se puede vaciar.
package net.minecraft.world;

public interface Clearable {
    void clearContent();
}
