// Stand-in del juego (Minecraft 1.21.1): navegación sin búsqueda de camino: va en línea recta al destino.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected double speedModifier;
    /**
     * canFloat and the door flags are only stored and never change how the mob moves, unlike in
     * the game's path finder.
     */
    protected boolean canFloat, canOpenDoors, canPassDoors = true;
    private Vec3 target;
    private Entity targetEntity;

    public PathNavigation(Mob mob, Level level) { this.mob = mob; this.level = level; }

    /**
     * Always reports success, even for an unreachable spot, unlike the game, which returns false
     * when no path is found.
     */
    public boolean moveTo(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        targetEntity = null;
        speedModifier = speed;
        return true;
    }
    public boolean moveTo(Entity entity, double speed) {
        if (!moveTo(entity.getX(), entity.getY(), entity.getZ(), speed)) return false;
        targetEntity = entity;
        return true;
    }
    public boolean moveTo(BlockPos pos, double speed) { return moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, speed); }

    public void stop() { target = null; targetEntity = null; }
    public boolean isDone() { return target == null; }
    public void setSpeedModifier(double speed) { speedModifier = speed; }
    public void setCanFloat(boolean canFloat) { this.canFloat = canFloat; }
    public void setCanOpenDoors(boolean canOpenDoors) { this.canOpenDoors = canOpenDoors; }
    public void setCanPassDoors(boolean canPassDoors) { this.canPassDoors = canPassDoors; }

    /** Un paso: si ya llegó, termina; si no, pide al control de movimiento ir al destino. */
    public void tick() {
        if (target == null) return;
        if (targetEntity != null) {
            if (!targetEntity.isAlive() || targetEntity.level() != level) { stop(); return; }
            target = targetEntity.position();
        }
        double reach = Math.max(0.5, mob.getBbWidth() / 2.0 + (targetEntity != null ? targetEntity.getBbWidth() / 2.0 + 0.5 : 0.0));
        if (reached(target.x - mob.getX(), target.y - mob.getY(), target.z - mob.getZ(), reach)) stop();
        else mob.getMoveControl().setWantedPosition(target.x, target.y, target.z, speedModifier);
    }

    protected boolean reached(double dx, double dy, double dz, double reach) { return dx * dx + dz * dz < reach * reach && Math.abs(dy) < 1.5; }
}
