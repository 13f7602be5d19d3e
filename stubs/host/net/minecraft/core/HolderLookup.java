// Stand-in del juego (Minecraft 1.21.1): acceso a los registros al guardar y cargar.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
        Provider EMPTY = new Provider() { };
    }
}
