// Stand-in del juego (Minecraft 1.21.1): tabla de botín, nombrada por clave; sin datos de botín, no suelta nada.
package net.minecraft.world.level.storage.loot;

public class LootTable { }
