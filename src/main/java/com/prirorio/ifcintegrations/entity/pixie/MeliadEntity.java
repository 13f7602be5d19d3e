/*
 * Defines a pixie variant that always reports and stores color 3, spawns holding a bow, never
 * despawns, and fights by shooting arrows that also drop a slowing ring on players near the
 * target. Its nearest-player search only accepts a player when another non-Meliad pixie within 15
 * blocks holds something. Two shared counters cap a chase at 600 ticks and then close that search
 * for 200 ticks, and a hit from any living source resets both and retargets. Feeding it sugar,
 * cake or golden apples adds progress toward a random threshold of 10 to 50 items. Reaching it
 * replaces the entity with its villager form at the same spot, and progress and threshold survive
 * saves.
 */
package com.prirorio.ifcintegrations.entity.pixie;

import com.iafenvoy.iceandfire.entity.PixieEntity;
import com.iafenvoy.iceandfire.registry.IafSounds;
import com.prirorio.ifcintegrations.registry.ModEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.loot.LootTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Meliad - La Reina Pixie.
 * Extiende PixieEntity para heredar el comportamiento base de pixie.
 * Añade IA de combate avanzada y sistema de transformación en MCA.
 */
public class MeliadEntity extends PixieEntity implements RangedAttackMob {

    /**
     * Server ticks spent with a non-null target, reset to 0 whenever the target is cleared or a
     * living attacker hits, so the 600-tick cap measures one unbroken chase.
     */
    private int aggroTicks = 0;
    /**
     * Ticks left during which the player-search predicate rejects every candidate; set to 200 when
     * a chase times out, lowered by one per server tick, and zeroed when hurt by a living source.
     */
    private int panicCooldown = 0;
    /**
     * Number of transformation items fed so far, saved under TransformationProgress.
     */
    private int transformationProgress = 0;
    /**
     * -1 means no threshold has been rolled yet; the first feeding rolls it once, so later
     * feedings compare against the same value, and it is saved under ItemsNeeded.
     */
    private int itemsNeededForTransformation = -1;

    public MeliadEntity(EntityType<? extends MeliadEntity> type, Level worldIn) {
        super(type, worldIn);
    }

