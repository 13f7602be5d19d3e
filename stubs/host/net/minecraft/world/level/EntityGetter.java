// Stand-in del juego (Minecraft 1.21.1): consultas de entidades de un nivel.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter);
    <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter);
    List<? extends Player> players();

    default List<Entity> getEntities(Entity except, AABB box) { return getEntities(except, box, e -> !e.isSpectator()); }
    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> !e.isSpectator()); }

    /** El jugador más cercano a menos de distance (negativa: sin límite) que cumple el filtro. */
    default Player getNearestPlayer(double x, double y, double z, double distance, Predicate<Entity> filter) {
        Player best = null;
        double bestD = -1;
        for (Player p : players()) {
            if (filter != null && !filter.test(p)) continue;
            double d = p.distanceToSqr(x, y, z);
            if ((distance < 0 || d < distance * distance) && (bestD < 0 || d < bestD)) { best = p; bestD = d; }
        }
        return best;
    }

    /** Como en el juego: con {@code creativePlayers} a true se saltan los jugadores en creativo. */
    default Player getNearestPlayer(double x, double y, double z, double distance, boolean creativePlayers) {
        return getNearestPlayer(x, y, z, distance, p -> !p.isSpectator() && !(creativePlayers && ((Player) p).isCreative()));
    }

    default Player getNearestPlayer(Entity entity, double distance) { return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), distance, false); }

    default Player getPlayerByUUID(UUID id) {
        for (Player p : players()) if (p.getUUID().equals(id)) return p;
        return null;
    }

    default boolean isUnobstructed(Entity entity) {
        return getEntities(entity, entity.getBoundingBox(), e -> !e.isRemoved() && e.blocksBuilding && !entity.isPassengerOfSameVehicle(e)).isEmpty();
    }
}
