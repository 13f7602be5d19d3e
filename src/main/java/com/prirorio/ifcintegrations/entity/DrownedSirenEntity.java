/*
 * A female villager-based mob that lives in water, sings, attacks players and tells wild sirens
 * apart from domestic ones by whether the villager profession is NONE. Six synced values
 * (animation set, singing, attracting, angry, growth stage, visual layer) are written on the
 * server and read on clients. On the server, aiStep derives the growth stage from age, runs down
 * the anger timer and heals at night in water. On the client, the same tick turns the synced flags
 * into four animation states. Swimming uses its own travel path in water, aiStep damps buoyancy
 * and baseTick keeps the air supply full.
 */
package com.prirorio.ifcintegrations.entity;

import com.prirorio.ifcintegrations.entity.ai.SirenSingGoal;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.relationship.Gender;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class DrownedSirenEntity extends VillagerEntityMCA {

    /**
     * Each key gets its default in defineSynchedData; the server sets the values and clients read
     * them for animations and rendering.
     */
    private static final EntityDataAccessor<Integer> ANIM_SET = SynchedEntityData.defineId(DrownedSirenEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> SINGING = SynchedEntityData.defineId(DrownedSirenEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> ATTRACTING = SynchedEntityData.defineId(DrownedSirenEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> IS_ANGRY = SynchedEntityData.defineId(DrownedSirenEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Integer> GROWTH_STAGE = SynchedEntityData.defineId(DrownedSirenEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> VISUAL_LAYER = SynchedEntityData.defineId(DrownedSirenEntity.class, EntityDataSerializers.INT);

    /**
     * Server-only countdown in ticks: setAngry(true) resets it to 200, and when aiStep brings it
     * to zero IS_ANGRY is cleared.
     */
    private int angryTimer = 0;

    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState swimAnimationState = new AnimationState();
    public final AnimationState singAnimationState = new AnimationState();
    public final AnimationState attractAnimationState = new AnimationState();
    /**
     * aiStep lowers this by one per tick on both sides, and estaEnCooldown reports true while it
     * is above zero.
     */
    public int cooldownCanto = 0;

    @SuppressWarnings("unchecked")
    public DrownedSirenEntity(EntityType<? extends VillagerEntityMCA> type, Level level) {
        // The parent constructor takes EntityType<VillagerEntityMCA>, so the wildcard type is
        // cast, which is why the unchecked warning is suppressed.
        super((EntityType<VillagerEntityMCA>) type, level, Gender.FEMALE);
        // Water costs nothing to the pathfinder while walkable ground costs 2, so routes through
        // water are preferred.
        this.setPathfindingMalus(PathType.WATER, 0.0F);
        this.setPathfindingMalus(PathType.WALKABLE, 2.0F);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // ANIM_SET is rerolled to 1..3 in finalizeSpawn; GROWTH_STAGE starts at 3 until the first
        // server aiStep recomputes it from age.
        builder.define(ANIM_SET, 1);
        builder.define(SINGING, false);
        builder.define(ATTRACTING, false);
        builder.define(IS_ANGRY, false);
        builder.define(GROWTH_STAGE, 3);
        builder.define(VISUAL_LAYER, 0);
    }

    @Override
    public void startSleeping(BlockPos pos) {
        // Sobrecarga vacía: las Sirenas nunca se acuestan.
        // NO llamamos a super() aquí para impedir que Minecraft cambie su Pose.
    }

    private void handleNightRecovery() {
        // Heals once every 20 ticks, so a siren at 40 of 50 health is full after 200 ticks at
        // night in water.
        if (!this.level().isClientSide && this.level().isNight() && this.isInWater()) {
            if (this.tickCount % 20 == 0) {
                if (this.getHealth() < this.getMaxHealth())
                    this.heal(1.0f);
            }
        }
    }

    public void setCooldownCanto(int ticks) {
        this.cooldownCanto = ticks;
    }

    public boolean estaEnCooldown() {
        return cooldownCanto > 0;
    }

    @Override
    public void die(DamageSource damageSource) {
        if (!this.esDomestica()) {
            // Si es salvaje, muere por una fuente genérica y sin atacante registrado,
            // para que no cuente como muerte causada por un jugador.
            DamageSource genericSource = this.level().damageSources().generic();
            this.setLastHurtByPlayer(null);
            this.setLastHurtByMob(null);
            super.die(genericSource);
        } else {
            super.die(damageSource);
        }
    }

    @Override
    public boolean canTakeItem(ItemStack itemStack) {
        return true;
    }

    @Override
    public boolean canPickUpLoot() {
        return true;
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        super.setItemSlot(slot, stack);
        if (!this.level().isClientSide) {
            // Only the server applies drop chances; a value above 1.0 makes any item it holds or
            // wears always drop on death.
            this.setDropChance(slot, 2.0f);
        }
    }

    @Override
    protected void populateDefaultEquipmentSlots(RandomSource pRandom, DifficultyInstance pDifficulty) {
        // Wild sirens spawn with no default equipment.
        if (this.esDomestica()) {
            super.populateDefaultEquipmentSlots(pRandom, pDifficulty);
        }
    }

    public int getSkinId() {
        // Gives 1..10 from the UUID's low bits, for example low bits of -23 give abs 23, 23 % 10 =
        // 3, so skin 4.
        return (int) ((Math.abs(this.getUUID().getLeastSignificantBits()) % 10L)) + 1;
    }

    public void setVisualLayer(int layer) {
        this.entityData.set(VISUAL_LAYER, layer);
    }

    public int getVisualLayer() {
        return this.entityData.get(VISUAL_LAYER);
    }

    @Override
    public void setVillagerData(VillagerData data) {
        // The old data is read before super so a profession change can be seen. The layer is
        // rerolled to 0 or 1 only when the profession changes to something other than NONE, and
        // becoming wild keeps the current layer.
        VillagerData old = this.getVillagerData();
        super.setVillagerData(data);
        if (old != null && !old.getProfession().equals(data.getProfession())
                && data.getProfession() != VillagerProfession.NONE) {
            this.setVisualLayer(this.random.nextInt(2));
        }
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType,
            @Nullable SpawnGroupData groupData) {
        // Both values are rolled before the parent finalizes the spawn: the animation set is 1, 2
        // or 3 and the layer is 0 or 1.
        this.entityData.set(ANIM_SET, this.random.nextInt(3) + 1);
        this.setVisualLayer(this.random.nextInt(2));
        return super.finalizeSpawn(level, difficulty, spawnType, groupData);
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        // Clients react to a flag change at once, starting the animation at the current tick so it
        // plays from the beginning; updateAnimationStates also reconciles the states each tick.
        super.onSyncedDataUpdated(key);
        if (this.level().isClientSide()) {
            if (SINGING.equals(key)) {
                if (this.isSinging())
                    this.singAnimationState.start(this.tickCount);
                else
                    this.singAnimationState.stop();
            }
            if (ATTRACTING.equals(key)) {
                if (this.isAttracting())
                    this.attractAnimationState.start(this.tickCount);
                else
                    this.attractAnimationState.stop();
            }
        }
    }

    /**
     * Attracting outranks singing, which outranks swim or idle, and only the chosen state runs.
     * startIfStopped keeps a running animation from restarting every tick.
     */
    private void updateAnimationStates() {
        if (this.level().isClientSide()) {
            if (this.isAttracting()) {
                this.idleAnimationState.stop();
                this.swimAnimationState.stop();
                this.singAnimationState.stop();
                this.attractAnimationState.startIfStopped(this.tickCount);
            } else if (this.isSinging()) {
                this.idleAnimationState.stop();
                this.swimAnimationState.stop();
                this.attractAnimationState.stop();
                this.singAnimationState.startIfStopped(this.tickCount);
            } else {
                this.attractAnimationState.stop();
                this.singAnimationState.stop();
                if (this.isInWaterOrBubble()) {
                    this.idleAnimationState.stop();
                    this.swimAnimationState.startIfStopped(this.tickCount);
                } else {
                    this.swimAnimationState.stop();
                    this.idleAnimationState.startIfStopped(this.tickCount);
                }
            }
        }
    }

    public int getAnimSet() {
        return this.entityData.get(ANIM_SET);
    }

    public void setSinging(boolean isSinging) {
        // A stage-0 siren cannot sing, so setSinging(true) stores false for it.
        this.entityData.set(SINGING, isSinging && this.getGrowthStage() != 0);
    }

    public boolean isSinging() {
        return this.entityData.get(SINGING);
    }

    public void setAttracting(boolean attracting) {
        this.entityData.set(ATTRACTING, attracting);
    }

    public boolean isAttracting() {
        return this.entityData.get(ATTRACTING);
    }

    public void setAngry(boolean angry) {
        this.entityData.set(IS_ANGRY, angry);
        // Only a true value resets the timer; setAngry(false) leaves the timer as it is.
        if (angry)
            this.angryTimer = 200;
    }

    public boolean isAngry() {
        return this.entityData.get(IS_ANGRY);
    }

    public int getGrowthStage() {
        return this.entityData.get(GROWTH_STAGE);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Parent attributes come first, then these values override or add to them.
        return VillagerEntityMCA.createAttributes()
                .add(Attributes.MAX_HEALTH, 50.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D)
                .add(Attributes.ATTACK_DAMAGE, 6.0D)
                .add(Attributes.FOLLOW_RANGE, 32.0D)
                .add(Attributes.STEP_HEIGHT, 1.1D);
    }

    public boolean esDomestica() {
        return this.getVillagerData().getProfession() != VillagerProfession.NONE;
    }

    @Override
    protected void registerGoals() {
        // Lower priority numbers win, so the sing goal at 0 can preempt melee at 1.
        this.goalSelector.addGoal(0, new SirenSingGoal(this));

        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.2D, false) {
            @Override
            public boolean canUse() {
                // Stage-0 sirens never start a melee attack.
                return super.canUse() && DrownedSirenEntity.this.getGrowthStage() > 0;
            }
        });

        this.targetSelector.addGoal(1, new HurtByTargetGoal(this) {
            @Override
            public boolean canUse() {
                // No retaliation against other sirens or any villager, even after being hurt by
                // one.
                if (super.canUse()) {
                    LivingEntity attacker = this.mob.getLastHurtByMob();
                    return !(attacker instanceof DrownedSirenEntity) && !(attacker instanceof AbstractVillager);
                }
                return false;
            }

            @Override
            protected void alertOthers() {
                // The search box reaches the follow range (32 by default) sideways and 10 blocks
                // up and down. Only sirens with no target and the same wild or domestic status as
                // this one are given the attacker.
                double followRange = this.mob.getAttributeValue(Attributes.FOLLOW_RANGE);
                AABB aabb = AABB.unitCubeFromLowerCorner(this.mob.position()).inflate(followRange, 10.0D, followRange);
                LivingEntity attacker = this.mob.getLastHurtByMob();
                for (DrownedSirenEntity siren : this.mob.level().getEntitiesOfClass(DrownedSirenEntity.class, aabb)) {
                    if (this.mob != siren && siren.getTarget() == null
                            && siren.esDomestica() == DrownedSirenEntity.this.esDomestica()) {
                        siren.setTarget(attacker);
                    }
                }
            }
        }.setAlertOthers());

        this.targetSelector.addGoal(2,
                new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false, livingEntity -> {
                    if (this.getGrowthStage() == 0 || this.esDomestica())
                        return false;
                    if (livingEntity instanceof Player player) {
                        ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);
                        return !BuiltInRegistries.ITEM.getKey(helmet.getItem()).toString()
                                .equals("iceandfire:earplugs");
                    }
                    return true;
                }));
    }

    @Override
    public boolean isAlliedTo(Entity entity) {
        // Sirens and all villagers count as allies, which makes doHurtTarget refuse to strike
        // them.
        return super.isAlliedTo(entity) || entity instanceof DrownedSirenEntity
                || entity instanceof AbstractVillager;
    }

    @Override
    public void aiStep() {
        super.aiStep();

        // Runs on both client and server, so both sides see the cooldown end at the same tick.
        if (this.cooldownCanto > 0)
            this.cooldownCanto--;

        if (!this.level().isClientSide) {
            int age = this.getAge();
            // Age 0 or above gives stage 3, -95000 to -1 gives 2, -287500 to -95001 gives 1, and
            // anything lower gives 0. For example, age -100000 fails the -95000 test but passes
            // -287500, giving stage 1.
            int stage = age >= 0 ? 3 : (age >= -95000 ? 2 : (age >= -287500 ? 1 : 0));
            if (this.entityData.get(GROWTH_STAGE) != stage)
                this.entityData.set(GROWTH_STAGE, stage);

            // Decrements before the check, so a timer set to 200 clears the flag on the 200th
            // server tick.
            if (this.angryTimer > 0 && --this.angryTimer <= 0)
                this.setAngry(false);

            this.handleNightRecovery();
        }
        // Called on both sides but only acts on the client.
        this.updateAnimationStates();

        if (this.isInWater()) {
            Vec3 motion = this.getDeltaMovement();
            // Upward speed is cut to 60%, then a steady 0.03 pull downward is added. For example,
            // a y speed of 0.1 becomes 0.06 and then 0.03, so sirens drift down unless travel
            // pushes them up.
            if (motion.y > 0)
                this.setDeltaMovement(motion.x, motion.y * 0.6D, motion.z);
            this.setDeltaMovement(this.getDeltaMovement().add(0.0D, -0.03D, 0.0D));
        }
    }

    @Override
    public void baseTick() {
        super.baseTick();
        // Set after super so the drop in air while submerged is undone each tick and the siren
        // never drowns.
        this.setAirSupply(300);
    }

    @Override
    public void travel(Vec3 travelVector) {
        // Applies input at 0.28, moves, then keeps 85% of the speed each tick and turns the body
        // to the head yaw. Bumping a wall adds 0.2 upward so the siren can climb over it.
        if (this.isEffectiveAi() && this.isInWater()) {
            this.moveRelative(0.28F, travelVector);
            this.move(MoverType.SELF, this.getDeltaMovement());
            this.setDeltaMovement(this.getDeltaMovement().scale(0.85D));
            this.setYRot(this.getYHeadRot());
            if (this.horizontalCollision)
                this.setDeltaMovement(this.getDeltaMovement().add(0.0D, 0.2D, 0.0D));
        } else {
            super.travel(travelVector);
        }
    }

    @Override
    public boolean doHurtTarget(Entity target) {
        // Babies and allies are never hit, and any successful hit makes the siren angry for 200
        // ticks.
        if (this.getGrowthStage() == 0 || this.isAlliedTo(target))
            return false;
        boolean hurt = super.doHurtTarget(target);
        if (hurt)
            this.setAngry(true);
        return hurt;
    }
}
