/*
 * Defines a large, male, fearless villager variant that herds and breeds nearby cows and fights
 * hostile mobs. A synced growth stage, recomputed from age in aiStep, gates combat, herding and
 * breeding and picks the scale; babies (stage 0) do none of these. Fear is removed in three
 * places: panic-like goals are purged when goals are registered, and panic memories are erased
 * every server tick and every custom server AI step. Herding works two ways: tick pulls nearby
 * cows toward the entity each second, while a follow goal runs for at most 2400 ticks and then
 * starts a 6000-tick cooldown that tick counts down. A private goal breeds pairs of adult cows at
 * most once every 24000 game ticks.
 */
package com.prirorio.ifcintegrations.entity;

import java.util.EnumSet;
import java.util.List;
import java.util.Objects;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.relationship.Gender;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FollowMobGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GeryonEntity extends VillagerEntityMCA {


    /**
     * Synced so clients can read the stage; 0 is baby, 1 kid, 2 teen and 3 adult.
     */
    private static final EntityDataAccessor<Integer> GROWTH_STAGE = SynchedEntityData.defineId(GeryonEntity.class, EntityDataSerializers.INT);
    /**
     * Profession name seen on the previous server tick; a change re-rolls the clothing variant.
     */
    private String lastProfession = "";
    private int clothingVariant = 0;
    /**
     * Ticks left in the current herding run, set by the follow goal's start and counted down by
     * its tick.
     */
    private int shepherdTimer = 0;
    /**
     * Ticks before the follow goal may start again, set on its stop and counted down in tick.
     */
    private int shepherdCooldown = 0;

    public GeryonEntity(EntityType<? extends VillagerEntityMCA> type, Level level) {
        // Cast through the raw EntityType so the narrower generic type fits the parent
        // constructor; gender is fixed to male.
        super((EntityType) type, level, Gender.MALE);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Adult until aiStep computes the real stage from age on the server.
        builder.define(GROWTH_STAGE, 3); // default adult
    }

    @Override
    public void tick() {
        super.tick();

        if (!level().isClientSide) {

            // Counts down here rather than in the goal so the cooldown elapses even while the
            // follow goal is not running.
            if (shepherdCooldown > 0) {
                shepherdCooldown--;
            }

            // Detectar cambios de profesión
            String currentProf = this.getProfessionName();
            if (!Objects.equals(currentProf, lastProfession)) {
                lastProfession = currentProf;
                refreshClothingVariant();
            }

            // Anulación de cualquier miedo
            if (this.getBrain().isActive(Activity.PANIC) || this.getBrain().hasMemoryValue(MemoryModuleType.IS_PANICKING)) {
                this.getBrain().eraseMemory(MemoryModuleType.IS_PANICKING);
                this.getBrain().eraseMemory(MemoryModuleType.AVOID_TARGET);
                if (this.getBrain().isActive(Activity.PANIC)) {
                    this.getBrain().setActiveActivityIfPossible(Activity.IDLE);
                }
            }

            // Pastorear Vacas (cada segundo)
            if (this.tickCount % 20 == 0 && this.getGrowthStage() > 0) {
                List<Cow> nearbyCows = level().getEntitiesOfClass(Cow.class, this.getBoundingBox().inflate(12.0));
                for (Cow cow : nearbyCows) {
                    // Only idle cows are redirected, so a cow already walking keeps its path until
                    // it finishes.
                    if (cow.getNavigation().isDone()) {
                        cow.getNavigation().moveTo(this.getX(), this.getY(), this.getZ(), 1.0);
                    }
                    cow.getLookControl().setLookAt(this, 30.0F, 30.0F);
                    
                    // Partículas de corazón (cada dos segundos)
                    if (this.tickCount % 40 == 0 && level() instanceof ServerLevel serverLevel) {
                        serverLevel.sendParticles(ParticleTypes.HEART, cow.getX(), cow.getEyeY() + 0.5, cow.getZ(), 1, 0.3, 0.3, 0.3, 0.1);
                    }
                }
            }
        }
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (!level().isClientSide) {
            int age = this.getAge();
            int stage;
            // Example: age -100000 is below -95000 but not below -287500, so the stage is 1 (kid)
            // and getScale returns 0.8.
            if (age >= 0) stage = 3;        // Adult
            else if (age >= -95000) stage = 2;   // Teen
            else if (age >= -287500) stage = 1;  // Kid
            else stage = 0;                      // Baby

            // Writes only when the stage differs from the stored one.
            if (this.entityData.get(GROWTH_STAGE) != stage) {
                this.entityData.set(GROWTH_STAGE, stage);
            }
        }
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();

        // --- PURGA DE PÁNICO ---
        this.goalSelector.getAvailableGoals().removeIf(g -> 
            g.getPriority() != 0 && (
                g.getGoal().getClass().getSimpleName().toLowerCase().contains("panic") || 
                g.getGoal().getClass().getSimpleName().toLowerCase().contains("avoid") ||
                g.getGoal().getClass().getSimpleName().toLowerCase().contains("flee")
            )
        );

        // IA ROBUSTA DE REPRODUCCIÓN
        this.goalSelector.addGoal(0, new GeryonBreedGoal(this));

        // COMBATE (no bebés)
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.2, false) {
            @Override
            public boolean canUse() {
                // Stage 0 never starts a melee attack.
                return super.canUse() && GeryonEntity.this.getGrowthStage() > 0;
            }
        });

        // PASTOREO (con temporizador y enfriamiento)
        this.goalSelector.addGoal(2, new FollowMobGoal(this, 1.1, 3.0F, 10.0F) {
            @Override
            public boolean canUse() {
                // Needs a non-baby stage and an expired cooldown on top of the parent's
                // conditions.
                return super.canUse() && GeryonEntity.this.getGrowthStage() > 0 && GeryonEntity.this.shepherdCooldown <= 0;
            }

            @Override
            public void start() {
                super.start();
                GeryonEntity.this.shepherdTimer = 2400; // 2 minutos
            }

            @Override
            public boolean canContinueToUse() {
                // Ends the run after 2400 ticks even if a mob is still followed; stop then sets
                // the 6000-tick cooldown.
                return super.canContinueToUse() && GeryonEntity.this.shepherdTimer > 0;
            }

            @Override
            public void tick() {
                super.tick();
                if (GeryonEntity.this.shepherdTimer > 0) GeryonEntity.this.shepherdTimer--;
            }

            @Override
            public void stop() {
                super.stop();
                GeryonEntity.this.shepherdCooldown = 6000; // 5 minutos de cooldown
            }
        });

        this.goalSelector.addGoal(4, new WaterAvoidingRandomStrollGoal(this, 1.0));
        this.goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(6, new RandomLookAroundGoal(this));

        // TARGET Goals
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers());
        // Targets mobs within sight that implement Enemy, never another GeryonEntity; 10 is the
        // random check interval passed to the goal.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Mob.class, 10, true, false,
                (living) -> living instanceof Enemy && !(living instanceof GeryonEntity)));
    }

    /**
     * Picks two adult cows of one exact class, walks to their midpoint and spawns a calf once
     * within 5 blocks of either, giving up after 200 ticks.
     */
    private static class GeryonBreedGoal extends Goal {
        private final GeryonEntity geryon;
        /**
         * Starts at 0, so no breeding happens until game time reaches 24000.
         */
        private long lastBreedTime = 0;
        private Cow target1;
        private Cow target2;
        private int timer;

        public GeryonBreedGoal(GeryonEntity geryon) {
            this.geryon = geryon;
            // MOVE, LOOK and TARGET keep lower-priority goals that need these flags from running
            // alongside it.
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.TARGET));
        }

        @Override
        public boolean canUse() {
            if (geryon.getGrowthStage() <= 0 || !geryon.level().isDay()) return false;
            if (geryon.level().getGameTime() - lastBreedTime < 24000) return false;

            List<Cow> allCows = geryon.level().getEntitiesOfClass(Cow.class, geryon.getBoundingBox().inflate(16.0));
            // Needs 2 to 19 cows within 16 blocks; 20 or more counts as crowded.
            if (allCows.size() >= 20 || allCows.size() < 2) return false;

            // Age 0 marks a cow that is adult and not waiting after breeding; calves have negative
            // age and recent parents positive.
            List<Cow> adultCows = allCows.stream().filter(c -> c.getAge() == 0).toList();
            for (int i = 0; i < adultCows.size(); i++) {
                for (int j = i + 1; j < adultCows.size(); j++) {
                    // Exact class match keeps subclasses of Cow from pairing with plain cows; the
                    // first matching pair in list order wins.
                    if (adultCows.get(i).getClass() == adultCows.get(j).getClass()) {
                        this.target1 = adultCows.get(i);
                        this.target2 = adultCows.get(j);
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public boolean canContinueToUse() {
            // Ends when either cow dies, stop has cleared the targets, or 200 ticks have passed.
            return target1 != null && target1.isAlive() && target2 != null && target2.isAlive() && timer < 200;
        }

        @Override
        public void start() {
            this.timer = 0;
        }

        @Override
        public void tick() {
            this.timer++;
            
            // Ir hacia las vacas
            double midX = (target1.getX() + target2.getX()) / 2;
            double midZ = (target1.getZ() + target2.getZ()) / 2;
            // Keeps the entity's own Y and aims at the midpoint of the pair's X and Z.
            geryon.getNavigation().moveTo(midX, geryon.getY(), midZ, 1.2);
            
            geryon.getLookControl().setLookAt(target1);
            // Stopping the cows each tick holds them in place so the distance check can be met.
            target1.getNavigation().stop();
            target2.getNavigation().stop();
            target1.getLookControl().setLookAt(geryon);
            target2.getLookControl().setLookAt(geryon);

            // 25 is the squared distance, so being within 5 blocks of either cow is enough.
            if (geryon.distanceToSqr(target1) < 25 || geryon.distanceToSqr(target2) < 25) {
                // Nacimiento instantáneo
                ServerLevel level = (ServerLevel) geryon.level();
                // Goals tick on the server, so the level can be cast to ServerLevel.
                AgeableMob baby = target1.getBreedOffspring(level, target2);
                if (baby != null) {
                    baby.setBaby(true);
                    baby.moveTo(target1.getX(), target1.getY(), target1.getZ(), 0.0F, 0.0F);
                    level.addFreshEntity(baby);
                    
                    // Partículas de corazón
                    level.sendParticles(ParticleTypes.HEART, target1.getX(), target1.getY() + 1.0, target1.getZ(), 7, 0.5, 0.5, 0.5, 0.1);
                    level.sendParticles(ParticleTypes.HEART, target2.getX(), target2.getY() + 1.0, target2.getZ(), 7, 0.5, 0.5, 0.5, 0.1);

                    // Espera antes de poder volver a criar (Age 6000)
                    target1.setAge(6000);
                    target2.setAge(6000);
                }
                
                // Set even when no offspring was produced, so the 24000-tick wait still applies.
                this.lastBreedTime = level.getGameTime();
                // Clearing the targets here makes canContinueToUse fail on the next check, ending
                // the goal.
                stop();
            }
        }

        @Override
        public void stop() {
            this.target1 = null;
            this.target2 = null;
            geryon.getNavigation().stop();
        }
    }

    public int getGrowthStage() {
        return this.entityData.get(GROWTH_STAGE);
    }

    public float getScale() {
        int stage = getGrowthStage();
        // Any stage above 2, including the default 3, gives 1.2.
        return switch (stage) {
            case 0 -> 0.6F;  // Baby
            case 1 -> 0.8F;  // Kid
            case 2 -> 1.0F;  // Teen
            default -> 1.2F; // Adult
        };
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // Erased on every custom server AI step as well as in tick, so a memory set in between
        // does not survive.
        this.getBrain().eraseMemory(MemoryModuleType.IS_PANICKING);
        this.getBrain().eraseMemory(MemoryModuleType.AVOID_TARGET);
    }

    /**
     * Reports this entity as never panicking to any caller.
     */
    public boolean isPanicking() {
        return false;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the parent's attribute set and adds these five values on top.
        return VillagerEntityMCA.createAttributes()
                .add(Attributes.MAX_HEALTH, 150.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.ATTACK_DAMAGE, 8.0)
                .add(Attributes.FOLLOW_RANGE, 48.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.8);
    }

    @Override
    public @NotNull SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, @Nullable SpawnGroupData data) {
        // Gender, name and gear are set before the parent's spawn setup runs.
        this.getGenetics().setGender(Gender.MALE);
        this.setCustomName(Component.literal("Geri\u00f3n"));
        this.setCustomNameVisible(true);
        // Gives the first clothing variant, which a later profession change in tick re-rolls.
        refreshClothingVariant();
        this.getInventory().addItem(new ItemStack(Items.IRON_SWORD));
        this.getInventory().addItem(new ItemStack(Items.IRON_AXE));
        this.getInventory().addItem(new ItemStack(Items.BOW));
        return super.finalizeSpawn(level, difficulty, spawnType, data);
    }

    public int getClothingVariant() {
        return clothingVariant;
    }

    public void refreshClothingVariant() {
        // Picks a variant from 0 to 4.
        this.clothingVariant = this.random.nextInt(5);
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel serverLevel, DamageSource damageSource, boolean hitByPlayer) {
        super.dropCustomDeathLoot(serverLevel, damageSource, hitByPlayer);
        // One oak sapling is dropped in addition to the parent's death loot.
        this.spawnAtLocation(new ItemStack(Items.OAK_SAPLING));
    }
}
