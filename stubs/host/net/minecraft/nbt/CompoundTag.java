// Stand-in del juego (Minecraft 1.21.1): mapa NBT con nombre -> etiqueta.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    /**
     * Keeps keys in insertion order, so iteration and written files follow put order; Minecraft's
     * CompoundTag uses a HashMap with no defined order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override public byte getId() { return TAG_COMPOUND; }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.copy()));
        return copy;
    }

    public Set<String> getAllKeys() { return tags.keySet(); }
    public int size() { return tags.size(); }
    public boolean isEmpty() { return tags.isEmpty(); }
    public boolean contains(String key) { return tags.containsKey(key); }

    public boolean contains(String key, int type) {
        Tag t = tags.get(key);
        if (t == null) {
            return false;
        }
        if (type == TAG_ANY_NUMERIC) {
            return t instanceof ValueTag v && v.value() instanceof Number;
        }
        return t.getId() == type;
    }

    public Tag get(String key) { return tags.get(key); }
    /**
     * Accepts a null tag, whereas Minecraft's put throws IllegalArgumentException for a null
     * value.
     */
    public Tag put(String key, Tag tag) { return tags.put(key, tag); }
    public void remove(String key) { tags.remove(key); }

    public CompoundTag merge(CompoundTag other) {
        other.tags.forEach((k, v) -> {
            if (v instanceof CompoundTag c && tags.get(k) instanceof CompoundTag mine) {
                mine.merge(c);
            } else {
                tags.put(k, v.copy());
            }
        });
        return this;
    }

    private void putValue(String key, byte id, Object value) { tags.put(key, new ValueTag(id, value)); }

    private Object value(String key) { return tags.get(key) instanceof ValueTag v ? v.value() : null; }

    private Number number(String key) { return value(key) instanceof Number n ? n : 0; }

    public void putByte(String key, byte v) { putValue(key, (byte) 1, v); }
    public void putBoolean(String key, boolean v) { putByte(key, (byte) (v ? 1 : 0)); }
    public void putShort(String key, short v) { putValue(key, (byte) 2, v); }
    public void putInt(String key, int v) { putValue(key, TAG_INT, v); }
    public void putLong(String key, long v) { putValue(key, TAG_LONG, v); }
    public void putFloat(String key, float v) { putValue(key, (byte) 5, v); }
    public void putDouble(String key, double v) { putValue(key, TAG_DOUBLE, v); }
    public void putString(String key, String v) { putValue(key, TAG_STRING, v); }
    public void putIntArray(String key, int[] v) { putValue(key, TAG_INT_ARRAY, v); }

    public void putUUID(String key, UUID id) {
        long m = id.getMostSignificantBits();
        long l = id.getLeastSignificantBits();
        putIntArray(key, new int[] { (int) (m >> 32), (int) m, (int) (l >> 32), (int) l });
    }

    public boolean hasUUID(String key) { return value(key) instanceof int[] a && a.length == 4; }

    public UUID getUUID(String key) {
        if (!(value(key) instanceof int[] a) || a.length != 4) {
            throw new IllegalArgumentException("Expected UUID-Array to be of length 4");
        }
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public byte getByte(String key) { return number(key).byteValue(); }
    public boolean getBoolean(String key) { return getByte(key) != 0; }
    public short getShort(String key) { return number(key).shortValue(); }
    public int getInt(String key) { return number(key).intValue(); }
    public long getLong(String key) { return number(key).longValue(); }
    public float getFloat(String key) { return number(key).floatValue(); }
    public double getDouble(String key) { return number(key).doubleValue(); }
    public String getString(String key) { return value(key) instanceof String s ? s : ""; }
    public int[] getIntArray(String key) { return value(key) instanceof int[] a ? a : new int[0]; }

    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag getList(String key, int elementType) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.get(0).getId() == elementType) ? l : new ListTag();
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    /**
     * Prints Java map syntax such as {a=1}, not the SNBT text Minecraft gives, such as {a:1b}.
     */
    @Override public String toString() { return tags.toString(); }
}
