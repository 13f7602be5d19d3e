// Stand-in del juego (Minecraft 1.21.1): tipo de punto de interés (bloque de trabajo).
package net.minecraft.world.entity.ai.village.poi;

import java.util.Set;

import net.minecraft.world.level.block.state.BlockState;

public record PoiType(Set<BlockState> matchingStates, int maxTickets, int validRange) { }
