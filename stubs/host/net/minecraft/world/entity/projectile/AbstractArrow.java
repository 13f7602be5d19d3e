// Stand-in del juego (Minecraft 1.21.1): flecha: vuela con gravedad, daña lo que toca y se clava en los bloques.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    public Pickup pickup = Pickup.DISALLOWED;
    protected boolean inGround;
    protected int inGroundTime;
    private double baseDamage = 2.0;
    private ItemStack pickupItemStack = getDefaultPickupItem();
    private ItemStack firedFromWeapon;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level, ItemStack pickupItem, ItemStack weapon) {
        this(type, level);
        pickupItemStack = pickupItem.copy();
        firedFromWeapon = weapon == null ? null : weapon.copy();
        setPos(x, y, z);
    }
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickupItem, ItemStack weapon) {
        this(type, owner.getX(), owner.getEyeY() - 0.1, owner.getZ(), level, pickupItem, weapon);
        setOwner(owner);
        if (owner instanceof Player) pickup = Pickup.ALLOWED;
    }

    /**
     * Empty here, so there are no crit or piercing flags, which the game's arrows keep as synced
     * data.
     */
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }

    protected abstract ItemStack getDefaultPickupItem();
    protected ItemStack getPickupItem() { return pickupItemStack.copy(); }
    public double getBaseDamage() { return baseDamage; }
    public void setBaseDamage(double damage) { baseDamage = damage; }
    /**
     * The game adds a difficulty-scaled random term; this stub ignores difficulty and adds
     * gaussian noise around 0.5.
     */
    public void setBaseDamageFromMob(float velocity) { setBaseDamage(velocity * 2.0F + random.nextGaussian() * 0.25 + 0.5); }

    @Override
    public void tick() {
        super.tick();
        if (inGround) {
            if (++inGroundTime >= 1200) discard();
            return;
        }
        Vec3 from = position(), motion = getDeltaMovement(), to = from.add(motion);
        Entity hit = null;
        double best = Double.MAX_VALUE;
        for (Entity e : level().getEntities(this, getBoundingBox().expandTowards(motion).inflate(1.0), this::canHitEntity)) {
            var p = e.getBoundingBox().inflate(0.3).clip(from, to);
            if (p.isPresent() && from.distanceToSqr(p.get()) < best) { best = from.distanceToSqr(p.get()); hit = e; }
        }
        if (hit != null && !level().isClientSide()) { onHitEntity(new EntityHitResult(hit)); if (isRemoved()) return; }
        BlockPos bp = BlockPos.containing(to.x, to.y, to.z);
        if (level().getBlockState(bp).isSolid()) {
            inGround = true;
            setPos(to.x, Math.max(to.y, bp.getY() + 1.0), to.z);
            setDeltaMovement(Vec3.ZERO);
            return;
        }
        setPos(to);
        setDeltaMovement(motion.scale(isInWater() ? 0.6 : 0.99).add(0, isNoGravity() ? 0 : -0.05, 0));
    }

    /** Daño = velocidad × daño base (redondeado arriba), con la fuente de flecha. */
    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        // No critical-hit bonus, fire or piercing here, unlike the game's arrow.
        int damage = (int) Math.ceil(Mth.clamp(getDeltaMovement().length() * baseDamage, 0.0, Integer.MAX_VALUE));
        Entity owner = getOwner();
        if (owner instanceof LivingEntity l) l.setLastHurtMob(target);
        if (target.hurt(damageSources().arrow(this, owner == null ? this : owner), damage)) {
            if (target instanceof LivingEntity living) doPostHurtEffects(living);
            discard();
        } else {
            setDeltaMovement(getDeltaMovement().scale(-0.1));
        }
    }

    protected void doPostHurtEffects(LivingEntity target) { }

    @Override
    public void playerTouch(Player player) {
        if (level().isClientSide() || !inGround || inGroundTime < 7) return;
        if (pickup == Pickup.CREATIVE_ONLY && player.getAbilities().instabuild || pickup == Pickup.ALLOWED && player.getInventory().add(getPickupItem())) discard();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putDouble("damage", baseDamage);
        tag.putBoolean("inGround", inGround);
        tag.putByte("pickup", (byte) pickup.ordinal());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        baseDamage = tag.getDouble("damage");
        inGround = tag.getBoolean("inGround");
        pickup = Pickup.values()[tag.getByte("pickup")];
    }

    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }
}
