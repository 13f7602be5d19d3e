// Stand-in del juego (Minecraft 1.21.1): control de movimiento: gira y empuja al mob hacia el punto deseado.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ, speedModifier;
    protected Operation operation = Operation.WAIT;

    public MoveControl(Mob mob) { this.mob = mob; }

    public boolean hasWanted() { return operation == Operation.MOVE_TO; }
    public double getSpeedModifier() { return speedModifier; }
    public double getWantedX() { return wantedX; }
    public double getWantedY() { return wantedY; }
    public double getWantedZ() { return wantedZ; }

    public void setWantedPosition(double x, double y, double z, double speed) {
        wantedX = x; wantedY = y; wantedZ = z; speedModifier = speed;
        if (operation != Operation.JUMPING) operation = Operation.MOVE_TO;
    }


    protected float speed() { return (float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED)); }

    /**
     * The game's tick also strafes in STRAFE and jumps when a block ahead is taller than the mob's
     * feet; here STRAFE falls to the idle branch and only the height-and-distance test jumps.
     */
    public void tick() {
        if (operation == Operation.MOVE_TO) {
            operation = Operation.WAIT;
            double dx = wantedX - mob.getX(), dz = wantedZ - mob.getZ(), dy = wantedY - mob.getY();
            if (dx * dx + dy * dy + dz * dz < 2.5E-7) { mob.setZza(0.0F); return; }
            mob.setYRot(rotlerp(mob.getYRot(), (float) (Mth.atan2(dz, dx) * 180.0F / (float) Math.PI) - 90.0F, 90.0F));
            mob.setSpeed(speed());
            if (dy > mob.maxUpStep() && dx * dx + dz * dz < Math.max(1.0F, mob.getBbWidth())) {
                mob.getJumpControl().jump();
                operation = Operation.JUMPING;
            }
        } else if (operation == Operation.JUMPING) {
            mob.setSpeed(speed());
            if (mob.onGround()) operation = Operation.WAIT;
        } else {
            mob.setZza(0.0F);
        }
    }

    protected float rotlerp(float from, float to, float maxStep) {
        float d = Mth.clamp(Mth.wrapDegrees(to - from), -maxStep, maxStep);
        float r = from + d;
        if (r < 0.0F) r += 360.0F; else if (r > 360.0F) r -= 360.0F;
        return r;
    }

    public enum Operation { WAIT, MOVE_TO, STRAFE, JUMPING }
}
