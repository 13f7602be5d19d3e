// Stand-in del juego (Minecraft 1.21.1): control de vuelo: sin gravedad mientras va hacia el punto deseado.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hoversInPlace = hoversInPlace;
    }

    @Override
    public void tick() {
        if (operation == Operation.MOVE_TO) {
            operation = Operation.WAIT;
            mob.setNoGravity(true);
            double dx = wantedX - mob.getX(), dy = wantedY - mob.getY(), dz = wantedZ - mob.getZ();
            if (dx * dx + dy * dy + dz * dz < 2.5E-7) { mob.setYya(0.0F); mob.setZza(0.0F); return; }
            mob.setYRot(rotlerp(mob.getYRot(), (float) (Mth.atan2(dz, dx) * 180.0F / (float) Math.PI) - 90.0F, 90.0F));
            float speed = (float) (speedModifier * mob.getAttributeValue(mob.onGround() ? Attributes.MOVEMENT_SPEED : Attributes.FLYING_SPEED));
            mob.setSpeed(speed);
            double h = Math.sqrt(dx * dx + dz * dz);
            if (Math.abs(dy) > 1.0E-5 || Math.abs(h) > 1.0E-5) {
                mob.setXRot(rotlerp(mob.getXRot(), (float) -(Mth.atan2(dy, h) * 180.0F / (float) Math.PI), maxTurn));
                mob.setYya(dy > 0.0 ? speed : -speed);
            }
        } else {
            if (!hoversInPlace) mob.setNoGravity(false);
            mob.setYya(0.0F);
            mob.setZza(0.0F);
        }
    }
}
