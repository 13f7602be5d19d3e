/*
 * An always-female villager named Medusa that fights hostile mobs and players with very low
 * reputation, using a crossbow, a bow or melee, and turns her target to stone when it looks at her
 * without a blindfold. Health of 20 is the dividing line. Above it, tick and customServerAiStep
 * strip panic state on every tick, and the attack goals and the gaze are enabled. At 20 or below,
 * once she has been attacked, she enters PANIC and flees only from her last attacker. The
 * gazeCooldown field is set by tryPetrify, counted down in customServerAiStep and checked in
 * aiStep, and her clothing is re-rolled whenever tick sees the profession name change.
 */
package com.prirorio.ifcintegrations.entity;

import com.iafenvoy.iceandfire.entity.StoneStatueEntity;
import com.iafenvoy.iceandfire.registry.IafSounds;

import java.util.Objects;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.relationship.Gender;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RangedBowAttackGoal;
import net.minecraft.world.entity.ai.goal.RangedCrossbowAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MedusaHumanEntity extends VillagerEntityMCA {

    /**
     * Gaze petrification is allowed only at 0; tryPetrify sets it to 120, and it drops by one per
     * server AI step.
     */
    private int gazeCooldown = 0;
    /**
     * Holds a value from 0 to 4, written only by refreshClothingVariant.
     */
    private int clothingVariant = 0;
    /**
     * The profession name seen on the previous tick; when it differs from the current one, the
     * clothing is re-rolled.
     */
    private String lastProfession = "";

    public int getClothingVariant() {
        return this.clothingVariant;
    }

    public void refreshClothingVariant() {
        // nextInt(5) yields 0 to 4; this is called at spawn and on every profession change.
        this.clothingVariant = this.random.nextInt(5);
    }

    public MedusaHumanEntity(EntityType<? extends VillagerEntityMCA> type, Level level) {
        // The raw cast passes the wildcard-typed EntityType to the superclass constructor; gender
        // is fixed to female here and again in finalizeSpawn.
        super((EntityType) type, level, Gender.FEMALE);
    }

    /**
     * Main tick — runs every tick on both client and server.
     * Detects profession changes so we can refresh clothing on the client side.
     */
    @Override
    public void tick() {
        super.tick();

        // Detect profession changes and refresh clothing to match
        String currentProf = this.getProfessionName();
        // Objects.equals also covers a null profession name; this check runs on both client and
        // server.
        if (!Objects.equals(currentProf, this.lastProfession)) {
            this.lastProfession = currentProf;
            this.refreshClothingVariant();
        }

        // Panic is cleared only on the server and only above 20 health; at 20 or below it is left
        // in place so the flee behaviour can run.
        if (!this.level().isClientSide && this.getHealth() > 20.0f) {
            if (this.getBrain().isActive(Activity.PANIC) ||
                    this.getBrain().hasMemoryValue(MemoryModuleType.IS_PANICKING)) {
                this.forceStopPanic();
            }
        }
    }

    /**
     * Server-side AI step.
     * Reinforces the panic-blocking condition while healthy and enters PANIC once weak and attacked.
     */
    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // One decrement per server AI step, so the 120 set by tryPetrify lasts 120 steps.
        if (this.gazeCooldown > 0) {
            this.gazeCooldown--;
        }

        // This clears the memories on every step while healthy, not only when tick detects panic,
        // so none survive into the AI logic.
        if (this.getHealth() > 20.0f) {
            // Clear every panic-related memory
            this.getBrain().eraseMemory(MemoryModuleType.IS_PANICKING);
            this.getBrain().eraseMemory(MemoryModuleType.AVOID_TARGET);

            // If Medusa somehow ended up in PANIC Activity, force back to IDLE
            if (this.getBrain().isActive(Activity.PANIC)) {
                this.getBrain().setActiveActivityIfPossible(Activity.IDLE);
            }
        }

        // Legitimate panic trigger: health <= 20 and she was attacked
        else if (this.getLastAttacker() != null && !this.getBrain().isActive(Activity.PANIC)) {
            // For example, at 18 health with a last attacker set and PANIC not already active, she
            // switches to PANIC; exactly 20 also counts as weak.
            this.getBrain().setActiveActivityIfPossible(Activity.PANIC);
        }
    }

    /**
     * Erasing PATH drops any flee route already planned, and retargeting the last attacker makes
     * her turn and fight instead of running.
     */
    private void forceStopPanic() {
        this.getBrain().eraseMemory(MemoryModuleType.IS_PANICKING);
        this.getBrain().eraseMemory(MemoryModuleType.AVOID_TARGET);
        this.getBrain().eraseMemory(MemoryModuleType.PATH);

        if (this.getLastAttacker() != null) {
            this.setTarget(this.getLastAttacker());
        }
    }

    @Override
    protected void registerGoals() {
        // The inherited goals must exist before they can be filtered. Matching is by lowercased
        // simple class name, and anonymous goal classes have an empty simple name, so they are
        // never removed.
        super.registerGoals();

        // Strip inherited panic, avoid and flee goals (priority 0 goals are kept)
        this.goalSelector.getAvailableGoals().removeIf(wrappedGoal ->
                wrappedGoal.getPriority() != 0 &&
                        (wrappedGoal.getGoal().getClass().getSimpleName().toLowerCase().contains("panic") ||
                                wrappedGoal.getGoal().getClass().getSimpleName().toLowerCase().contains("avoid") ||
                                wrappedGoal.getGoal().getClass().getSimpleName().toLowerCase().contains("flee") ||
                                wrappedGoal.getGoal().getClass().getSimpleName().toLowerCase().contains("runaround"))
        );

        // Flee goal only activates at 20 health or below, and only from her last attacker
        this.goalSelector.addGoal(0, new AvoidEntityGoal<>(
                this, LivingEntity.class, 8.0F, 1.2D, 1.5D,
                (entity) -> this.getHealth() <= 20.0f && entity == this.getLastAttacker()
        ));

        // A lower priority number wins, so the priority 0 flee goal pre-empts all attack goals
        // once its health condition holds.
        this.goalSelector.addGoal(4, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(6, new RandomLookAroundGoal(this));

        // Crossbow (priority 1)
        this.goalSelector.addGoal(1, new RangedCrossbowAttackGoal(this, 1.0D, 12.0F));

        // Bow (priority 2)
        this.goalSelector.addGoal(2, new RangedBowAttackGoal(this, 1.0D, 20, 15.0F));

        // Melee (priority 3) — Medusa fights when healthy, panics when weak
        this.goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.2D, false) {
            @Override
            public boolean canUse() {
                // This blocks melee at 20 health or below, matching the guards on ranged attacks
                // and the gaze.
                return super.canUse() && MedusaHumanEntity.this.getHealth() > 20.0f;
            }
        });

        // Target selector
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers());

        // Fights all hostile (Enemy) mobs but not other Medusas
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(
                this, Mob.class, 10, true, false,
                (living) -> living instanceof Enemy && !(living instanceof MedusaHumanEntity)));

        // Hates players with very low reputation (villager hearts <= -50)
        this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(
                this, Player.class, 10, true, false,
                player -> player instanceof Player p && this.getVillagerBrain().getMemoriesForPlayer(p).getHearts() <= -50
        ));
    }

    /**
     * The arrow is built from whichever hand holds a ProjectileWeaponItem. It aims at one third of
     * the target's height and adds 0.2 × horizontal distance as lift; for example, a target 10
     * blocks away is aimed 2 blocks higher. Inaccuracy is 14 − difficulty id × 4, giving 14 on
     * peaceful, 10 on easy, 6 on normal and 2 on hard.
     */
    public void performRangedAttack(LivingEntity target, float pullProgress) {
        // Weak Medusa fires nothing, even if a ranged goal calls this.
        if (this.getHealth() <= 20.0f) return;

        ItemStack weaponStack = this.getItemInHand(
                ProjectileUtil.getWeaponHoldingHand(this, (item) -> item instanceof ProjectileWeaponItem)
        );
        AbstractArrow arrow = ProjectileUtil.getMobArrow(this, weaponStack, pullProgress, weaponStack);

        // A crossbow in the main hand rebuilds the arrow at full power 1.0, ignoring pullProgress.
        if (this.getMainHandItem().getItem() instanceof CrossbowItem) {
            arrow = ProjectileUtil.getMobArrow(this, weaponStack, 1.0F, weaponStack);
        }

        double deltaX = target.getX() - this.getX();
        double deltaY = target.getY(1.0D / 3.0D) - arrow.getY();
        double deltaZ = target.getZ() - this.getZ();
        double horizontalDistance = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);

        arrow.shoot(deltaX, deltaY + horizontalDistance * 0.2D, deltaZ, 1.6F,
                14 - this.level().getDifficulty().getId() * 4);
        // The pitch is 1 divided by a value from 0.8 to 1.2, so it ranges from about 0.83 to 1.25.
        this.playSound(SoundEvents.ARROW_SHOOT, 1.0F, 1.0F / (this.getRandom().nextFloat() * 0.4F + 0.8F));
        this.level().addFreshEntity(arrow);
    }

    /**
     * Gaze-based petrification — turns the current target to stone when it looks at her.
     */
    @Override
    public void aiStep() {
        super.aiStep();
        LivingEntity target = this.getTarget();

        // aiStep runs on both sides, but petrification happens only on the server and only while
        // healthy.
        if (target != null && !this.level().isClientSide && this.getHealth() > 20.0f) {
            if (this.gazeCooldown == 0 && this.isLookingAtEachOther(this, target)) {
                // A blindfolded target passes the gaze check without effect, and the cooldown is
                // not started.
                if (!this.isBlindfolded(target)) this.tryPetrify(target);
            }
        }
    }

    private boolean isLookingAtEachOther(LivingEntity medusa, LivingEntity target) {
        Vec3 targetView = target.getViewVector(1.0F).normalize();
        Vec3 relativePos = new Vec3(
                medusa.getX() - target.getX(),
                medusa.getEyeY() - target.getEyeY(),
                medusa.getZ() - target.getZ()
        );
        // Dot product of the target's view direction with the unit vector from the target's eyes
        // toward hers. A value above 0.45 means she is within about 63 degrees of where the target
        // is facing. Her own facing is never checked, despite the method name; a wall between them
        // blocks the gaze.
        return targetView.dot(relativePos.normalize()) > 0.45D && target.hasLineOfSight(medusa);
    }

    private void tryPetrify(LivingEntity target) {
        // Existing statues and removed entities are skipped before the sound and the cooldown, so
        // they do not use up the cooldown.
        if (target instanceof StoneStatueEntity || target.isRemoved()) return;

        this.playSound(IafSounds.GORGON_ATTACK.get(), 1.0F, 1.0F);
        StoneStatueEntity statue = StoneStatueEntity.buildStatueEntity(target);

        // If no statue is built, the target is left untouched, but the cooldown below still
        // applies.
        if (statue != null) {
            statue.moveTo(target.getX(), target.getY(), target.getZ(),
                    target.getYRot(), target.getXRot());
            this.level().addFreshEntity(statue);

            // A creative-mode player gets a statue copy but takes no damage. Survival players take
            // 1000 magic damage, and other mobs are discarded rather than killed, so no death is
            // processed for them.
            if (target instanceof Player player && !player.isCreative()) {
                player.hurt(this.damageSources().magic(), 1000.0F);
            } else if (!(target instanceof Player)) {
                target.discard();
            }
        }
        // The cooldown is set on every attempt that passes the first guard, whether or not a
        // statue was created.
        this.gazeCooldown = 120;
    }

    // ── Utility ──────────────────────────────────────────────────────────────

    public boolean isBlindfolded(LivingEntity entity) {
        // Only the head slot is checked; an empty head slot never counts as a blindfold.
        ItemStack headItem = entity.getItemBySlot(EquipmentSlot.HEAD);
        if (headItem.isEmpty()) return false;

        ResourceLocation itemLoc = BuiltInRegistries.ITEM.getKey(headItem.getItem());
        // Any iceandfire item whose path contains "blindfold" qualifies.
        return itemLoc.getNamespace().equals("iceandfire") && itemLoc.getPath().contains("blindfold");
    }

    /**
     * True while she is weak (health <= 20) and has been attacked.
     */
    public boolean isPanicking() {
        // This is the same condition that triggers PANIC in customServerAiStep, without the check
        // for whether the activity is already active.
        return this.getHealth() <= 20.0f && this.getLastAttacker() != null;
    }

    public float getSpeed() {
        // Returns 0.45 while weak and attacked and 0.3 otherwise, independent of the 0.28
        // MOVEMENT_SPEED attribute.
        return this.getHealth() <= 20.0f && this.getLastAttacker() != null ? 0.45F : 0.3F;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // With 80 max health, the 20-health threshold is one quarter of full health.
        return VillagerEntityMCA.createAttributes()
                .add(Attributes.MAX_HEALTH, 80.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.28D)
                .add(Attributes.ATTACK_DAMAGE, 8.0D)
                .add(Attributes.SCALE, 0.9D)
                .add(Attributes.FOLLOW_RANGE, 32.0D);
    }

    @Override
    public @NotNull SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                                  MobSpawnType spawnType, @Nullable SpawnGroupData data) {
        this.getGenetics().setGender(Gender.FEMALE);
        this.setCustomName(Component.literal("Medusa"));
        this.setCustomNameVisible(true);
        this.refreshClothingVariant();
        // Seeding lastProfession here stops the first tick from rolling the clothing again, unless
        // super.finalizeSpawn then changes the profession.
        this.lastProfession = this.getProfessionName();
        return super.finalizeSpawn(level, difficulty, spawnType, data);
    }
}
