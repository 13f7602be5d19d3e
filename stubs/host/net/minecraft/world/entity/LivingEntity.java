// Stand-in del juego (Minecraft 1.21.1): entidad viva con atributos, salud, efectos, equipo, daño y muerte.
package net.minecraft.world.entity;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.*;

/**
 * Keeps the game's clamped health, its 20-tick invulnerability window and its effect bookkeeping,
 * but posts far fewer NeoForge events and has no absorption, shields, totems, loot drops or
 * block-dependent physics, as the comments below note.
 */
public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);
    /** Atributos por defecto de cada tipo, tal como los registra el evento de atributos. */
    public static final Map<EntityType<?>, AttributeSupplier> DEFAULT_ATTRIBUTES = new HashMap<>();

    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    protected Brain<?> brain;
    public float yBodyRot, yHeadRot, xxa, yya, zza;
    public int hurtTime, hurtDuration, deathTime, swingTime, invulnerableTime;
    public boolean swinging;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    protected boolean dead, jumping;
    protected int noJumpDelay, lastHurtByPlayerTime, useItemRemaining;
    protected float lastHurt;
    protected Player lastHurtByPlayer;
    protected ItemStack useItem = ItemStack.EMPTY;
    private LivingEntity lastHurtByMob, lastHurtMob;
    private int lastHurtByMobTimestamp;
    private float speed;
    private BlockPos sleepingPos;
    private final Deque<DamageContainer> damageContainers = new ArrayDeque<>();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DEFAULT_ATTRIBUTES.get(type);
        this.attributes = new AttributeMap(supplier != null ? supplier : createLivingAttributes().build());
        setHealth(getMaxHealth());
        this.brain = makeBrain();
        yHeadRot = yBodyRot = getYRot();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.MAX_ABSORPTION).add(Attributes.STEP_HEIGHT)
                .add(Attributes.SCALE).add(Attributes.GRAVITY).add(Attributes.SAFE_FALL_DISTANCE).add(Attributes.FALL_DAMAGE_MULTIPLIER)
                .add(Attributes.JUMP_STRENGTH).add(Attributes.LUCK);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) { builder.define(DATA_HEALTH_ID, 1.0F); }

    protected Brain<?> makeBrain() { return new Brain<>(); }
    public Brain<?> getBrain() { return brain; }

    // ---- atributos y salud
    public AttributeMap getAttributes() { return attributes; }
    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }
    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }
    private double attr(Holder<Attribute> a) { return attributes.hasAttribute(a) ? attributes.getValue(a) : a.value().getDefaultValue(); }

    public float getHealth() { return entityData.get(DATA_HEALTH_ID); }
    public void setHealth(float health) { entityData.set(DATA_HEALTH_ID, Mth.clamp(health, 0.0F, getMaxHealth())); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    /**
     * Posts no LivingHealEvent, unlike NeoForge, so listeners cannot change or cancel the amount
     * healed.
     */
    public void heal(float amount) { if (getHealth() > 0.0F) setHealth(getHealth() + amount); }
    public boolean isDeadOrDying() { return getHealth() <= 0.0F; }
    @Override public boolean isAlive() { return !isRemoved() && getHealth() > 0.0F; }
    public float getScale() { return (float) attr(Attributes.SCALE); }
    public boolean isBaby() { return false; }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public void setXxa(float v) { xxa = v; }
    public void setYya(float v) { yya = v; }
    public void setZza(float v) { zza = v; }
    public void setJumping(boolean jumping) { this.jumping = jumping; }

    public EntityDimensions getDefaultDimensions(Pose pose) { return getType().getDimensions().scale(isBaby() ? 0.5F : 1.0F); }
    @Override public EntityDimensions getDimensions(Pose pose) {
        return pose == Pose.SLEEPING ? EntityDimensions.fixed(0.2F, 0.2F) : getDefaultDimensions(pose).scale(getScale());
    }

    @Override public float getYHeadRot() { return yHeadRot; }
    /** Un ser vivo mira hacia donde tiene la cabeza. */
    @Override public float getViewYRot(float partialTick) { return yHeadRot; }
    @Override public void setYHeadRot(float rot) { yHeadRot = rot; }
    @Override public void setYBodyRot(float rot) { yBodyRot = rot; }
    public int getMaxHeadYRot() { return 75; }
    public int getMaxHeadXRot() { return 40; }
    @Override public boolean isPushable() { return isAlive() && !isSpectator(); }
    @Override public boolean isPickable() { return !isRemoved(); }
    protected void doPush(Entity entity) { entity.push(this); }
    public boolean canTakeItem(ItemStack stack) { return false; }

    // ---- equipo
    public abstract Iterable<ItemStack> getArmorSlots();
    public abstract ItemStack getItemBySlot(EquipmentSlot slot);
    public abstract void setItemSlot(EquipmentSlot slot, ItemStack stack);
    public abstract HumanoidArm getMainArm();

    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public EquipmentSlot getEquipmentSlotForItem(ItemStack stack) {
        net.minecraft.world.item.Equipable e = net.minecraft.world.item.Equipable.get(stack);
        return e != null ? e.getEquipmentSlot() : EquipmentSlot.MAINHAND;
    }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    /**
     * The hand is not recorded, and tick always ends the swing after 6 ticks; in the game Haste
     * and Mining Fatigue change that length, and a new swing cannot restart one that has not yet
     * reached half its length.
     */
    public void swing(InteractionHand hand) { swinging = true; swingTime = 0; }

    /** Como el juego: compara el equipo con el del tick anterior y publica los cambios. */
    private void detectEquipmentUpdates() {
        // Only posts the change event; in the game a changed item also swaps the attribute
        // modifiers it grants and the change is sent to clients.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = getItemBySlot(slot), before = lastEquipment.getOrDefault(slot, ItemStack.EMPTY);
            if (!ItemStack.matches(now, before)) {
                lastEquipment.put(slot, now.copy());
                NeoForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, before, now));
            }
        }
    }

    // ---- uso de ítems (comer, beber)
    public boolean isUsingItem() { return !useItem.isEmpty(); }
    /**
     * Posts no LivingEntityUseItemEvent.Start, so the duration cannot be changed or the use
     * cancelled, and tick posts no Tick event while the item is in use.
     */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && !isUsingItem()) { useItem = stack; useItemRemaining = stack.getUseDuration(this); }
    }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; useItemRemaining = 0; }
    protected void completeUsingItem() {
        ItemStack using = useItem;
        InteractionHand hand = getMainHandItem() == using ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        int duration = using.getUseDuration(this);
        ItemStack copy = using.copy(); // el evento recibe la pila de antes de comer, como en el juego
        ItemStack result = using.finishUsingItem(level(), this);
        result = NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(this, copy, duration, result)).getResultStack();
        if (result != using) setItemInHand(hand, result);
        stopUsingItem();
    }

    public ItemStack eat(Level level, ItemStack stack) {
        net.minecraft.world.food.FoodProperties food = stack.get(net.minecraft.core.component.DataComponents.FOOD);
        return food != null ? eat(level, stack, food) : stack;
    }
    /** Come: aplica los efectos del alimento (con su probabilidad) y gasta uno. */
    public ItemStack eat(Level level, ItemStack stack, net.minecraft.world.food.FoodProperties food) {
        if (!level.isClientSide()) for (var e : food.effects()) if (random.nextFloat() < e.probability()) addEffect(e.effect());
        if (!(this instanceof Player p && p.getAbilities().instabuild)) stack.shrink(1);
        return stack;
    }

    // ---- efectos
    protected void tickEffects() {
        // An expiring effect is removed without a MobEffectEvent.Expired, so it cannot be kept by
        // cancelling that event.
        for (Holder<MobEffect> effect : new ArrayList<>(activeEffects.keySet())) {
            MobEffectInstance instance = activeEffects.get(effect);
            if (instance != null && !instance.tick(this, () -> { }) && activeEffects.get(effect) == instance) removeEffect(effect);
        }
    }
    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }
    /** Como en el juego, la entrada diferida (DeferredHolder) y la del registro son el mismo efecto. */
    private static Holder<MobEffect> key(Holder<MobEffect> effect) { Holder<MobEffect> h = BuiltInRegistries.MOB_EFFECT.wrapAsHolder(effect.value()); return h instanceof Holder.Reference ? h : effect; }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(key(effect)); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(key(effect)); }
    public boolean addEffect(MobEffectInstance instance) { return addEffect(instance, null); }
    /**
     * There is no canBeAffected check and no MobEffectEvent.Applicable or Added is posted, so
     * every effect is accepted.
     */
    public boolean addEffect(MobEffectInstance instance, Entity source) {
        MobEffectInstance current = activeEffects.get(key(instance.getEffect()));
        if (current == null) {
            activeEffects.put(key(instance.getEffect()), instance);
            instance.getEffect().value().addAttributeModifiers(attributeInstances(), instance.getAmplifier());
            return true;
        }
        boolean changed = current.update(instance);
        if (changed) current.getEffect().value().addAttributeModifiers(attributeInstances(), current.getAmplifier());
        return changed;
    }
    /**
     * Posts no cancellable MobEffectEvent.Remove, unlike NeoForge.
     */
    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance removed = activeEffects.remove(key(effect));
        if (removed != null) effect.value().removeAttributeModifiers(attributeInstances());
        return removed != null;
    }
    private Map<Holder<Attribute>, AttributeInstance> attributeInstances() {
        Map<Holder<Attribute>, AttributeInstance> map = new HashMap<>();
        for (Holder.Reference<Attribute> a : BuiltInRegistries.ATTRIBUTE.holders()) {
            AttributeInstance instance = attributes.getInstance(a);
            if (instance != null) map.put(a, instance);
        }
        return map;
    }

    // ---- ticks y movimiento
    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide()) detectEquipmentUpdates();
        if (isUsingItem() && --useItemRemaining <= 0 && !level().isClientSide()) completeUsingItem();
        aiStep();
        double dx = getX() - xo, dz = getZ() - zo;
        if (dx * dx + dz * dz > 2.5E-7) yBodyRot += 0.3F * Mth.wrapDegrees(getYRot() - yBodyRot);
        walkAnimation.update(Math.min((float) Math.sqrt(dx * dx + dz * dz) * 4.0F, 1.0F), 0.4F);
        if (swinging && ++swingTime >= 6) { swinging = false; swingTime = 0; }
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (hurtTime > 0) hurtTime--;
        if (invulnerableTime > 0) invulnerableTime--;
        if (isDeadOrDying() && level() instanceof ServerLevel) tickDeath();
        if (lastHurtByPlayerTime > 0 && --lastHurtByPlayerTime == 0) lastHurtByPlayer = null;
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTimestamp > 100)) setLastHurtByMob(null);
        tickEffects();
    }

    protected boolean isImmobile() { return isDeadOrDying(); }
    /** Bajo el mundo un ser vivo no desaparece: recibe daño del vacío (que atraviesa la invulnerabilidad). */
    @Override protected void onBelowWorld() { hurt(damageSources().source(net.minecraft.world.damagesource.DamageTypes.FELL_OUT_OF_WORLD), 4.0F); }

    public void aiStep() {
        if (noJumpDelay > 0) noJumpDelay--;
        if (isImmobile()) { jumping = false; xxa = zza = 0.0F; }
        else if (isEffectiveAi()) serverAiStep();
        if (jumping && onGround() && noJumpDelay == 0) { jumpFromGround(); noJumpDelay = 10; }
        if (isEffectiveAi() && isAlive() && !isPassenger()) travel(new Vec3(xxa, yya, zza));
    }

    protected void serverAiStep() { }

    protected float getJumpPower() { return (float) attr(Attributes.JUMP_STRENGTH); }
    protected void jumpFromGround() {
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x, Math.max(getJumpPower(), v.y), v.z);
        hasImpulse = true;
    }

    protected double getDefaultGravity() { return attr(Attributes.GRAVITY); }
    public double getGravity() {
        if (isNoGravity()) return 0.0;
        return getDeltaMovement().y <= 0.0 && hasEffect(MobEffects.SLOW_FALLING) ? Math.min(getDefaultGravity(), 0.01) : getDefaultGravity();
    }

    /** Física sencilla: empuje por la entrada, gravedad y rozamiento. */
    public void travel(Vec3 input) {
        double g = getGravity();
        // Quien cae con Caída lenta no acumula distancia de caída.
        if (getDeltaMovement().y <= 0.0 && hasEffect(MobEffects.SLOW_FALLING)) fallDistance = 0.0F;
        // Only water is treated as a fluid; lava moves the entity as if it were in air, unlike the
        // game.
        if (isInWater()) {
            moveRelative(0.02F, input);
            move(MoverType.SELF, getDeltaMovement());
            Vec3 v = getDeltaMovement().scale(0.8);
            setDeltaMovement(v.x, v.y - (g > 0 ? g / 16.0 : 0), v.z);
        } else {
            // Ground friction is fixed at 0.6 × 0.91, the game's value for ordinary blocks, so ice
            // or slime underfoot gives no different slide.
            float friction = onGround() ? 0.546F : 0.91F;
            moveRelative(onGround() ? getSpeed() * (0.21600002F / (friction * friction * friction)) : getFlyingSpeed(), input);
            move(MoverType.SELF, getDeltaMovement());
            Vec3 v = getDeltaMovement();
            double vy = v.y;
            if (hasEffect(MobEffects.LEVITATION)) vy += (0.05 * (getEffect(MobEffects.LEVITATION).getAmplifier() + 1) - vy) * 0.2;
            else vy -= g;
            setDeltaMovement(v.x * friction, isNoGravity() ? vy * 0.91 : vy * 0.98, v.z * friction);
        }
    }
    protected float getFlyingSpeed() { return isNoGravity() ? getSpeed() * 0.1F : 0.02F; }

    // ---- daño y muerte
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Unlike the game, there is no shield blocking, no totem check before dying and no death
        // sound.
        if (isInvulnerableTo(source) || level().isClientSide() || isDeadOrDying()) return false;
        DamageContainer container = new DamageContainer(source, amount);
        if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, container)).isCanceled()) return false;
        damageContainers.push(container);
        try {
            amount = Math.max(0.0F, container.getNewDamage());
            if (isSleeping()) stopSleeping();
            boolean full = true;
            if (invulnerableTime > 10) {
                if (amount <= lastHurt) return false;
                actuallyHurt(source, amount - lastHurt);
                lastHurt = amount;
                full = false;
            } else {
                lastHurt = amount;
                invulnerableTime = 20;
                actuallyHurt(source, amount);
                hurtDuration = 10;
                hurtTime = hurtDuration;
            }
            Entity attacker = source.getEntity();
            if (attacker instanceof LivingEntity living && !(attacker instanceof Player p && p.isSpectator())) setLastHurtByMob(living);
            if (attacker instanceof Player p) { lastHurtByPlayerTime = 100; lastHurtByPlayer = p; }
            if (full) {
                hurtMarked = true;
                Entity direct = source.getDirectEntity();
                if (direct != null && direct != this) knockback(0.4, direct.getX() - getX(), direct.getZ() - getZ());
            }
            if (isDeadOrDying()) die(source);
            else if (full) playHurtSound(source);
            return true;
        } finally {
            damageContainers.pop();
        }
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return;
        DamageContainer container = damageContainers.isEmpty() ? new DamageContainer(source, amount) : damageContainers.peek();
        float armor = (float) attr(Attributes.ARMOR);
        // Unlike the game, armor takes min(20, armor)/25 off, with no toughness term, no
        // damage-dependent term and no bypass for sources tagged to ignore armor. For 8 damage
        // against 10 armor: here 8 × (1 − 10/25) = 4.8, while the game clamps 10 − 8/2 = 6 into
        // [2, 20] and gives 8 × (1 − 6/25) = 6.08.
        amount = amount * (1.0F - Math.min(20.0F, armor) / 25.0F);
        MobEffectInstance res = getEffect(MobEffects.DAMAGE_RESISTANCE);
        if (res != null) amount = Math.max(0.0F, amount * (1.0F - 0.2F * (res.getAmplifier() + 1)));
        container.setNewDamage(amount);
        // Unlike NeoForge, no LivingDamageEvent.Pre is posted and absorption is not spent before
        // health.
        if (amount != 0.0F) setHealth(getHealth() - amount);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, container));
    }

    /**
     * Posts no LivingKnockBackEvent, unlike NeoForge, so knockback cannot be cancelled or changed
     * by listeners.
     */
    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - attr(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0) return;
        hasImpulse = true;
        Vec3 v = getDeltaMovement(), k = new Vec3(x, 0.0, z).normalize().scale(strength);
        setDeltaMovement(v.x / 2.0 - k.x, onGround() ? Math.min(0.4, v.y / 2.0 + strength) : v.y, v.z / 2.0 - k.z);
    }

    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = NeoForge.EVENT_BUS.post(new LivingFallEvent(this, distance, multiplier));
        if (event.isCanceled()) return false;
        int damage = (int) Math.ceil((event.getDistance() - attr(Attributes.SAFE_FALL_DISTANCE)) * event.getDamageMultiplier() * attr(Attributes.FALL_DAMAGE_MULTIPLIER));
        if (damage <= 0) return false;
        hurt(source, damage);
        return true;
    }

    public void die(DamageSource source) {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        if (isRemoved() || dead) return;
        dead = true;
        if (level() instanceof ServerLevel sl) dropAllDeathLoot(sl, source);
        setPose(Pose.DYING);
    }

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        // Drops nothing by itself; in the game this also drops the loot table, equipment and
        // experience, and posts LivingDropsEvent.
        dropCustomDeathLoot(level, source, lastHurtByPlayerTime > 0);
    }
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) { }

    protected void tickDeath() {
        deathTime++;
        if (deathTime >= 20 && !level().isClientSide() && !isRemoved()) remove(RemovalReason.KILLED);
    }

    @Override public void kill() { hurt(damageSources().genericKill(), Float.MAX_VALUE); }

    protected SoundEvent getHurtSound(DamageSource source) { return null; }
    protected SoundEvent getDeathSound() { return null; }
    protected void playHurtSound(DamageSource source) { SoundEvent s = getHurtSound(source); if (s != null) playSound(s, 1.0F, 1.0F); }

    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
    public void setLastHurtByMob(LivingEntity mob) { lastHurtByMob = mob; lastHurtByMobTimestamp = tickCount; }
    public void setLastHurtByPlayer(Player player) { lastHurtByPlayer = player; lastHurtByPlayerTime = tickCount; }
    public LivingEntity getLastHurtMob() { return lastHurtMob; }
    public void setLastHurtMob(Entity entity) { if (entity instanceof LivingEntity l) lastHurtMob = l; }
    public LivingEntity getLastAttacker() { return getLastHurtByMob(); }

    public boolean doHurtTarget(Entity target) { setLastHurtMob(target); return false; }
    public boolean canAttack(LivingEntity target) { return !(target instanceof Player p && (p.isCreative() || p.isSpectator())) && !target.isInvulnerable() && target.isAlive(); }

    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 from = new Vec3(getX(), getEyeY(), getZ()), to = new Vec3(other.getX(), other.getEyeY(), other.getZ());
        return to.distanceTo(from) <= 128.0
                && level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }

    // ---- dormir
    public boolean isSleeping() { return sleepingPos != null; }
    public void startSleeping(BlockPos pos) { sleepingPos = pos; setPose(Pose.SLEEPING); setPos(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5); setDeltaMovement(Vec3.ZERO); }
    public void stopSleeping() { sleepingPos = null; setPose(Pose.STANDING); }

    // ---- guardado
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        // Unlike the game, active effects, attributes, absorption and the brain are neither
        // written nor read, so they are lost when the entity is saved and loaded.
        tag.putFloat("Health", getHealth());
        tag.putShort("HurtTime", (short) hurtTime);
        tag.putShort("DeathTime", (short) deathTime);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) setHealth(tag.getFloat("Health"));
        hurtTime = tag.getShort("HurtTime");
        deathTime = tag.getShort("DeathTime");
    }
}
