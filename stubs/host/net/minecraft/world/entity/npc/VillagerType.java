// Stand-in del juego (Minecraft 1.21.1): tipo (bioma) de un aldeano.
package net.minecraft.world.entity.npc;

/**
 * Compares by name; the game's types compare by identity.
 */
public record VillagerType(String name) {
    public static final VillagerType DESERT = new VillagerType("desert"), JUNGLE = new VillagerType("jungle"), PLAINS = new VillagerType("plains"),
            SAVANNA = new VillagerType("savanna"), SNOW = new VillagerType("snow"), SWAMP = new VillagerType("swamp"), TAIGA = new VillagerType("taiga");
    @Override public String toString() { return name; }
}
