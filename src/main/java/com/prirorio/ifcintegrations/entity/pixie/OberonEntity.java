/*
 * Runs a five-phase boss mob whose current phase is set by its remaining health fraction and tied
 * to one wool colour. Player-caused damage is refused while a block of that colour lies within a
 * box around it. Every 10 server ticks it rechecks neutrality (a nearby royal pixie bound to the
 * nearest player), phase and protection. On other ticks aiStep drives the phase behaviour: a
 * slowness hit, a heat debuff that forces metal out of hands, leaps, drifting vortices and
 * short-lived clones. Clones share the class but skip the boss bar, phase logic and abilities, and
 * vanish on any hit. A phase change clears the heat victim and vortex state.
 */
package com.prirorio.ifcintegrations.entity.pixie;

import com.iafenvoy.iceandfire.registry.IafParticles;
import com.iafenvoy.iceandfire.registry.IafSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class OberonEntity extends Monster {
    /**
     * Phase and wool-broken flags are synced so the client side can read them; the wool-broken
     * flag is reset to false on every phase change and is set only through setWoolBroken.
     */
    private static final EntityDataAccessor<Integer> DATA_PHASE = SynchedEntityData.defineId(OberonEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> DATA_WOOL_BROKEN = SynchedEntityData.defineId(OberonEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Purple boss bar that darkens the screen; its progress is refreshed every server tick for the
     * real boss, and clones hide it.
     */
    private final ServerBossEvent bossEvent = (ServerBossEvent) new ServerBossEvent(this.getDisplayName(), BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS).setDarkenScreen(true);

    /**
     * Clones are discarded on any damage and skip the boss bar, the phase recompute, abilities and
     * clone spawning.
     */
    private boolean isClone = false;
    /**
     * Clones spawned by this boss; the 240-tick phase 5 refill prunes dead entries and tops up
     * while fewer than four remain.
     */
    private final List<OberonEntity> activeClones = new ArrayList<>();
    private final List<VortexPoint> activeVortices = new ArrayList<>();

    private int currentPhase = 1;
    /**
     * Starts true, so player hits are refused until the first 10-tick rescan decides otherwise.
     */
    private boolean isInvulnerable = true;
    private boolean isNeutral = false;
    /**
     * Limits each leap to one landing hit; cleared right after each launch.
     */
    private boolean hasDealtJumpDamage = false;

    /**
     * Ticks down only while a player is the target; at zero the phase ability fires and it resets
     * to 100 ticks.
     */
    private int abilityCooldown = 0;
    /**
     * Remaining ticks of the phase 2 heat effect on targetVictim, set to 200 when it starts.
     */
    private int heatTimer = 0;

    @Nullable
    private Player targetVictim = null;

    public OberonEntity(EntityType<? extends OberonEntity> type, Level worldIn) {
        super(type, worldIn);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // The parent entries must be defined first; both defaults match the starting phase 1 and
        // an unbroken wool.
        super.defineSynchedData(builder);
        builder.define(DATA_PHASE, 1);
        builder.define(DATA_WOOL_BROKEN, false);
    }

    /**
     * Phase thresholds are fractions of this maximum health, e.g. 300 of 400 is 0.75, which is
     * phase 2.
     */
    public static AttributeSupplier.Builder bakeAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 400.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.15D)
                .add(Attributes.ATTACK_DAMAGE, 12.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D)
                .add(Attributes.ARMOR, 15.0D)
                .add(Attributes.FOLLOW_RANGE, 35.0D);
    }

    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        // Returning false avoids fall damage, which matters because phase 3 launches the boss into
        // the air.
        return false;
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.2D, false));
        this.goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 10.0F));
        this.goalSelector.addGoal(4, new RandomLookAroundGoal(this));

        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // The predicate reads isNeutral each time the goal searches, so a neutral boss never picks
        // a player this way, though HurtByTargetGoal can still set one.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false, e -> !this.isNeutral));
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (!this.level().isClientSide) {
            // Clones skip this so their hidden bar is never touched.
            if (!isClone) this.bossEvent.setProgress(this.getHealth() / this.getMaxHealth());

            if (this.tickCount % 10 == 0) {
                this.updateNeutralityStatus();
                if (!isClone) this.updatePhaseAndInvulnerability();
            }

            // A neutral boss drops a player target and returns, skipping leaps, abilities,
            // vortices and heat for that tick.
            if (isNeutral && this.getTarget() instanceof Player) {
                this.setTarget(null);
                return;
            }

            // Phase 3: stands still and leaps at the target instead of walking
            if (this.getCurrentPhase() == 3 && this.getTarget() != null && !isClone) {
                // Zero base speed stops walking in phase 3; the else branch restores 0.15, which
                // must stay equal to the MOVEMENT_SPEED in bakeAttributes.
                this.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.0D);

                // A leap starts only when the boss is on the ground on a tick divisible by 60.
                if (this.onGround() && this.tickCount % 60 == 0) {
                    this.performMegaLeap(this.getTarget());
                    this.hasDealtJumpDamage = false;
                }

                // Impact is checked on every airborne tick until a player is hit.
                if (!this.onGround()) {
                    this.checkLeapImpact();
                }
            } else {
                this.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.15D);
            }

            // Phase 3 has no ability, but the cooldown still resets to 100 when it comes due.
            if (this.getTarget() instanceof Player target && !isClone) {
                if (abilityCooldown > 0) {
                    abilityCooldown--;
                } else {
                    this.executePhaseAbility(target);
                    abilityCooldown = 100;
                }
            }

            // Every 240 ticks in phase 5, dead clones are pruned and one is added while fewer than
            // four remain.
            if (this.getCurrentPhase() == 5 && !isClone && this.tickCount % 240 == 0) {
                activeClones.removeIf(c -> !c.isAlive());
                if (activeClones.size() < 4) this.spawnSingleClone();
            }

            if (!activeVortices.isEmpty()) this.updateVortices();

            // Una víctima que muere o sale del mundo se suelta: ya no se le hace soltar nada.
            if (targetVictim != null && !targetVictim.isAlive()) targetVictim = null;
            // Heat runs only in phase 2; a phase change also zeroes heatTimer and clears the
            // victim.
            if (this.getCurrentPhase() == 2 && heatTimer > 0 && targetVictim != null) {
                this.applyHeatLogic(targetVictim);
                heatTimer--;
                // Flames are sent every fifth tick, two particles each time, about one block above
                // the victim.
                if (this.tickCount % 5 == 0) {
                    ((ServerLevel)this.level()).sendParticles(ParticleTypes.FLAME,
                            targetVictim.getX(), targetVictim.getY() + 1.0, targetVictim.getZ(), 2, 0.3, 0.5, 0.3, 0.02);
                }
                // The victim is released as soon as the timer runs out.
                if (heatTimer <= 0) targetVictim = null;
            }
        }
    }

    private void performMegaLeap(LivingEntity target) {
        // The launch follows the full 3D direction to the target. A target 10 blocks east on level
        // ground gives (1,0,0), so the velocity is (1.6, 0.85, 0).
        Vec3 dir = target.position().subtract(this.position()).normalize();
        this.setDeltaMovement(dir.scale(1.6).add(0, 0.85, 0));
    }

    private void checkLeapImpact() {
        if (hasDealtJumpDamage) return;
        // Every player within 3.5 blocks of the hitbox is thrown 6.5 away and 1.4 up and takes 12
        // damage; hurtMarked makes the new velocity reach the client.
        List<Player> targets = this.level().getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(3.5));
        if (!targets.isEmpty()) {
            targets.forEach(p -> {
                Vec3 push = p.position().subtract(this.position()).normalize().scale(6.5).add(0, 1.4, 0);
                p.setDeltaMovement(push);
                p.hurt(this.level().damageSources().mobAttack(this), 12.0F);
                p.hurtMarked = true;
            });
            // Set only after a hit, so an empty check leaves later airborne ticks still able to
            // hit.
            hasDealtJumpDamage = true;
        }
    }

    private void updateNeutralityStatus() {
        // With no player within 15 blocks, isNeutral and the bar's visibility keep their previous
        // values.
        Player nearest = this.level().getNearestPlayer(this, 15.0D);
        if (nearest != null) {
            List<RoyalPixieEntity> pixies = this.level().getEntitiesOfClass(RoyalPixieEntity.class, this.getBoundingBox().inflate(15.0D));
            this.isNeutral = pixies.stream().anyMatch(p -> {
                UUID boundId = p.getBoundPlayerId();
                return boundId != null && boundId.equals(nearest.getUUID());
            });
            this.bossEvent.setVisible(!isNeutral);
        }
    }

    private void updatePhaseAndInvulnerability() {
        float healthFraction = this.getHealth() / this.getMaxHealth();
        int oldPhase = this.entityData.get(DATA_PHASE);
        int newPhase = 1;
        // Boundaries are exclusive, so exactly 0.8 of health is phase 2 and 0.5 is phase 3.
        if (healthFraction > 0.8) newPhase = 1; else if (healthFraction > 0.6) newPhase = 2;
        else if (healthFraction > 0.4) newPhase = 3; else if (healthFraction > 0.2) newPhase = 4; else newPhase = 5;

        // Only a real change resets heat, vortices and the wool-broken flag; invulnerability is
        // rescanned every call either way.
        if (oldPhase != newPhase) {
            targetVictim = null;
            heatTimer = 0;
            activeVortices.clear();
            this.entityData.set(DATA_PHASE, newPhase);
            this.entityData.set(DATA_WOOL_BROKEN, false);
        }
        this.currentPhase = newPhase;
        // The boss is protected for as long as any block of the phase's wool colour exists in the
        // scan box.
        this.isInvulnerable = this.scanForBlock(getWoolForPhase(newPhase));
    }

    private Block getWoolForPhase(int phase) {
        return switch(phase) {
            case 1 -> Blocks.GREEN_WOOL; case 2 -> Blocks.ORANGE_WOOL;
            case 3 -> Blocks.YELLOW_WOOL; case 4 -> Blocks.WHITE_WOOL;
            case 5 -> Blocks.BLUE_WOOL; default -> Blocks.AIR;
        };
    }

    private boolean scanForBlock(Block target) {
        BlockPos origin = this.blockPosition();
        // The box is lopsided, from -20 to +15 on x and z and from -10 to +5 on y. That is 36 by
        // 16 by 36, or 20,736 positions read on each 10-tick scan.
        for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-20, -10, -20), origin.offset(15, 5, 15))) {
            if (this.level().getBlockState(pos).is(target)) return true;
        }
        return false;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // A clone is removed by any damage, from any source, and reports no damage taken.
        if (isClone) { this.poof(); return false; }
        // Only player-caused damage is refused; other sources still hurt a protected boss, and the
        // refusal plays a taunt and alerts meliads.
        if (isInvulnerable && source.getEntity() instanceof Player) {
            this.playSound(IafSounds.PIXIE_TAUNT.get(), 1.0F, 0.5F);
            alertNearbyMeliads(source.getEntity());
            return false;
        }
        boolean wasHurt = super.hurt(source, amount);
        // Meliads are also sent after any living attacker whose hit landed.
        if (wasHurt && source.getEntity() instanceof LivingEntity attacker) alertNearbyMeliads(attacker);
        return wasHurt;
    }

    private void alertNearbyMeliads(Entity attacker) {
        if (attacker instanceof LivingEntity livingAttacker) {
            // Every meliad within 25 blocks of the hitbox is retargeted at the attacker.
            List<MeliadEntity> meliads = this.level().getEntitiesOfClass(MeliadEntity.class, this.getBoundingBox().inflate(25.0D));
            for (MeliadEntity meliad : meliads) meliad.setTarget(livingAttacker);
        }
    }

    private void executePhaseAbility(Player player) {
        switch (getCurrentPhase()) {
            // Amplifier 4 is Slowness V, lasting 60 ticks.
            case 1 -> player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 4));
            case 2 -> activateHeatEffect(player);
            case 4 -> initVortices();
            case 5 -> spawnSingleClone();
        }
    }

    private void initVortices() {
        // Recasting replaces the old vortices with three new ones at the boss, 120 degrees apart,
        // each lasting 300 ticks.
        activeVortices.clear();
        for (int i = 0; i < 3; i++) {
            activeVortices.add(new VortexPoint(this.position(), 300, i * (2.0 * Math.PI / 3)));
        }
        this.playSound(IafSounds.PIXIE_IDLE.get(), 1.0F, 0.5F);
    }

    private void updateVortices() {
        // Expired vortices are removed before the loop, so one reaching zero is dropped on the
        // next tick.
        activeVortices.removeIf(v -> v.ticksLeft <= 0);
        ServerLevel serverLevel = (ServerLevel) this.level();
        for (VortexPoint vortex : activeVortices) {
            vortex.ticksLeft--;
            // The shared oscillation varies step length between 0.10 and 0.60 blocks per tick for
            // all vortices alike.
            double drift = Math.sin(this.tickCount * 0.15) * 0.25;
            double moveX = Math.cos(vortex.baseAngle) * (0.35 + drift);
            double moveZ = Math.sin(vortex.baseAngle) * (0.35 + drift);
            Vec3 nextPosVec = vortex.pos.add(moveX, 0, moveZ);
            // If the next position is not air, the vortex stays put this tick and turns about 180
            // degrees, give or take half a radian.
            if (!this.level().getBlockState(BlockPos.containing(nextPosVec)).isAir()) {
                vortex.baseAngle += Math.PI + ((random.nextDouble() - 0.5));
            } else {
                vortex.pos = nextPosVec;
            }

            for (int i = 0; i < 12; i++) {
                float ratio = i / 12.0f;
                // The spiral widens quadratically: particle 0 sits at radius 0.2, particle 6 at
                // 1.2 and particle 11 at about 3.56. It rises 0.55 per step, up to 6.05.
                double radius = 0.2 + (ratio * ratio) * 4.0;
                double angle = (this.tickCount * 0.45) + (i * 0.6);
                double px = vortex.pos.x + Math.cos(angle) * radius;
                double pz = vortex.pos.z + Math.sin(angle) * radius;
                double py = vortex.pos.y + (i * 0.55);
                serverLevel.sendParticles(ParticleTypes.CLOUD, px, py, pz, 1, 0.05, 0.05, 0.05, 0.01);
                if (this.tickCount % 3 == 0) {
                    serverLevel.sendParticles(IafParticles.DRAGON_FROST.get(), px, py, pz, 1, 0.02, 0.02, 0.02, 0.01);
                }
            }

            // The catch box is centred 3 blocks above the vortex base, 5.5 wide and 7 tall.
            AABB vortexBox = AABB.ofSize(vortex.pos.add(0, 3, 0), 5.5, 7.0, 5.5);
            serverLevel.getEntitiesOfClass(Player.class, vortexBox).forEach(p -> {
                Vec3 diff = vortex.pos.subtract(p.position());
                // Above 15 ticks left, players get a sideways swirl perpendicular to the pull,
                // plus a lift that grows with height above the base and a 0.25 pull inward.
                if (vortex.ticksLeft > 15) {
                    double hFactor = (p.getY() - vortex.pos.y) * 0.12;
                    Vec3 rot = new Vec3(-diff.z, 0.22 + hFactor, diff.x).normalize().scale(0.6);
                    p.setDeltaMovement(p.getDeltaMovement().add(rot).add(diff.normalize().scale(0.25)));
                } else if (vortex.ticksLeft == 15) {
                    p.setDeltaMovement(p.position().subtract(vortex.pos).normalize().add(0, 1.6, 0).scale(2.8));
                    this.playSound(IafSounds.PIXIE_HURT.get(), 1.0F, 0.5F);
                }
                p.hurtMarked = true;
            });
        }
    }

    private void spawnSingleClone() {
        OberonEntity clone = new OberonEntity((EntityType<? extends OberonEntity>) this.getType(), this.level());
        // The clone lands within 3.5 blocks on x and z at the boss's height, facing the same way.
        clone.moveTo(this.getX() + (random.nextDouble() - 0.5) * 7, this.getY(), this.getZ() + (random.nextDouble() - 0.5) * 7, this.getYRot(), this.getXRot());
        // Marking it as a clone before adding it keeps it off the boss bar when players start
        // tracking it.
        clone.setAsClone(true);
        clone.setTarget(this.getTarget());
        this.level().addFreshEntity(clone);
        activeClones.add(clone);
    }

    private void activateHeatEffect(Player target) {
        targetVictim = target;
        heatTimer = 200;
        // Casting again replaces the victim and restarts the 200-tick timer.
        targetVictim.displayClientMessage(Component.translatable("entity.ifcintegrations.oberon.heat_overload"), true);
        this.playSound(IafSounds.FIREDRAGON_BREATH.get(), 1.0F, 1.2F);
    }

    private void applyHeatLogic(Player player) {
        // Metal in either hand is dropped as a copy and the held stack emptied, so it cannot
        // simply be kept in hand.
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            if (isMetal(stack)) {
                player.drop(stack.copy(), true);
                stack.setCount(0);
                player.displayClientMessage(Component.translatable("entity.ifcintegrations.oberon.drop_metal"), true);
            }
        }
        // Worn metal armour costs 2 hot-floor damage every 20 boss ticks while the heat lasts.
        if (this.tickCount % 20 == 0) {
            boolean wearingMetal = false;
            for (ItemStack armorStack : player.getArmorSlots()) {
                if (isMetal(armorStack)) { wearingMetal = true; break; }
            }
            if (wearingMetal) player.hurt(this.level().damageSources().hotFloor(), 2.0F);
        }
    }

    /**
     * Metal means iron ingots, buckets, shears, iron-tier tools, iron or chain armour, or Ice and
     * Fire items named after silver, copper or steel.
     */
    private boolean isMetal(ItemStack stack) {
        if (stack.isEmpty()) return false;
        ResourceLocation res = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String path = res.getPath();
        if (stack.is(Items.IRON_INGOT) || stack.is(Items.BUCKET) || stack.is(Items.SHEARS)) return true;
        if (stack.getItem() instanceof TieredItem tiered && tiered.getTier() == Tiers.IRON) return true;
        if (stack.getItem() instanceof ArmorItem armor) {
            if (armor.getMaterial() == ArmorMaterials.IRON || armor.getMaterial() == ArmorMaterials.CHAIN) return true;
        }
        if (res.getNamespace().equals("iceandfire")) {
            // Any Ice and Fire item whose path contains "ice" is excluded first, even if it also
            // names a metal.
            if (path.contains("ice")) return false;
            return path.contains("silver") || path.contains("copper") || path.contains("steel") || path.contains("dragonsteel");
        }
        return false;
    }

    private void poof() {
        if (this.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.POOF, this.getX(), this.getY() + 1.0, this.getZ(), 15, 0.2, 0.2, 0.2, 0.05);
        }
        // Discarding removes the entity outright rather than killing it.
        this.discard();
    }

    public void setAsClone(boolean clone) {
        this.isClone = clone;
        // Passing false does not reshow the bar.
        if (clone) this.bossEvent.setVisible(false);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        // El clon se guarda como clon, para que al recargarse no vuelva como jefe completo.
        compound.putBoolean("IsClone", this.isClone);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        // Restoring through setAsClone also hides a reloaded clone's boss bar.
        this.setAsClone(compound.getBoolean("IsClone"));
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        // Clones are never added to the bar, and removal runs for any entity.
        if (!isClone) this.bossEvent.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        this.bossEvent.removePlayer(player);
    }

    /**
     * Mutable state for one vortex: position, remaining ticks and heading in radians, all changed
     * in place by updateVortices.
     */
    private static class VortexPoint {
        public Vec3 pos; public int ticksLeft; public double baseAngle;
        public VortexPoint(Vec3 pos, int ticksLeft, double baseAngle) { this.pos = pos; this.ticksLeft = ticksLeft; this.baseAngle = baseAngle; }
    }

    public Block getProtectedWoolForCurrentPhase() {
        // Same colour mapping as getWoolForPhase, but read from the synced phase so it also works
        // on the client; keep the two in step.
        return switch (this.getCurrentPhase()) {
            case 1 -> Blocks.GREEN_WOOL; case 2 -> Blocks.ORANGE_WOOL;
            case 3 -> Blocks.YELLOW_WOOL; case 4 -> Blocks.WHITE_WOOL;
            case 5 -> Blocks.BLUE_WOOL; default -> Blocks.AIR;
        };
    }

    public boolean isNeutral() { return this.isNeutral; }
    public boolean isInvulnerable() { return this.isInvulnerable; }
    /**
     * Reads the synced value, which only the real boss updates; a clone keeps its default of 1.
     */
    public int getCurrentPhase() { return this.entityData.get(DATA_PHASE); }
    public void setWoolBroken(boolean broken) { this.entityData.set(DATA_WOOL_BROKEN, broken); }
    public boolean isWoolBroken() { return this.entityData.get(DATA_WOOL_BROKEN); }

    @Override
    protected ResourceKey<LootTable> getDefaultLootTable() {
        // Drops come from the ifcintegrations loot table entities/oberon.
        return ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.fromNamespaceAndPath("ifcintegrations", "entities/oberon"));
    }

    @Override
    public boolean requiresCustomPersistence() { return true; }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) { return false; }
}
