// Stand-in del juego (Minecraft 1.21.1): proyectil con dueño que se lanza en una dirección.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public void setOwner(Entity owner) { ownerUUID = owner == null ? null : owner.getUUID(); cachedOwner = owner; }
    public Entity getOwner() {
        // The game finds the owner by UUID anywhere in the level; this stub searches only within
        // 1024 blocks.
        if (cachedOwner == null && ownerUUID != null)
            cachedOwner = level().getEntities((Entity) null, getBoundingBox().inflate(1024.0), e -> ownerUUID.equals(e.getUUID())).stream().findFirst().orElse(null);
        return cachedOwner;
    }

    /** Lanza en la dirección (x, y, z) con la velocidad y la imprecisión dadas. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        // The game spreads with triangle noise of 0.0172275 × inaccuracy, not gaussian noise of
        // 0.0075 × inaccuracy.
        Vec3 v = new Vec3(x, y, z).normalize().add(random.nextGaussian() * 0.0075 * inaccuracy, random.nextGaussian() * 0.0075 * inaccuracy,
                random.nextGaussian() * 0.0075 * inaccuracy).scale(velocity);
        setDeltaMovement(v);
        setYRot((float) (Mth.atan2(v.x, v.z) * 180.0F / (float) Math.PI));
        setXRot((float) (Mth.atan2(v.y, v.horizontalDistance()) * 180.0F / (float) Math.PI));
        yRotO = getYRot();
        xRotO = getXRot();
    }


    protected boolean canHitEntity(Entity target) {
        Entity owner = getOwner();
        return target.isAlive() && target.isPickable() && !target.isSpectator() && (owner == null || !owner.isPassengerOfSameVehicle(target) && owner != target);
    }

    protected void onHitEntity(EntityHitResult result) { }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) { if (ownerUUID != null) tag.putUUID("Owner", ownerUUID); }
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) { if (tag.hasUUID("Owner")) { ownerUUID = tag.getUUID("Owner"); cachedOwner = null; } }
}
