// Stand-in del juego (Minecraft 1.21.1): límite de memoria al leer NBT (aquí sin límite).
package net.minecraft.nbt;

public class NbtAccounter {
    public static NbtAccounter unlimitedHeap() { return new NbtAccounter(); }
}
