// Stand-in del juego (Minecraft 1.21.1): lista NBT.
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * Takes mixed tag types; Minecraft's ListTag throws when an added tag's type differs from the
 * list's.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    @Override public byte getId() { return TAG_LIST; }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag t : this) {
            copy.add(t.copy());
        }
        return copy;
    }

    public CompoundTag getCompound(int i) {
        return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public int getInt(int i) { return number(i).intValue(); }
    public double getDouble(int i) { return number(i).doubleValue(); }
    public ListTag getList(int i) { return i >= 0 && i < size() && get(i) instanceof ListTag l ? l : new ListTag(); }

    private Number number(int i) { return i >= 0 && i < size() && get(i) instanceof ValueTag v && v.value() instanceof Number n ? n : 0; }

    public String getString(int i) {
        return i >= 0 && i < size() && get(i) instanceof ValueTag v && v.value() instanceof String s ? s : "";
    }
}
