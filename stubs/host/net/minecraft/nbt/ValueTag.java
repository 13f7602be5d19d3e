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
    @Override public Tag copy() {
        return value instanceof int[] a ? new ValueTag(id, a.clone()) : value instanceof byte[] b ? new ValueTag(id, b.clone())
                : value instanceof long[] l ? new ValueTag(id, l.clone()) : this;
    }
    @Override public String getAsString() {
        String s = Arrays.deepToString(new Object[] { value });
        return s.substring(1, s.length() - 1);
    }
    @Override public String toString() { return getAsString(); }
    @Override public boolean equals(Object o) {
        return o instanceof ValueTag v && v.id == id && Objects.deepEquals(v.value, value);
    }
    @Override public int hashCode() { return id * 31 + Arrays.deepHashCode(new Object[] { value }); }
}
