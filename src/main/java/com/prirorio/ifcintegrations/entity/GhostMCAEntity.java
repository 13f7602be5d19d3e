/*
 * A flying, wall-passing ghost built on the MCA villager that, when killed by anything other than
 * a ghost sword or an iceandfire silver weapon, goes dormant below the world for RESPAWN_TICKS and
 * then returns at full health to where it fell. Each server tick, tick() runs exactly one of three
 * modes: the dormant countdown, possession (the ghost parked at y=-100 while it steers a mob to
 * chase and hit a target), or normal drifting pulled back inside an optional home radius.
 * Separately, customServerAiStep swaps the goal-based AI for a hand-written hover-then-charge
 * combat loop when the ghost has a target or attacker, or when a ghost chest is nearby; leaving
 * combat re-registers the goals. Dormancy, possession, home and the two UUIDs live in fields
 * mirrored into persistent data by saveDormantData and read back once, on the first server tick,
 * by loadDormantData.
 */
package com.prirorio.ifcintegrations.entity;

import com.iafenvoy.iceandfire.registry.IafParticles;
import com.prirorio.ifcintegrations.entity.ai.GhostPossessGoal;

import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.MoveState;
import net.conczin.mca.entity.ai.relationship.Gender;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the MCA villager's brain, move state and interaction, while the overrides below make it
 * weightless, unpushable and free of fall damage, with its own travel and move control.
 */
public class GhostMCAEntity extends VillagerEntityMCA {

    /**
     * Decremented once per dormant server tick, so at the standard 20 ticks per second a dormant
     * ghost returns after 20 minutes.
     */
    private static final int RESPAWN_TICKS = 24000;
    /**
     * With 20 max health, the last 4 points can only be taken by a weapon that isDeadlySource
     * accepts.
     */
    private static final float LOW_HEALTH_THRESHOLD = 4.0f;
    private static final double HOME_RADIUS = 10.0;
    /**
     * Compared against squared distances, so the check against the 10-block radius (100) needs no
     * square root.
     */
    private static final double HOME_RADIUS_SQ = HOME_RADIUS * HOME_RADIUS;

    /**
     * The source of truth for dormancy; isInvisible, isPickable, isAttackable and both AI classes
     * check it directly.
     */
    private boolean isDormant = false;
    private int colorVariant = 0;
    private int respawnTimer = 0;
    /**
     * Guards the one-time loadDormantData call, which has to wait until the entity ticks in a
     * server level.
     */
    private boolean dataLoaded = false;
    /**
     * The last visibility chosen by updateDayNightVisibility, so fade particles appear only when
     * it changes.
     */
    private boolean wasInvisible = false;
    /**
     * Where the ghost stood when it went dormant; exitDormantMode teleports it back here.
     */
    private double dormantOriginX = 0, dormantOriginY = 0, dormantOriginZ = 0;

    /**
     * The centre of the HOME_RADIUS sphere; it is ignored while hasHome is false.
     */
    private double homeX = 0, homeY = 0, homeZ = 0;
    private boolean hasHome = false;

    private UUID originalVillagerUUID = null;
    private UUID killerPlayerUUID = null;

    private boolean isPossessing = false;
    private int possessionTimer = 0;
    private Mob possessionMob = null;
    private LivingEntity possessionTarget = null;
    private boolean friendlyPossession = false;
    private boolean combatMode = false;
    private LivingEntity combatTarget = null;
    /**
     * 0 means hovering in front of the target to scare it, 1 means charging; tickCombatAI switches
     * between them.
     */
    private int chargePhase = 0;
    private Vec3 chargeMovePos = null;
    /**
     * Counts the ticks spent within 3 blocks of the hover point; 30 of them start a charge.
     */
    private int chargeScareTicks = 0;
    /**
     * The ticks left before the next combat melee hit; set to 20 after each hit.
     */
    private int chargeAttackCooldown = 0;

    /**
     * Refreshed from the possessed mob every tick, so the ghost reappears at the mob's latest
     * position even after the mob has gone.
     */
    private double lastPossessedX = 0, lastPossessedY = 0, lastPossessedZ = 0;

    public GhostMCAEntity(EntityType<? extends VillagerEntityMCA> type, Level level) {
        super(type, level, Gender.MALE);
        // Replaces the ground move control so that setWantedPosition makes the ghost fly straight
        // through the air.
        this.moveControl = new GhostMoveControl(this);
        // Gives a value of 0, 1 or 2.
        this.colorVariant = level.random.nextInt(3);
    }

    public boolean isDormant() {
        return isDormant;
    }

    public int getColorVariant() {
        return colorVariant;
    }

    public boolean isPossessing() {
        return isPossessing;
    }

    public Mob getPossessionMob() {
        return possessionMob;
    }

    public LivingEntity getPossessionTarget() {
        return possessionTarget;
    }

