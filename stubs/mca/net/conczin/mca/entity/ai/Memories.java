// Réplica de MCA: lo que un aldeano recuerda de un jugador (corazones y último día de charla).
package net.conczin.mca.entity.ai;

import net.minecraft.nbt.CompoundTag;

public class Memories {
    private int hearts;
    private long lastInteractionDay = -1;

    public int getHearts() { return hearts; }
    public void setHearts(int hearts) { this.hearts = hearts; }
    public void modHearts(int delta) { this.hearts += delta; }
    public long getLastInteractionDay() { return lastInteractionDay; }
    public void setLastInteractionDay(long day) { this.lastInteractionDay = day; }

    public CompoundTag save() {
        CompoundTag t = new CompoundTag();
        t.putInt("hearts", hearts);
        t.putLong("lastDay", lastInteractionDay);
        return t;
    }

    public static Memories load(CompoundTag t) {
        Memories m = new Memories();
        m.hearts = t.getInt("hearts");
        m.lastInteractionDay = t.getLong("lastDay");
        return m;
    }
}