    /**
     * Base mob attributes plus 25 health, walking speed 0.25, flying speed 0.7, 2 attack damage
     * and a 40-block follow range.
     */
    public static AttributeSupplier.Builder bakeAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 25.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.FLYING_SPEED, 0.7)
                .add(Attributes.ATTACK_DAMAGE, 2.0)
                .add(Attributes.FOLLOW_RANGE, 40.0);
    }

    @Override
    public int getColor() {
        // Ignores any stored value, so every caller sees color 3.
        return 3;
    }

    @Override
    public void setColor(int color) {
        // Whatever color is passed in, the parent stores 3, keeping the stored value in line with
        // getColor.
        super.setColor(3);
    }

    @Override
    @Nullable
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor worldIn, DifficultyInstance difficultyIn, MobSpawnType reason, @Nullable SpawnGroupData spawnDataIn) {
        // Parent setup runs first, then the bow goes into the main hand so the ranged goal has a
        // weapon, and persistence keeps the entity from despawning.
        SpawnGroupData data = super.finalizeSpawn(worldIn, difficultyIn, reason, spawnDataIn);
        this.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BOW));
        setPersistenceRequired();
        setColor(3);
        return data;
    }

    @NotNull
    @Override
    public ResourceKey<LootTable> getDefaultLootTable() {
        // Reuses the base pixie loot table in the iceandfire namespace instead of a table of its
        // own.
        return ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.fromNamespaceAndPath("iceandfire", "entities/pixie"));
    }

    @Override
    protected void registerGoals() {
        // Lower priority numbers win conflicts: floating first, then ranged attacks at 1.2 speed
        // every 20 ticks within 15 blocks, then following the owner, fleeing, wandering and
        // looking around.
        this.goalSelector.addGoal(0, new net.minecraft.world.entity.ai.goal.FloatGoal(this));
        this.goalSelector.addGoal(1, new net.minecraft.world.entity.ai.goal.RangedAttackGoal(this, 1.2, 20, 15.0f));
        this.goalSelector.addGoal(3, new com.iafenvoy.iceandfire.entity.ai.PixieAIFollowOwnerGoal(this, 1D, 2.0F, 4.0F));
        // Fleeing from players only applies while no target is set, so a Meliad that is hunting a
        // player does not also run from it.
        this.goalSelector.addGoal(4, new com.iafenvoy.iceandfire.entity.ai.PixieAIFleeGoal(this, net.minecraft.world.entity.player.Player.class, 8.0F, (entity) -> this.getTarget() == null));
        this.goalSelector.addGoal(5, new com.iafenvoy.iceandfire.entity.ai.PixieAIMoveRandomGoal(this));
        this.goalSelector.addGoal(6, new net.minecraft.world.entity.ai.goal.LookAtPlayerGoal(this, net.minecraft.world.entity.player.Player.class, 10.0F));
        this.goalSelector.addGoal(7, new net.minecraft.world.entity.ai.goal.RandomLookAroundGoal(this));

        // Retaliation sits at priority 1, ahead of the conditional player search, and the panic
        // cooldown does not block it.
        this.targetSelector.addGoal(1, new net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal(this));
        // Solo ataca a jugadores si otra pixie cercana lleva algo en la mano (el arco de otra meliad no cuenta)
        this.targetSelector.addGoal(2, new net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal<>(this, net.minecraft.world.entity.player.Player.class, 10, true, false, target -> {
            // During the cooldown after a timed-out chase, no player qualifies.
            if (panicCooldown > 0) return false;
            if (target instanceof net.minecraft.world.entity.player.Player) {
                // Runs for each candidate player, scanning a box grown by 15 blocks on every side
                // around this entity.
                List<com.iafenvoy.iceandfire.entity.PixieEntity> nearbyPixies = level().getEntitiesOfClass(com.iafenvoy.iceandfire.entity.PixieEntity.class, getBoundingBox().inflate(15.0));
                for (com.iafenvoy.iceandfire.entity.PixieEntity pixie : nearbyPixies) {
                    // Example: a plain pixie holding any item 10 blocks away makes the candidate
                    // valid, while a second Meliad holding its bow does not.
                    if (pixie != this && !(pixie instanceof MeliadEntity) && !pixie.getItemInHand(InteractionHand.MAIN_HAND).isEmpty()) {
                        return true;
                    }
                }
            }
            // Non-player candidates, and players with no qualifying pixie nearby, are rejected.
            return false;
        }));
    }

    @Override
    public void tick() {
        super.tick();
        // Counters only change on the server; client copies never time out a chase.
        if (!level().isClientSide) {
            // Drains one per tick, so the 200 set below lasts ten seconds at 20 ticks per second.
            if (panicCooldown > 0) panicCooldown--;

            if (getTarget() != null) {
                aggroTicks++;

                // Example: a target held since tick 1 reaches 600 on the 600th tick; it is dropped
                // and the player search stays closed for 200 ticks, though retaliation can still
                // set a new target.
                if (aggroTicks >= 600) { // 30 seconds pursuit
                    setTarget(null);
                    aggroTicks = 0;
                    panicCooldown = 200; // 10 seconds before getting aggressive again
                }
            } else {
                // Losing the target early restarts the count, so a later chase gets the full 600
                // ticks.
                aggroTicks = 0;
            }
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Temporarily clear the main hand while super.hurt runs
        ItemStack currentWeapon = getItemInHand(InteractionHand.MAIN_HAND).copy();
        // The stack is copied before the hand is emptied, so the parent's damage handling sees an
        // empty main hand and the held item is put back afterwards.
        setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);

        // The parent's result is returned unchanged, and the restore and retarget below run
        // whether it is true or false.
        boolean result = super.hurt(source, amount);

        // Restore weapon
        setItemInHand(InteractionHand.MAIN_HAND, currentWeapon);

        // Buscamos al atacante y lo marcamos como objetivo siempre que reciba daño.
        if (source.getEntity() instanceof net.minecraft.world.entity.LivingEntity attacker) {
            // Any living damage source, player or not, becomes the target; both counters reset, so
            // the chase starts fresh and an active cooldown no longer blocks the search.
            this.setTarget(attacker);
            this.aggroTicks = 0;
            this.panicCooldown = 0;
        }

        return result;
    }

    @Override
    public @NotNull InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // Cada ítem de transformación entregado suma progreso; al llegar a la cantidad requerida se transforma
        if (!this.level().isClientSide && isTransformationItem(stack)) {
            // The threshold is rolled lazily on the first feeding: nextInt(41) gives 0 to 40, and
            // adding 10 gives 10 to 50 inclusive.
            if (itemsNeededForTransformation == -1) {
                // Cantidad aleatoria entre 10 y 50
                itemsNeededForTransformation = this.random.nextInt(41) + 10;
            }
            // Creative players keep their stack; others lose one item per feeding.
            if (!player.isCreative()) {
                stack.shrink(1);
            }
            // Example: with a threshold of 12, the twelfth feeding brings progress to 12 and
            // triggers the conversion.
            transformationProgress++;
            // Particles are sent through the server level so nearby clients see them, together
            // with a high-pitched idle sound.
            if (this.level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER, this.getX(), this.getY() + 0.5, this.getZ(), 5, 0.2, 0.2, 0.2, 0.1);
                this.playSound(IafSounds.PIXIE_IDLE.get(), 1.0F, 1.5F);
            }
            if (transformationProgress >= itemsNeededForTransformation) {
                transformToMCA();
            }
            // On the server, a transformation item is consumed here and never reaches the parent's
            // interaction handling; on the client it falls through to the code below.
            return InteractionResult.SUCCESS;
        }

        // Support for empty jars to change color (using full path)
        String itemKey = net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        // Matches any item id containing jar_empty in any namespace, then the parent handles the
        // interaction as usual.
        if (itemKey.contains("jar_empty")) {
             this.setColor(3);
        }
        return super.mobInteract(player, hand);
    }

    /**
     * Exactly these four items count, and each one adds a single point of progress whatever its
     * kind.
     */
    private boolean isTransformationItem(ItemStack stack) {
        return stack.is(Items.SUGAR) || stack.is(Items.CAKE) || stack.is(Items.GOLDEN_APPLE)
                || stack.is(Items.ENCHANTED_GOLDEN_APPLE);
    }

    // Reemplaza a la pixie por su forma de aldeana MCA en la misma posición
    private void transformToMCA() {
        // Builds the villager form at this exact position and rotation and runs its spawn setup as
        // a CONVERSION spawn, which gives it its bow and traits. It is added to the world before
        // this entity is discarded, and no other state of this pixie is copied to it.
        if (this.level() instanceof ServerLevel serverLevel) {
            MeliadEntityMCA mcaEntity = new MeliadEntityMCA(ModEntities.MELIAD_MCA.get(), this.level());
            mcaEntity.moveTo(this.getX(), this.getY(), this.getZ(), this.getYRot(), this.getXRot());
            mcaEntity.finalizeSpawn(serverLevel, this.level().getCurrentDifficultyAt(this.blockPosition()), MobSpawnType.CONVERSION, null);
            this.level().addFreshEntity(mcaEntity);
            serverLevel.sendParticles(ParticleTypes.FLASH, this.getX(), this.getY() + 1.0, this.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
            this.playSound(IafSounds.PIXIE_HURT.get(), 1.0F, 0.5F);
            this.discard();
        }
    }

    @Override
    public void performRangedAttack(LivingEntity target, float velocityModifier) {
        // Usar el arco que la mob ya sostiene
        ItemStack bowStack = this.getMainHandItem();
        // Anything in the hand other than a bow, or an empty hand, is replaced with a new bow
        // before firing.
        if (bowStack.isEmpty() || !bowStack.is(Items.BOW)) {
            this.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BOW));
            bowStack = this.getMainHandItem();
        }

        ItemStack arrowStack = new ItemStack(Items.ARROW);
        // The arrow is created from this mob with the bow as the firing weapon, using the goal's
        // velocity modifier.
        AbstractArrow arrow = ProjectileUtil.getMobArrow(this, arrowStack, velocityModifier, bowStack);

        double dx = target.getX() - this.getX();
        // Aims at a third of the target's height, measured from the arrow's own spawn height.
        double dy = target.getY(0.33D) - arrow.getY();
        double dz = target.getZ() - this.getZ();
        double horizontalDistance = Math.sqrt(dx * dx + dz * dz);
        // The upward term adds 0.2 of the horizontal distance to offset arrow drop: a level target
        // 10 blocks away gets dy + 2.0, and the arrow flies at speed 1.6 with inaccuracy 1.0.
        arrow.shoot(dx, dy + horizontalDistance * 0.2D, dz, 1.6F, 1.0F);

        // Aplicar daño extra al proyectil
        arrow.setBaseDamage(arrow.getBaseDamage() + 1.5);

        if (this.level() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            // Lets the bow's enchantments act on the arrow before it enters the world; the empty
            // callback does nothing to the bow stack.
            net.minecraft.world.item.enchantment.EnchantmentHelper.onProjectileSpawned(serverLevel, bowStack, arrow, (item) -> {});
        }

        this.playSound(com.iafenvoy.iceandfire.registry.IafSounds.PIXIE_TAUNT.get(), 1.0F, 1.2F);
        // The arrow is added only after aiming, damage and enchantment setup are done.
        this.level().addFreshEntity(arrow);

        // Efecto de círculo de espinas en el suelo
        createThornCircle(target);
    }

    /**
     * Server-only: draws the ring and slows players, and the target itself is affected only when
     * it is a player inside the box.
     */
    private void createThornCircle(LivingEntity target) {
        if (this.level() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            BlockPos center = target.blockPosition();

            // Partículas de espinas (círculo)
            for (int i = 0; i < 360; i += 20) {
                // i steps by 20 degrees, giving 18 points on a radius-2 circle around the target
                // block's center; for example, i = 90 places a point at x + 0.5, z + 2.5.
                double rad = Math.toRadians(i);
                double x = center.getX() + 0.5 + Math.cos(rad) * 2.0;
                double z = center.getZ() + 0.5 + Math.sin(rad) * 2.0;
                serverLevel.sendParticles(ParticleTypes.SMOKE, x, center.getY() + 0.1, z, 2, 0.1, 0.1, 0.1, 0.02);
                serverLevel.sendParticles(ParticleTypes.CRIT, x, center.getY() + 0.3, z, 2, 0.1, 0.2, 0.1, 0.1);
                serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER, x, center.getY() + 0.4, z, 3, 0.2, 0.4, 0.2, 0.05);
            }

            // Efecto de ralentización a jugadores en el área
            net.minecraft.world.phys.AABB area = new net.minecraft.world.phys.AABB(center).inflate(3.0);
            // The box is the target's block grown by 3 on every side, a 7 by 7 by 7 cube reaching
            // past the ring, and every player inside is affected.
            List<Player> players = this.level().getEntitiesOfClass(Player.class, area);
            for (Player p : players) {
                // Slowness amplifier 2 (level III) for 60 ticks, with the message shown on the
                // action bar.
                p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 2));
                p.displayClientMessage(Component.translatable("entity.ifcintegrations.meliad.thorns"), true);
            }
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        // These keys must match the ones read in readAdditionalSaveData.
        compound.putInt("TransformationProgress", transformationProgress);
        compound.putInt("ItemsNeeded", itemsNeededForTransformation);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        transformationProgress = compound.getInt("TransformationProgress");
        // A missing ItemsNeeded key falls back to -1, so the threshold is rolled on the next
        // feeding; a missing progress key reads as 0.
        itemsNeededForTransformation = compound.contains("ItemsNeeded") ? compound.getInt("ItemsNeeded") : -1;
    }
}