    public boolean isFriendlyPossession() {
        return friendlyPossession;
    }

    public UUID getOriginalVillagerUUID() {
        return originalVillagerUUID;
    }

    public UUID getKillerPlayerUUID() {
        return killerPlayerUUID;
    }

    public void setOriginalVillagerUUID(UUID uuid) {
        this.originalVillagerUUID = uuid;
        // Written to persistent data straight away, as well as by saveDormantData later.
        getPersistentData().putUUID("OriginalVillagerUUID", uuid);
    }

    /**
     * A null only clears the field; any key stored earlier stays in persistent data and
     * loadDormantData would read it back.
     */
    public void setKillerPlayerUUID(UUID uuid) {
        this.killerPlayerUUID = uuid;
        if (uuid != null) {
            getPersistentData().putUUID("KillerPlayerUUID", uuid);
        }
    }

    /**
     * Persisted at once under the GhostHome keys, which loadDormantData reads when GhostHasHome is
     * true.
     */
    public void setHomePosition(double x, double y, double z) {
        this.homeX = x;
        this.homeY = y;
        this.homeZ = z;
        this.hasHome = true;
        CompoundTag data = getPersistentData();
        data.putDouble("GhostHomeX", x);
        data.putDouble("GhostHomeY", y);
        data.putDouble("GhostHomeZ", z);
        data.putBoolean("GhostHasHome", true);
    }

    /**
     * The four-argument form with friendly set to false, so the mob attacks only the given target.
     */
    public void startPossession(Mob mob, LivingEntity target, int duration) {
        startPossession(mob, target, duration, false);
    }

