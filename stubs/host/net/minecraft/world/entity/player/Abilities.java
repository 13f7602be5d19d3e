// Stand-in del juego (Minecraft 1.21.1): capacidades de un jugador (vuelo, creativo...).
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;

public class Abilities {
    public boolean invulnerable, flying, mayfly, instabuild, mayBuild = true;

    public void addSaveData(CompoundTag tag) {
        CompoundTag a = new CompoundTag();
        a.putBoolean("invulnerable", invulnerable); a.putBoolean("flying", flying); a.putBoolean("mayfly", mayfly);
        a.putBoolean("instabuild", instabuild); a.putBoolean("mayBuild", mayBuild);
        tag.put("abilities", a);
    }
    public void loadSaveData(CompoundTag tag) {
        if (!tag.contains("abilities")) return;
        CompoundTag a = tag.getCompound("abilities");
        invulnerable = a.getBoolean("invulnerable"); flying = a.getBoolean("flying"); mayfly = a.getBoolean("mayfly");
        instabuild = a.getBoolean("instabuild"); mayBuild = a.getBoolean("mayBuild");
    }
}
