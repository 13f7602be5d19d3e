// Stand-in del juego (Minecraft 1.21.1): proveedor que puede fallar con IOException.
package net.minecraft.server.packs.resources;

import java.io.IOException;

@FunctionalInterface
public interface IoSupplier<T> {
    T get() throws IOException;
}