    /**
     * Records the mob's position before the ghost is moved away, then turns off the ghost's own AI
     * and visibility and parks it below the world. From then on tick() drives the mob, and the
     * duration counts down there one per tick.
     */
    public void startPossession(Mob mob, LivingEntity target, int duration, boolean friendly) {
        this.isPossessing = true;
        this.friendlyPossession = friendly;
        this.possessionTimer = duration;
        this.possessionMob = mob;
        this.possessionTarget = target;
        this.lastPossessedX = mob.getX();
        this.lastPossessedY = mob.getY();
        this.lastPossessedZ = mob.getZ();
        setNoAi(true);
        setInvisible(true);
        // Park the ghost body below the world while it controls the mob
        if (level() instanceof ServerLevel sl) {
            // The empty relative set makes the coordinates absolute; only Y changes, so the ghost
            // stays above the mob's column.
            this.teleportTo(sl, this.getX(), -100, this.getZ(), Set.of(), this.getYRot(), this.getXRot());
        }

        mob.setTarget(target);
        // Saving straight away means a reload during the possession resumes it through
        // loadDormantData.
        saveDormantData();

        // The effect is looked up by id; if it is not registered, the Optional is empty and the
        // possession runs without it, for the same number of ticks.
        mob.level().registryAccess().registry(Registries.MOB_EFFECT).flatMap(reg ->
                reg.getHolder(ResourceLocation.fromNamespaceAndPath("ifcintegrations", "ghostly_possession"))
        ).ifPresent(holder -> mob.addEffect(new MobEffectInstance(holder, duration, 0, false, false)));

        if (level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.SOUL, lastPossessedX, lastPossessedY + 1.0, lastPossessedZ,
                30, 0.4, 0.6, 0.4, 0.05);
            serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, lastPossessedX, lastPossessedY + 0.5, lastPossessedZ,
                15, 0.3, 0.3, 0.3, 0.03);
        }
    }

    /**
     * Releases the mob if it still exists, then clears every possession field and brings the ghost
     * back where the mob last stood. It is safe to call with a dead or missing mob, because the
     * last stored position is used.
     */
    public void endPossession() {
        if (possessionMob != null && !possessionMob.isRemoved()) {
            possessionMob.setTarget(null);
            possessionMob.getNavigation().stop();

            possessionMob.level().registryAccess().registry(Registries.MOB_EFFECT).flatMap(reg ->
                    reg.getHolder(ResourceLocation.fromNamespaceAndPath("ifcintegrations", "ghostly_possession"))
            ).ifPresent(possessionMob::removeEffect);
            // Takes the mob's final position so the ghost reappears exactly on it.
            this.lastPossessedX = possessionMob.getX();
            this.lastPossessedY = possessionMob.getY();
            this.lastPossessedZ = possessionMob.getZ();
        }
        this.isPossessing = false;
        this.friendlyPossession = false;
        this.possessionTimer = 0;
        this.possessionMob = null;
        this.possessionTarget = null;
        setNoAi(false);
        setInvisible(false);
        // Saves only after isPossessing is false, so a reload afterwards does not resume the
        // possession.
        saveDormantData();
        if (level() instanceof ServerLevel sl) {
            this.teleportTo(sl, lastPossessedX, lastPossessedY, lastPossessedZ, Set.of(), this.getYRot(), this.getXRot());
        }
        if (level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.SOUL, lastPossessedX, lastPossessedY + 1.0, lastPossessedZ,
                20, 0.3, 0.5, 0.3, 0.04);
        }
    }

    /**
     * Clears both goal selectors so no registered goal competes with tickCombatAI for movement or
     * target; exitCombatMode puts them back through registerGoals. The charge counters are reset
     * so every fight opens in the hover phase.
     */
    private void enterCombatMode(LivingEntity target) {
        this.combatMode = true;
        this.combatTarget = target;
        this.chargePhase = 0;
        this.chargeMovePos = null;
        this.chargeScareTicks = 0;
        this.chargeAttackCooldown = 0;
        this.goalSelector.removeAllGoals(g -> true);
        this.targetSelector.removeAllGoals(g -> true);
        this.setTarget(target);
        this.getNavigation().stop();
    }

    private void checkGhostChestTrigger() {
        if (combatMode || isDormant || isPossessing) return;
        // Runs once per second, because the scan below is costly.
        if (this.tickCount % 20 != 0) return;

        BlockPos gPos = this.blockPosition();
        int range = 5;
        // Scans an 11x11x11 cube, 1331 positions, around the ghost and compares each block's
        // registry id as text.
        for (BlockPos p : BlockPos.betweenClosed(gPos.offset(-range, -range, -range), gPos.offset(range, range, range))) {
            ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(level().getBlockState(p).getBlock());
            if (blockId.toString().equals("iceandfire:ghost_chest")) {
                Player nearest = level().getNearestPlayer(this, 32.0D);
                if (nearest != null && !nearest.isCreative() && !nearest.isSpectator()) {
                    enterCombatMode(nearest);
                }
                // Stops at the first ghost chest even when no suitable player was found.
                return;
            }
        }
    }

    private void exitCombatMode() {
        this.combatMode = false;
        this.combatTarget = null;
        this.chargePhase = 0;
        this.chargeMovePos = null;
        this.chargeScareTicks = 0;
        this.chargeAttackCooldown = 0;
        this.setTarget(null);
        this.getNavigation().stop();
        // registerGoals clears both selectors first, so calling it again leaves no duplicate
        // goals.
        registerGoals();
    }

    /**
     * Runs every server tick while combatMode is set, in place of the MCA brain. The fight ends
     * when the target dies, is removed or gets more than 15 blocks away. Within 1.4 blocks it hits
     * once every 20 ticks; otherwise it alternates between hovering to scare and charging.
     */
    private void tickCombatAI() {
        if (combatTarget == null || !combatTarget.isAlive() || combatTarget.isRemoved()) {
            exitCombatMode();
            return;
        }

        if (distanceTo(combatTarget) > 15.0) {
            exitCombatMode();
            return;
        }

        if (chargeAttackCooldown > 0) chargeAttackCooldown--;

        if (distanceTo(combatTarget) < 1.4 && chargeAttackCooldown <= 0) {
            doHurtTarget(combatTarget);
            chargeAttackCooldown = 20;
            // After a hit the ghost backs off into the hover phase and picks a fresh hover point.
            chargePhase = 0;
            chargeMovePos = null;
            return;
        }

        // Phase 0: hover in front of the target and scare it; phase 1: charge straight at it
        if (chargePhase == 0) {
            if (chargeMovePos == null) {
                Vec3 look = combatTarget.getLookAngle();
                // Four blocks ahead along the target's look direction, one block below eye level,
                // snapped to a block centre. For example, a target at (0, 64, 0) with eye height
                // 1.62 looking along +X gives (4, 64.62, 0), then block (4, 64, 0), then centre
                // (4.5, 64.5, 0.5).
                chargeMovePos = Vec3.atCenterOf(BlockPos.containing(
                    combatTarget.getX() + look.x * 4.0,
                    combatTarget.getY() + combatTarget.getEyeHeight() - 1.0,
                    combatTarget.getZ() + look.z * 4.0
                ));
            }
            getMoveControl().setWantedPosition(chargeMovePos.x, chargeMovePos.y, chargeMovePos.z, 1.0);

            // 9 is 3 squared, so scare ticks only add up while the ghost is within 3 blocks of the
            // hover point.
            if (distanceToSqr(chargeMovePos) < 9.0) {
                getLookControl().setLookAt(combatTarget, 30.0f, 30.0f);
                chargeScareTicks++;
                // The appearance particle can fire only on the third scare tick, with a
                // one-in-three chance, so at most once per hover.
                if (chargeScareTicks == 3 && getRandom().nextInt(3) == 0 && level() instanceof ServerLevel serverLevel) {
                    serverLevel.sendParticles(IafParticles.GHOST_APPEARANCE.get(), getX(), getY(), getZ(), 1, getId(), 0.0, 0.0, 0.0);
                }
                if (chargeScareTicks >= 30) {
                    chargePhase = 1;
                    chargeMovePos = null;
                    chargeScareTicks = 0;
                }
            }
        } else {
            // The charge point is taken again every tick at the target's mid-height, so the charge
            // follows a moving target at speed 1.2.
            Vec3 targetPos = combatTarget.position();
            chargeMovePos = new Vec3(targetPos.x, combatTarget.getY() + combatTarget.getEyeHeight() / 2.0f, targetPos.z);
            getMoveControl().setWantedPosition(chargeMovePos.x, chargeMovePos.y, chargeMovePos.z, 1.2);
            getLookControl().setLookAt(combatTarget, 30.0f, 30.0f);

            // 3 is about 1.73 blocks squared; reaching the target without landing a hit sends the
            // ghost back to hovering.
            if (distanceToSqr(chargeMovePos) < 3.0) {
                chargePhase = 0;
                chargeMovePos = null;
            }
        }
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.ATTACK_DAMAGE, 3.0)
                .add(Attributes.FOLLOW_RANGE, 64.0)
                .add(Attributes.ARMOR, 1.0);
    }

    /**
     * Checks only the main-hand item of the direct damager. A projectile is not a LivingEntity, so
     * shots never count; any item whose id starts with iceandfire:silver_ counts, as does the
     * ghost sword.
     */
    private boolean isDeadlySource(DamageSource source) {
        Entity attacker = source.getDirectEntity();
        if (attacker instanceof LivingEntity living) {
            ItemStack weapon = living.getMainHandItem();
            if (!weapon.isEmpty()) {
                String itemId = BuiltInRegistries.ITEM.getKey(weapon.getItem()).toString();
                return itemId.equals("iceandfire:ghost_sword") || itemId.startsWith("iceandfire:silver_");
            }
        }
        return false;
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        if (super.isInvulnerableTo(source)) return true;
        if (source.is(DamageTypeTags.IS_FIRE) ||
            source.is(DamageTypes.IN_WALL) || source.is(DamageTypes.CACTUS) ||
            source.is(DamageTypes.DROWN) || source.is(DamageTypes.FALLING_BLOCK) ||
            source.is(DamageTypes.FALLING_ANVIL) || source.is(DamageTypes.SWEET_BERRY_BUSH)) {
            return true;
        }

        // At low health only ghost-slaying weapons can still hurt it
        if (getHealth() <= LOW_HEALTH_THRESHOLD) {
            if (!isDeadlySource(source)) return true;
        }
        return false;
    }

    @Override
    public boolean isAttackable() {
        // A dormant ghost cannot be attacked.
        return !isDormant && super.isAttackable();
    }

    @Override
    public void die(DamageSource source) {
        if (isDeadlySource(source)) {
            super.die(source);
            return;
        }
        enterDormantMode();
    }

    /**
     * Records the origin before teleporting to y=-100, and restores health so the ghost is not
     * dead while it waits. Invulnerability and no-AI keep it inert until exitDormantMode.
     */
    private void enterDormantMode() {
        this.isDormant = true;
        this.respawnTimer = RESPAWN_TICKS;
        this.dormantOriginX = getX();
        this.dormantOriginY = getY();
        this.dormantOriginZ = getZ();
        this.setHealth(this.getMaxHealth());
        this.setInvulnerable(true);
        this.setNoAi(true);
        this.setTarget(null);
        this.getNavigation().stop();
        this.teleportTo(this.getX(), -100, this.getZ());
        saveDormantData();
    }

    /**
     * Undoes enterDormantMode: full health, AI back on, returned to the recorded origin with soul
     * particles, and the cleared state saved.
     */
    private void exitDormantMode() {
        this.isDormant = false;
        this.respawnTimer = 0;
        this.setInvulnerable(false);
        this.setNoAi(false);
        this.setHealth(this.getMaxHealth());
        if (level() instanceof ServerLevel sl) {
            this.teleportTo(sl, dormantOriginX, dormantOriginY, dormantOriginZ, Set.of(), this.getYRot(), this.getXRot());
        }
        if (level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.SOUL, dormantOriginX, dormantOriginY + 1.0, dormantOriginZ,
                20, 0.3, 0.5, 0.3, 0.02);
        }
        saveDormantData();
    }

    /**
     * Kept in persistent data so dormancy, the timer and the origin survive a reload, and so does a
     * possession: the mob, its target, the timer and the last mob position. loadDormantData reads
     * the same keys.
     */
    private void saveDormantData() {
        CompoundTag data = getPersistentData();
        data.putBoolean("GhostDormant", isDormant);
        data.putInt("GhostRespawnTimer", respawnTimer);
        data.putDouble("GhostOriginX", dormantOriginX);
        data.putDouble("GhostOriginY", dormantOriginY);
        data.putDouble("GhostOriginZ", dormantOriginZ);
        if (originalVillagerUUID != null) {
            data.putUUID("OriginalVillagerUUID", originalVillagerUUID);
        }
        if (killerPlayerUUID != null) {
            data.putUUID("KillerPlayerUUID", killerPlayerUUID);
        }
        data.putBoolean("GhostPossessing", isPossessing);
        // Possession keys are written only while possessing; old keys can remain, but load reads
        // them only when GhostPossessing is true.
        if (isPossessing && possessionMob != null) {
            data.putUUID("GhostPossessedMob", possessionMob.getUUID());
            if (possessionTarget != null) data.putUUID("GhostPossessionTarget", possessionTarget.getUUID());
            data.putBoolean("GhostFriendlyPossession", friendlyPossession);
            data.putInt("GhostPossessionTimer", possessionTimer);
            data.putDouble("GhostPossessedX", lastPossessedX);
            data.putDouble("GhostPossessedY", lastPossessedY);
            data.putDouble("GhostPossessedZ", lastPossessedZ);
        }
    }

    /**
     * Called once, from tick() after super.tick, on the first server tick, so that sl.getEntity
     * can find the saved mob and target. A ghost that was dormant is made inert and sent below the
     * world again, because those effects were not saved as such.
     */
    private void loadDormantData() {
        CompoundTag data = getPersistentData();
        // A ghost with no saved dormancy keeps its default field values.
        if (data.contains("GhostDormant")) {
            isDormant = data.getBoolean("GhostDormant");
            respawnTimer = data.getInt("GhostRespawnTimer");
            dormantOriginX = data.getDouble("GhostOriginX");
            dormantOriginY = data.getDouble("GhostOriginY");
            dormantOriginZ = data.getDouble("GhostOriginZ");
            if (isDormant) {
                this.setInvulnerable(true);
                this.setNoAi(true);
                this.setHealth(this.getMaxHealth());
                this.teleportTo(this.getX(), -100, this.getZ());
            }
        }
        if (data.hasUUID("OriginalVillagerUUID")) {
            originalVillagerUUID = data.getUUID("OriginalVillagerUUID");
        }
        if (data.hasUUID("KillerPlayerUUID")) {
            killerPlayerUUID = data.getUUID("KillerPlayerUUID");
        }
        // A saved possession goes on with the mob and target found again by UUID. A mob that is not
        // loaded ends it on this same tick, and the ghost reappears where the mob last stood.
        if (data.getBoolean("GhostPossessing") && level() instanceof ServerLevel sl) {
            isPossessing = true;
            // getEntity returns null for an entity that is not loaded, which gives a null mob, and
            // tick() then calls endPossession.
            possessionMob = sl.getEntity(data.getUUID("GhostPossessedMob")) instanceof Mob m ? m : null;
            possessionTarget = data.hasUUID("GhostPossessionTarget")
                    && sl.getEntity(data.getUUID("GhostPossessionTarget")) instanceof LivingEntity l ? l : null;
            friendlyPossession = data.getBoolean("GhostFriendlyPossession");
            possessionTimer = data.getInt("GhostPossessionTimer");
            lastPossessedX = data.getDouble("GhostPossessedX");
            lastPossessedY = data.getDouble("GhostPossessedY");
            lastPossessedZ = data.getDouble("GhostPossessedZ");
        }
        if (data.getBoolean("GhostHasHome")) {
            homeX = data.getDouble("GhostHomeX");
            homeY = data.getDouble("GhostHomeY");
            homeZ = data.getDouble("GhostHomeZ");
            hasHome = true;
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (!dataLoaded && !level().isClientSide) {
            dataLoaded = true;
            loadDormantData();
        }

        if (level().isClientSide) return;

        checkGhostChestTrigger();

        if (isDormant) {
            respawnTimer--;
            // Saving every 20 ticks means a reload loses at most about a second of the countdown.
            if (respawnTimer % 20 == 0) saveDormantData();
            if (respawnTimer <= 0) {
                exitDormantMode();
            }
        } else if (isPossessing) {
            // Pulls the ghost back down if anything lifted it above -90 during the possession.
            if (getY() > -90) {
                this.teleportTo(this.getX(), -100, this.getZ());
            }
            this.setDeltaMovement(Vec3.ZERO);

            if (possessionMob == null || !possessionMob.isAlive() || possessionMob.isRemoved()) {
                endPossession();
                return;
            }

            // A friendly possession hunts the nearest hostile mob within 16 blocks of the
            // possessed mob once the current target is gone, ends when none is left, and never
            // lets the mob target a player.
            if (friendlyPossession) {
                if (possessionTarget == null || !possessionTarget.isAlive() || possessionTarget.isRemoved()) {
                    LivingEntity newTarget = findNearbyHostileForPossessed(possessionMob);
                    if (newTarget == null) {
                        endPossession();
                        return;
                    }
                    possessionTarget = newTarget;
                }
                if (possessionMob.getTarget() instanceof Player) {
                    possessionMob.setTarget(null);
                }
            }
            // Paths toward a target more than 2 blocks away (4 squared). Closer than that, it
            // attacks every 20 ghost ticks: mobs that have an attack damage attribute use their
            // own attack, and the rest deal a flat 2.0 mob-attack damage.
            if (possessionTarget != null && possessionTarget.isAlive()) {
                possessionMob.setTarget(possessionTarget);
                double distSq = possessionMob.distanceToSqr(possessionTarget);
                if (distSq > 4.0) {
                    possessionMob.getNavigation().moveTo(possessionTarget, 1.2);
                } else {
                    possessionMob.getNavigation().stop();
                    if (tickCount % 20 == 0) {
                        if (possessionMob.getAttributes().hasAttribute(Attributes.ATTACK_DAMAGE)) {
                            possessionMob.doHurtTarget(possessionTarget);
                        } else {
                            possessionTarget.hurt(possessionTarget.damageSources().mobAttack(possessionMob), 2.0f);
                        }
                    }
                }
                double dx = possessionTarget.getX() - possessionMob.getX();
                double dz = possessionTarget.getZ() - possessionMob.getZ();
                // This turns the horizontal offset into Minecraft yaw in degrees; for example
                // dx=1, dz=0 gives -90, which faces +X.
                possessionMob.setYRot((float) (-Math.atan2(dx, dz) * (180D / Math.PI)));
                possessionMob.yBodyRot = possessionMob.getYRot();
            }

            this.lastPossessedX = possessionMob.getX();
            this.lastPossessedY = possessionMob.getY();
            this.lastPossessedZ = possessionMob.getZ();
            possessionTimer--;
            // Like the dormant countdown, the possession is written every 20 ticks.
            if (possessionTimer % 20 == 0) saveDormantData();
            if (possessionTimer <= 0) {
                endPossession();
            }
        } else {
            // Outside the home sphere the ghost gains 0.15 blocks per tick of velocity toward home
            // and drops its target, so it does not chase prey away from home.
            if (hasHome && !isWithinHome()) {
                Vec3 toHome = new Vec3(homeX - getX(), homeY - getY(), homeZ - getZ()).normalize().scale(0.15);
                this.setDeltaMovement(this.getDeltaMovement().add(toHome));
                this.setTarget(null);
            }
        }
    }

    private boolean isWithinHome() {
        // Having no home counts as being inside it, so the pull never triggers.
        if (!hasHome) return true;
        double dx = getX() - homeX;
        double dy = getY() - homeY;
        double dz = getZ() - homeZ;
        return dx * dx + dy * dy + dz * dz <= HOME_RADIUS_SQ;
    }

    /**
     * Moves a point that lies outside the home sphere back onto its surface, along the same
     * direction from home. For example, home (0, 64, 0) and target (20, 64, 0) give dir (20, 0,
     * 0), of length 20, which becomes (10, 0, 0), so the result is (10, 64, 0).
     */
    Vec3 clampToHome(double tx, double ty, double tz) {
        if (!hasHome) return new Vec3(tx, ty, tz);
        Vec3 dir = new Vec3(tx - homeX, ty - homeY, tz - homeZ);
        if (dir.lengthSqr() > HOME_RADIUS_SQ) {
            dir = dir.normalize().scale(HOME_RADIUS);
        }
        return new Vec3(homeX + dir.x, homeY + dir.y, homeZ + dir.z);
    }

    @Override
    public boolean isInvisible() {
        // Always invisible while dormant, whatever the stored flag says.
        return isDormant || super.isInvisible();
    }

    @Override
    public boolean isPickable() {
        // A dormant ghost cannot be hit by ray traces or clicks.
        return !isDormant && super.isPickable();
    }

    @Override
    public boolean shouldShowName() {
        return !isInvisible() && !isDormant && super.shouldShowName();
    }

    @Override
    protected ResourceKey<LootTable> getDefaultLootTable() {
        return ResourceKey.create(Registries.LOOT_TABLE,
                ResourceLocation.fromNamespaceAndPath("iceandfire", "entities/ghost"));
    }

    /**
     * Gives false when the effect is not registered.
     */
    private boolean playerHasGhostEffect(Player player) {
        return player.level().registryAccess().registry(Registries.MOB_EFFECT).flatMap(reg ->
                reg.getHolder(ResourceLocation.fromNamespaceAndPath("ifcintegrations", "ghostly_possession"))
        ).map(player::hasEffect).orElse(false);
    }

    @Override
    public @NotNull InteractionResult mobInteract(@NotNull Player player, @NotNull InteractionHand hand) {
        if (isInvisible() || isDormant) return InteractionResult.PASS;
        if (!playerHasGhostEffect(player)) return InteractionResult.PASS;
        return super.mobInteract(player, hand);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Set after super.aiStep on every step, so the ghost always moves through blocks.
        this.noPhysics = true;
        // Possession manages invisibility itself, so the day/night check must not override it.
        if (!isDormant && !isPossessing) {
            updateDayNightVisibility();
        }
    }

    @Override
    protected void customServerAiStep() {
        if (isDormant || isPossessing) return;
        if (combatMode) {
            tickCombatAI();
            return;
        }

        LivingEntity currentTarget = getTarget();
        if (currentTarget == null) currentTarget = getLastHurtByMob();
        if (currentTarget != null && currentTarget.isAlive()) {
            enterCombatMode(currentTarget);
            return;
        }

        super.customServerAiStep();
    }

    private void updateDayNightVisibility() {
        if (level().isClientSide()) return;
        boolean isDay = level().isDay();
        boolean canSeeSky = level().canSeeSky(blockPosition());
        int skyLight = level().getBrightness(LightLayer.SKY, blockPosition());
        // The ghost is hidden only by day, under open sky, with sky light above 8, so it stays
        // visible under cover or at night.
        boolean shouldBeInvisible = isDay && canSeeSky && skyLight > 8;
        if (shouldBeInvisible != wasInvisible) {
            spawnFadeParticles(shouldBeInvisible);
            wasInvisible = shouldBeInvisible;
        }
        setInvisible(shouldBeInvisible);
    }

    private void spawnFadeParticles(boolean fadingOut) {
        if (level() instanceof ServerLevel serverLevel) {
            // 15 soul particles when fading out and 25 when appearing, plus 10 flames each time,
            // spread across the bounding box.
            int count = fadingOut ? 15 : 25;
            for (int i = 0; i < count; i++) {
                serverLevel.sendParticles(ParticleTypes.SOUL,
                    getX() + (random.nextDouble() - 0.5) * getBbWidth(),
                    getY() + random.nextDouble() * getBbHeight(),
                    getZ() + (random.nextDouble() - 0.5) * getBbWidth(),
                    1, 0, 0.1, 0, 0.02);
            }
            for (int i = 0; i < 10; i++) {
                serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                    getX() + (random.nextDouble() - 0.5) * getBbWidth(),
                    getY() + random.nextDouble() * getBbHeight(),
                    getZ() + (random.nextDouble() - 0.5) * getBbWidth(),
                    1, 0, 0.05, 0, 0.01);
            }
        }
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.removeAllGoals(goal -> true);
        this.targetSelector.removeAllGoals(goal -> true);
        this.goalSelector.addGoal(1, new FloatGoal(this));
        this.goalSelector.addGoal(2, new GhostPossessGoal(this));
        this.goalSelector.addGoal(5, new GhostWanderGoal(this));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(6, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
    }

    @Override
    public void travel(@NotNull Vec3 travelVector) {
        if (this.isEffectiveAi() || this.isControlledByLocalInstance()) {
            this.moveRelative(0.1F, travelVector);
            this.move(MoverType.SELF, getDeltaMovement());
            this.setDeltaMovement(getDeltaMovement().scale(0.9D));
        } else {
            super.travel(travelVector);
        }
    }

    @Override
    public boolean isNoGravity() {
        return true;
    }

    @Override
    public boolean isPushable() {
        // Together with the empty doPush, this keeps the ghost from shoving or being shoved by
        // other entities.
        return false;
    }

    @Override
    protected void doPush(Entity entity) {
    }

    @Override
    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
    }

    /**
     * Picks the nearest living Enemy within 16 blocks of the possessed mob by squared distance,
     * skipping the mob itself, animals, villagers and other ghosts. It returns null on a client or
     * when none qualifies.
     */
    private LivingEntity findNearbyHostileForPossessed(Mob possessed) {
        if (!(possessed.level() instanceof ServerLevel)) return null;
        List<Mob> candidates = possessed.level().getEntitiesOfClass(Mob.class,
                possessed.getBoundingBox().inflate(16.0D));
        Mob best = null;
        double bestDist = Double.MAX_VALUE;
        for (Mob m : candidates) {
            // Only hostile mobs count, so a friendly possession never turns on golems, bats or
            // other harmless creatures.
            if (m == possessed || m instanceof Animal || m instanceof VillagerEntityMCA
                    || m instanceof GhostMCAEntity || !(m instanceof Enemy) || !m.isAlive()) continue;
            double dist = m.distanceToSqr(possessed);
            if (dist < bestDist) {
                bestDist = dist;
                best = m;
            }
        }
        return best;
    }
    /**
     * An occasional wander that runs only when the villager brain is neither told to stay nor
     * already walking somewhere.
     */
    static class GhostWanderGoal extends Goal {
        private final GhostMCAEntity ghost;

        public GhostWanderGoal(GhostMCAEntity ghost) {
            this.ghost = ghost;
            this.setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            if (ghost.isDormant || ghost.isPossessing) return false;
            boolean isStaying = ghost.getVillagerBrain().getMoveState() == MoveState.STAY;
            boolean hasTask = ghost.getBrain().getMemory(MemoryModuleType.WALK_TARGET).isPresent();
            // The one-in-60 chance keeps wandering rare when the goal selector checks it often.
            return !isStaying && !hasTask && ghost.getRandom().nextInt(60) == 0;
        }

        @Override
        public void start() {
            RandomSource random = ghost.getRandom();
            double angle = random.nextDouble() * Math.PI * 2;
            double dist = random.nextDouble() * HOME_RADIUS;
            // A random point up to HOME_RADIUS away from home, or from the ghost itself when it
            // has no home.
            double tx = (ghost.hasHome ? ghost.homeX : ghost.getX()) + Math.cos(angle) * dist;
            double tz = (ghost.hasHome ? ghost.homeZ : ghost.getZ()) + Math.sin(angle) * dist;
            // Half a block above the highest motion-blocking non-leaf block at that column, at
            // speed 0.6.
            BlockPos ground = ghost.level().getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BlockPos.containing(tx, 0, tz));
            ghost.getMoveControl().setWantedPosition(tx, ground.getY() + 0.5, tz, 0.6);
        }
    }

    /**
     * An inner class, so it runs against the ghost fields directly: it turns the MCA brain's walk
     * target into flight, and it also follows positions set through setWantedPosition by the
     * combat and wander code.
     */
    class GhostMoveControl extends MoveControl {
        private final GhostMCAEntity ghost;

        public GhostMoveControl(GhostMCAEntity ghost) {
            super(ghost);
            this.ghost = ghost;
        }

        @Override
        public void tick() {
            // It stays frozen while possessing or dormant, so nothing moves the parked body.
            if (ghost.isPossessing || ghost.isDormant) {
                this.operation = Operation.WAIT;
                ghost.setDeltaMovement(Vec3.ZERO);
                return;
            }

            if (ghost.getVillagerBrain().getMoveState() == MoveState.STAY) {
                this.operation = Operation.WAIT;
                // Halves the velocity each tick, so a staying ghost comes to a stop instead of
                // drifting.
                ghost.setDeltaMovement(ghost.getDeltaMovement().multiply(0.5, 0.5, 0.5));
                return;
            }

            // Follow the villager brain's walk target, kept within the home radius
            Optional<WalkTarget> walkTarget = ghost.getBrain().getMemory(MemoryModuleType.WALK_TARGET);
            if (walkTarget.isPresent()) {
                WalkTarget target = walkTarget.get();
                Vec3 raw = target.getTarget().currentPosition();
                // Aims 1.5 blocks above the walk target, then clamps that point into the home
                // sphere, so brain tasks cannot lead the ghost away from home.
                Vec3 clamped = ghost.clampToHome(raw.x, raw.y + 1.5, raw.z);
                this.wantedX = clamped.x;
                this.wantedY = clamped.y;
                this.wantedZ = clamped.z;
                this.speedModifier = target.getSpeedModifier();
                this.operation = Operation.MOVE_TO;
            }

            if (this.operation == Operation.MOVE_TO) {
                Vec3 vec = new Vec3(this.wantedX - ghost.getX(), this.wantedY - ghost.getY(), this.wantedZ - ghost.getZ());
                double dist = vec.length();
                double edgeLength = ghost.getBoundingBox().getSize();
                // It counts as arrived once it is closer than the bounding box size, and then
                // brakes by half.
                if (dist < edgeLength) {
                    this.operation = Operation.WAIT;
                    ghost.setDeltaMovement(ghost.getDeltaMovement().scale(0.5));
                } else {
                    // The push toward the wanted point has length speedModifier times 0.025 each
                    // tick, so a speed of 1.0 adds 0.025 blocks per tick toward it.
                    ghost.setDeltaMovement(ghost.getDeltaMovement().add(vec.scale(this.speedModifier * 0.5 * 0.05 / dist)));

                    // With no target it faces the way it is moving; with one it keeps facing the
                    // target, even during a charge.
                    if (ghost.getTarget() == null) {
                        Vec3 movement = ghost.getDeltaMovement();
                        ghost.setYRot(-((float) Mth.atan2(movement.x, movement.z)) * (180F / (float) Math.PI));
                    } else {
                        double dx = ghost.getTarget().getX() - ghost.getX();
                        double dz = ghost.getTarget().getZ() - ghost.getZ();
                        ghost.setYRot(-((float) Mth.atan2(dx, dz)) * (180F / (float) Math.PI));
                    }
                    ghost.yBodyRot = ghost.getYRot();
                }
            }
        }
    }
}
