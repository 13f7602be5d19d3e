// Stand-in del juego (Minecraft 1.21.1): control de la mirada: gira la cabeza hacia el punto deseado.
package net.minecraft.world.entity.ai.control;

import java.util.Optional;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.*;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    protected final Mob mob;
    protected float yMaxRotSpeed, xMaxRotAngle;
    protected int lookAtCooldown;
    protected double wantedX, wantedY, wantedZ;

    public LookControl(Mob mob) { this.mob = mob; }

    public void setLookAt(Vec3 v) { setLookAt(v.x, v.y, v.z); }
    public void setLookAt(Entity e) { setLookAt(e.getX(), wantedY(e), e.getZ()); }
    public void setLookAt(Entity e, float yMax, float xMax) { setLookAt(e.getX(), wantedY(e), e.getZ(), yMax, xMax); }
    public void setLookAt(double x, double y, double z) { setLookAt(x, y, z, mob.getHeadRotSpeed(), mob.getMaxHeadXRot()); }
    public void setLookAt(double x, double y, double z, float yMax, float xMax) {
        wantedX = x; wantedY = y; wantedZ = z; yMaxRotSpeed = yMax; xMaxRotAngle = xMax; lookAtCooldown = 2;
    }
    private static double wantedY(Entity e) { return e instanceof LivingEntity ? e.getEyeY() : (e.getBoundingBox().minY + e.getBoundingBox().maxY) / 2.0; }

    /**
     * The game's tick first zeroes the pitch and ends by clamping head yaw to the body while
     * navigating; this stub does neither, so pitch keeps its last value.
     */
    public void tick() {
        if (lookAtCooldown > 0) {
            lookAtCooldown--;
            getYRotD().ifPresent(y -> mob.yHeadRot = rotateTowards(mob.yHeadRot, y, yMaxRotSpeed));
            getXRotD().ifPresent(x -> mob.setXRot(rotateTowards(mob.getXRot(), x, xMaxRotAngle)));
        } else {
            mob.yHeadRot = rotateTowards(mob.yHeadRot, mob.yBodyRot, 10.0F);
        }
    }

    public double getWantedX() { return wantedX; }
    public double getWantedY() { return wantedY; }
    public double getWantedZ() { return wantedZ; }

    protected Optional<Float> getXRotD() {
        double dx = wantedX - mob.getX(), dy = wantedY - mob.getEyeY(), dz = wantedZ - mob.getZ(), h = Math.sqrt(dx * dx + dz * dz);
        return Math.abs(dy) <= 1.0E-5 && Math.abs(h) <= 1.0E-5 ? Optional.empty() : Optional.of((float) (-(Mth.atan2(dy, h) * 180.0F / (float) Math.PI)));
    }
    protected Optional<Float> getYRotD() {
        double dx = wantedX - mob.getX(), dz = wantedZ - mob.getZ();
        return Math.abs(dz) <= 1.0E-5 && Math.abs(dx) <= 1.0E-5 ? Optional.empty() : Optional.of((float) (Mth.atan2(dz, dx) * 180.0F / (float) Math.PI) - 90.0F);
    }
    protected float rotateTowards(float from, float to, float maxDelta) { return from + Mth.clamp(Mth.wrapDegrees(to - from), -maxDelta, maxDelta); }
}
