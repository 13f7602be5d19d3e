// Stand-in del juego (Minecraft 1.21.1): etiqueta NBT de un valor simple (número, texto, array).
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.Objects;

public final class ValueTag implements Tag {
    private final byte id;
    private final Object value;

    public ValueTag(byte id, Object value) {
        this.id = id;
        this.value = value;
    }

    public Object value() { return value; }
    @Override public byte getId() { return id; }
    @Override public Tag copy() { return value instanceof int[] a ? new ValueTag(id, a.clone()) : this; }
    @Override public String getAsString() { return value instanceof int[] a ? Arrays.toString(a) : String.valueOf(value); }
    @Override public String toString() { return getAsString(); }
    @Override public boolean equals(Object o) {
        return o instanceof ValueTag v && v.id == id && Objects.deepEquals(v.value, value);
    }
    @Override public int hashCode() { return Objects.hash(id, value instanceof int[] a ? Arrays.hashCode(a) : value); }
}
