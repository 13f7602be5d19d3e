// Stand-in del juego (Minecraft 1.21.1): entidad con posición, movimiento, datos y guardado.
package net.minecraft.world.entity;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity implements SyncedDataHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO, deltaMovement = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    private AABB bb;
    private EntityDimensions dimensions;
    private Pose pose = Pose.STANDING;
    private float yRot, xRot;
    public float yRotO, xRotO;
    public double xo, yo, zo;
    /** Lo sube el nivel antes de tick(), como el juego. */
    public int tickCount;
    public boolean blocksBuilding, noPhysics, hurtMarked, hasImpulse, horizontalCollision, verticalCollision;
    public float fallDistance;
    protected boolean onGround;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private RemovalReason removalReason;
    private int remainingFireTicks, airSupply = 300;
    private boolean invulnerable, noGravity, invisible, shiftKeyDown, customNameVisible;
    private Component customName;
    private CompoundTag persistentData;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
        setPos(0, 0, 0);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(CompoundTag tag);
    protected abstract void addAdditionalSaveData(CompoundTag tag);
    @Override public void onSyncedDataUpdated(EntityDataAccessor<?> key) { }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public RegistryAccess registryAccess() { return level.registryAccess(); }
    public MinecraftServer getServer() { return level.getServer(); }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public RandomSource getRandom() { return random; }
    public DamageSources damageSources() { return level.damageSources(); }

    // ---- posición y giro
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getY(double scale) { return position.y + getBbHeight() * scale; }
    public double getZ() { return position.z; }
    public double getRandomX(double scale) { return getX() + getBbWidth() * (2.0 * random.nextDouble() - 1.0) * scale; }
    public double getRandomY() { return getY() + getBbHeight() * random.nextDouble(); }
    public double getRandomZ(double scale) { return getZ() + getBbWidth() * (2.0 * random.nextDouble() - 1.0) * scale; }
    public Vec3 position() { return position; }
    public BlockPos blockPosition() { return blockPosition; }
    public float getEyeHeight() { return dimensions.eyeHeight(); }
    public double getEyeY() { return getY() + getEyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    /**
     * partialTick is ignored here; the game interpolates between the previous and current
     * position.
     */
    public Vec3 getEyePosition(float partialTick) { return getEyePosition(); }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        blockPosition = BlockPos.containing(x, y, z);
        bb = dimensions.makeBoundingBox(position);
    }
    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
    public void absMoveTo(double x, double y, double z, float yRot, float xRot) { setPos(x, y, z); setRot(yRot, xRot); }
    public void moveTo(double x, double y, double z, float yRot, float xRot) { absMoveTo(x, y, z, yRot, xRot); setOldPosAndRot(); }
    public void moveTo(BlockPos pos, float yRot, float xRot) { moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, xRot); }
    public void teleportTo(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }
    /**
     * The level and relative flags are ignored and it always succeeds; the game can switch levels
     * and may fail.
     */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relative, float yRot, float xRot) {
        moveTo(x, y, z, yRot, xRot);
        return true;
    }
    public void setOldPosAndRot() { xo = getX(); yo = getY(); zo = getZ(); yRotO = yRot; xRotO = xRot; }

    protected void setRot(float yRot, float xRot) { setYRot(yRot % 360.0F); setXRot(xRot % 360.0F); }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public float getYHeadRot() { return 0.0F; }
    public void setYHeadRot(float rot) { }
    public void setYBodyRot(float rot) { }
    public Direction getDirection() { return Direction.fromYRot(getYRot()); }
    public Vec3 getLookAngle() { return getViewVector(1.0F); }
    /**
     * partialTick is ignored; the game interpolates the yaw from yRotO when partialTick is not 1.
     */
    public float getViewYRot(float partialTick) { return getYRot(); }
    public Vec3 getViewVector(float partialTick) {
        float x = getXRot() * (float) (Math.PI / 180.0), y = -getViewYRot(partialTick) * (float) (Math.PI / 180.0);
        return new Vec3(Mth.sin(y) * Mth.cos(x), -Mth.sin(x), Mth.cos(y) * Mth.cos(x));
    }

    public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(x, y, z); }
    public double distanceToSqr(Vec3 pos) { return position.distanceToSqr(pos); }
    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }
    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    // ---- tamaño
    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }
    public void setPose(Pose pose) { this.pose = pose; refreshDimensions(); }
    public void refreshDimensions() { dimensions = getDimensions(pose); setPos(position); }
    public float getBbWidth() { return dimensions.width(); }
    public float getBbHeight() { return dimensions.height(); }
    public AABB getBoundingBox() { return bb; }
    public void setBoundingBox(AABB bb) { this.bb = bb; }

    // ---- movimiento
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }
    public void push(double x, double y, double z) { setDeltaMovement(deltaMovement.add(x, y, z)); hasImpulse = true; }
    public void push(Entity other) {
        double dx = other.getX() - getX(), dz = other.getZ() - getZ(), d = Math.max(Math.abs(dx), Math.abs(dz));
        // Unlike the game, this pushes entities riding the same vehicle, entities with noPhysics,
        // and entities that carry passengers.
        if (d < 0.01) return;
        d = Math.sqrt(d);
        dx = dx / d * Math.min(1.0, 1.0 / d) * 0.05;
        dz = dz / d * Math.min(1.0, 1.0 / d) * 0.05;
        if (isPushable()) push(-dx, 0, -dz);
        if (other.isPushable()) other.push(dx, 0, dz);
    }
    public boolean onGround() { return onGround; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    public float maxUpStep() { return 0.6F; }

    /** Movimiento simple: sin choques laterales; un bloque sólido debajo para la caída. */
    public void move(MoverType type, Vec3 motion) {
        double nx = getX() + motion.x, ny = getY() + motion.y, nz = getZ() + motion.z;
        if (noPhysics) { setPos(nx, ny, nz); return; }
        BlockPos below = BlockPos.containing(nx, ny - 1.0E-3, nz);
        // Al caer deprisa se para en el primer bloque sólido del camino, sin atravesar el suelo.
        for (int y = Mth.floor(getY() - 1.0E-3); motion.y < 0 && y > below.getY(); y--)
            if (level.getBlockState(BlockPos.containing(nx, y, nz)).isSolid()) { below = BlockPos.containing(nx, y, nz); break; }
        BlockState state = level.getBlockState(below);
        boolean ground = motion.y <= 0 && state.isSolid();
        if (ground) ny = Math.max(ny, below.getY() + 1.0);
        verticalCollision = onGround = ground;
        double dy = ny - getY();
        setPos(nx, ny, nz);
        if (ground && deltaMovement.y < 0) setDeltaMovement(deltaMovement.x, 0, deltaMovement.z);
        checkFallDamage(dy, ground, state, below);
    }

    public void moveRelative(float amount, Vec3 input) {
        double len = input.lengthSqr();
        if (len < 1.0E-7) return;
        Vec3 v = (len > 1.0 ? input.normalize() : input).scale(amount);
        float s = Mth.sin(getYRot() * (float) (Math.PI / 180.0)), c = Mth.cos(getYRot() * (float) (Math.PI / 180.0));
        setDeltaMovement(deltaMovement.add(v.x * c - v.z * s, v.y, v.z * c + v.x * s));
    }

    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            // Fall damage goes straight to causeFallDamage; the game routes it through the landing
            // block's fallOn, which some blocks change.
            if (fallDistance > 0.0F) causeFallDamage(fallDistance, 1.0F, damageSources().fall());
            fallDistance = 0.0F;
        } else if (y < 0.0) fallDistance -= (float) y;
    }
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) { return false; }
    public int getMaxFallDistance() { return 3; }

    /**
     * Water is checked at the block position on every call; the game uses a flag updated each tick
     * from fluid contact with the bounding box.
     */
    public boolean isInWater() { return level.getFluidState(blockPosition).is(FluidTags.WATER); }
    public boolean isInWaterOrBubble() { return isInWater(); }
    public boolean isInLava() { return level.getFluidState(blockPosition).is(FluidTags.LAVA); }
    public boolean isPushedByFluid() { return true; }
    public boolean isPushable() { return false; }
    public boolean isPickable() { return false; }
    public boolean canBeCollidedWith() { return false; }
    public boolean isAttackable() { return true; }
    public boolean skipAttackInteraction(Entity attacker) { return false; }
    public float getPickRadius() { return 0.0F; }

    // ---- ticks
    public void tick() { baseTick(); }
    /**
     * Only riding, fire and the below-world check run here; the game's base tick also handles
     * water, lava and portals.
     */
    public void baseTick() {
        if (vehicle != null) { if (vehicle.isRemoved()) stopRiding(); else positionOnVehicle(); }
        if (remainingFireTicks > 0) {
            // Burning hurts even fire-immune entities and entities in water; the game puts the
            // fire out in water and skips the damage for fire-immune entities.
            if (remainingFireTicks % 20 == 0) hurt(damageSources().onFire(), 1.0F);
            remainingFireTicks--;
        }
        if (getY() < level.getMinBuildHeight() - 64) onBelowWorld();
    }
    protected void onBelowWorld() { discard(); }

    // ---- daño
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return false;
        hurtMarked = true;
        return false;
    }
    public boolean isInvulnerableTo(DamageSource source) {
        // Only removal and the invulnerable flag count; the game also makes fire-immune entities
        // immune to fire damage and some types immune to fall damage.
        return isRemoved() || invulnerable && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY) && !source.isCreativePlayer();
    }
    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public void kill() { remove(RemovalReason.KILLED); }
    public void igniteForSeconds(float seconds) { setRemainingFireTicks(Math.max(remainingFireTicks, (int) (seconds * 20))); }
    public void setRemainingFireTicks(int ticks) { this.remainingFireTicks = ticks; }
    public boolean isOnFire() { return remainingFireTicks > 0; }
    public void setAirSupply(int air) { this.airSupply = air; }
    public int getMaxAirSupply() { return 300; }

    // ---- nombre y estado
    public Component getName() { return customName != null ? customName : getTypeName(); }
    protected Component getTypeName() { return type.getDescription(); }
    /**
     * The name is returned bare; the game adds team formatting and a hover event.
     */
    public Component getDisplayName() { return getName(); }
    public Component getCustomName() { return customName; }
    public void setCustomName(Component name) { this.customName = name; }
    public boolean hasCustomName() { return customName != null; }
    public void setCustomNameVisible(boolean visible) { this.customNameVisible = visible; }
    public boolean shouldShowName() { return customNameVisible && hasCustomName(); }
    public void sendSystemMessage(Component message) { }
    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
    public boolean isSpectator() { return false; }
    /**
     * Always false; the game compares teams.
     */
    public boolean isAlliedTo(Entity other) { return false; }
    public boolean isControlledByLocalInstance() { return !level.isClientSide(); }
    public boolean isEffectiveAi() { return !level.isClientSide(); }
    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }
    /**
     * Sounds play even for silent entities; the game plays nothing for them.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) { level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch); }
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    /** Lo llama el jugador al tocar la entidad (recoger ítems y flechas). */
    public void playerTouch(Player player) { }
    public void startSeenByPlayer(ServerPlayer player) { }
    public void stopSeenByPlayer(ServerPlayer player) { }

    /** Datos persistentes de NeoForge (IEntityExtension). */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public ItemEntity spawnAtLocation(ItemStack stack) {
        if (stack.isEmpty() || level.isClientSide()) return null;
        ItemEntity item = new ItemEntity(level, getX(), getY(), getZ(), stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    // ---- montura y pasajeros
    public List<Entity> getPassengers() { return List.copyOf(passengers); }
    public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
    public LivingEntity getControllingPassenger() { return null; }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public boolean isPassenger() { return vehicle != null; }
    public boolean isPassengerOfSameVehicle(Entity e) { return vehicle != null && getRootVehicle() == e.getRootVehicle(); }
    public Entity getVehicle() { return vehicle; }
    public Entity getRootVehicle() { Entity e = this; while (e.vehicle != null) e = e.vehicle; return e; }
    public boolean startRiding(Entity vehicle) { return startRiding(vehicle, false); }
    public boolean startRiding(Entity vehicle, boolean force) {
        // force is ignored and only a riding cycle is refused; the game also refuses a vehicle
        // that cannot take passengers and, unless forced, one this entity may not ride.
        if (vehicle == this || vehicle.getRootVehicle() == this) return false;
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        positionOnVehicle();
        return true;
    }
    public void stopRiding() {
        if (vehicle != null) vehicle.passengers.remove(this);
        vehicle = null;
    }
    private void positionOnVehicle() {
        Vec3 p = vehicle.getPassengerAttachmentPoint(this, vehicle.dimensions, 1.0F);
        setPos(vehicle.getX() + p.x, vehicle.getY() + p.y, vehicle.getZ() + p.z);
    }
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float partialTick) { return new Vec3(0.0, dimensions.height(), 0.0); }

    // ---- guardado
    public String getEncodeId() {
        ResourceLocation key = EntityType.getKey(type);
        return type.canSerialize() && key != null ? key.toString() : null;
    }

    public boolean save(CompoundTag tag) {
        String id = getEncodeId();
        if (isPassenger() || id == null || isRemoved() && !removalReason.shouldSave()) return false;
        tag.putString("id", id);
        saveWithoutId(tag);
        return true;
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Position, motion and rotation are stored under single keys; the game writes Pos, Motion
        // and Rotation lists, so save data from the two is not interchangeable.
        tag.putDouble("PosX", getX()); tag.putDouble("PosY", getY()); tag.putDouble("PosZ", getZ());
        tag.putDouble("MotionX", deltaMovement.x); tag.putDouble("MotionY", deltaMovement.y); tag.putDouble("MotionZ", deltaMovement.z);
        tag.putFloat("Yaw", yRot); tag.putFloat("Pitch", xRot); tag.putFloat("FallDistance", fallDistance);
        tag.putShort("Fire", (short) remainingFireTicks); tag.putShort("Air", (short) airSupply);
        tag.putBoolean("OnGround", onGround); tag.putBoolean("Invulnerable", invulnerable);
        tag.putUUID("UUID", uuid);
        // The name is kept as plain text, losing its style; the game stores the whole component as
        // JSON.
        if (customName != null) tag.putString("CustomName", customName.getString());
        tag.putBoolean("CustomNameVisible", customNameVisible); tag.putBoolean("NoGravity", noGravity); tag.putBoolean("Invisible", invisible);
        if (persistentData != null) tag.put("NeoForgeData", persistentData.copy());
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        setPos(tag.getDouble("PosX"), tag.getDouble("PosY"), tag.getDouble("PosZ"));
        setDeltaMovement(tag.getDouble("MotionX"), tag.getDouble("MotionY"), tag.getDouble("MotionZ"));
        setYRot(tag.getFloat("Yaw")); setXRot(tag.getFloat("Pitch")); setOldPosAndRot();
        fallDistance = tag.getFloat("FallDistance");
        remainingFireTicks = tag.getShort("Fire");
        if (tag.contains("Air")) airSupply = tag.getShort("Air");
        onGround = tag.getBoolean("OnGround");
        invulnerable = tag.getBoolean("Invulnerable");
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        customName = tag.contains("CustomName") ? Component.literal(tag.getString("CustomName")) : null;
        customNameVisible = tag.getBoolean("CustomNameVisible"); noGravity = tag.getBoolean("NoGravity"); invisible = tag.getBoolean("Invisible");
        if (tag.contains("NeoForgeData")) persistentData = tag.getCompound("NeoForgeData").copy();
        readAdditionalSaveData(tag);
    }

    // ---- retirada
    public boolean isRemoved() { return removalReason != null; }
    public void remove(RemovalReason reason) {
        // Al salir del nivel, los jugadores del servidor dejan de verla.
        if (removalReason == null && level instanceof net.minecraft.server.level.ServerLevel sl)
            for (net.minecraft.server.level.ServerPlayer p : sl.players()) if (p != this) stopSeenByPlayer(p);
        if (removalReason == null) removalReason = reason;
        for (Entity e : getPassengers()) e.stopRiding();
        // Riding stops for every reason; the game stops it only for reasons that destroy the
        // entity, such as being killed or discarded.
        stopRiding();
    }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public boolean isAlive() { return !isRemoved(); }

    @Override public String toString() { return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", " + position + "]"; }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION;
        public boolean shouldSave() { return this == UNLOADED_TO_CHUNK; }
    }
}
