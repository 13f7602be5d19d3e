// Stand-in del juego (Minecraft 1.21.1): tipo, profesión y nivel de un aldeano (inmutable).
package net.minecraft.world.entity.npc;

/**
 * Lacks the game's codec and trade-experience helpers such as canLevelUp.
 */
public class VillagerData {
    private final VillagerType type;
    private final VillagerProfession profession;
    private final int level;

    public VillagerData(VillagerType type, VillagerProfession profession, int level) {
        this.type = type;
        this.profession = profession;
        this.level = Math.max(1, level);
    }

    public VillagerType getType() { return type; }
    public VillagerProfession getProfession() { return profession; }
    public int getLevel() { return level; }
    public VillagerData setType(VillagerType type) { return new VillagerData(type, profession, level); }
    public VillagerData setProfession(VillagerProfession profession) { return new VillagerData(type, profession, level); }
    public VillagerData setLevel(int level) { return new VillagerData(type, profession, level); }
}
