// Stand-in de NeoForge 21.1: reglas de aparición por tipo (bus del mod), combinables con OR / AND.
package net.neoforged.neoforge.event.entity;

import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterSpawnPlacementsEvent extends Event implements IModBusEvent {
    public enum Operation { REPLACE, OR, AND }

    /** Lo registrado para un tipo: dónde aparece, en qué altura y con qué regla. */
    public record Placement(SpawnPlacementType type, Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<?> predicate) { }

    private final Map<EntityType<?>, Placement> map;

    public RegisterSpawnPlacementsEvent(Map<EntityType<?>, Placement> map) { this.map = map; }

    @SuppressWarnings("unchecked")
    public <T extends Entity> void register(EntityType<T> entityType, SpawnPlacementType placementType,
            Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        Placement old = map.get(entityType);
        if (old == null || operation == Operation.REPLACE) {
            map.put(entityType, new Placement(placementType, heightmap, predicate));
            return;
        }
        SpawnPlacements.SpawnPredicate<T> prev = (SpawnPlacements.SpawnPredicate<T>) old.predicate();
        SpawnPlacements.SpawnPredicate<T> merged = operation == Operation.OR
                ? (t, l, r, p, rnd) -> prev.test(t, l, r, p, rnd) || predicate.test(t, l, r, p, rnd)
                : (t, l, r, p, rnd) -> prev.test(t, l, r, p, rnd) && predicate.test(t, l, r, p, rnd);
        map.put(entityType, new Placement(placementType != null ? placementType : old.type(),
                heightmap != null ? heightmap : old.heightmap(), merged));
    }
}
