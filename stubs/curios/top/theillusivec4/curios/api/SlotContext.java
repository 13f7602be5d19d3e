// Réplica de Curios: la ranura (id e índice) y quien la lleva.
package top.theillusivec4.curios.api;

import net.minecraft.world.entity.LivingEntity;

public record SlotContext(String identifier, LivingEntity entity, int index) { }
