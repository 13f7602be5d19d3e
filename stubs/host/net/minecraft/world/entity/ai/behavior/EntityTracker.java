// Stand-in del juego (Minecraft 1.21.1): sigue la posición de una entidad.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class EntityTracker implements PositionTracker {
    private final Entity entity;
    private final boolean trackEyeHeight;

    public EntityTracker(Entity entity, boolean trackEyeHeight) { this.entity = entity; this.trackEyeHeight = trackEyeHeight; }
    public Entity getEntity() { return entity; }
    @Override public Vec3 currentPosition() { return trackEyeHeight ? entity.position().add(0, entity.getEyeHeight(), 0) : entity.position(); }
    @Override public BlockPos currentBlockPosition() { return entity.blockPosition(); }
    /**
     * The game checks the viewer's remembered visible entities and returns true for a non-living
     * entity; this stub tests line of sight.
     */
    @Override public boolean isVisibleBy(LivingEntity viewer) { return entity instanceof LivingEntity l && l.isAlive() && viewer.hasLineOfSight(l); }
}
