/*
 * A male villager variant named Crisaor that spawns with a chestplate looked up by registry id and
 * a custom sword, grows through four size stages, cannot panic, breathes and swims underwater, and
 * fights hostile mobs and strongly disliked players. On the server, aiStep derives the growth
 * stage from age and syncs it so getScale can read it on clients; at stage 0 he cannot attack.
 * tick rerolls a clothing variant whenever the profession changes. Panic is stripped in three
 * places: matching goals are removed at registration, fear memories are erased every server AI
 * step, and the PANIC activity is swapped for IDLE in tick.
 */
package com.prirorio.ifcintegrations.entity;

import com.prirorio.ifcintegrations.item.ChrysaorSwordItem;
import com.prirorio.ifcintegrations.registry.ModItems;

import java.util.Objects;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.relationship.Gender;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChrysaorEntity extends VillagerEntityMCA {

    /**
     * The growth stage runs from 0 to 3, with 3 meaning adult and also the default. Only aiStep
     * writes it, and only on the server.
     */
    private static final EntityDataAccessor<Integer> GROWTH_STAGE = SynchedEntityData.defineId(ChrysaorEntity.class, EntityDataSerializers.INT);
    /**
     * The clothing variant is held only in memory and rolled from 0 to 4. Because tick runs on
     * both sides, client and server each roll their own value.
     */
    private int clothingVariant = 0;
    /**
     * It starts empty, so the first tick sees a change and rolls a variant, unless finalizeSpawn
     * has already recorded the profession.
     */
    private String lastProfession = "";

    public ChrysaorEntity(EntityType<? extends VillagerEntityMCA> type, Level level) {
        super((EntityType) type, level, Gender.MALE);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(GROWTH_STAGE, 3);
    }

    @Override
    public void tick() {
        super.tick();

        // Cambio de profesión en tiempo de ejecución
        String currentProf = this.getProfessionName();
        if (!Objects.equals(currentProf, lastProfession)) {
            lastProfession = currentProf;
            refreshClothingVariant();
        }

        // Respirar bajo el agua
        if (this.isInWater()) {
            // Air is refilled every tick he is in water, so it never runs down there.
            this.setAirSupply(this.getMaxAirSupply());
        }

        // Eliminar pánico
        if (!this.level().isClientSide) {
            // Brain state is handled on the server only. The switch to IDLE happens only while
            // PANIC is the active activity, so other activities are left alone.
            if (this.getBrain().isActive(Activity.PANIC) || this.getBrain().hasMemoryValue(MemoryModuleType.IS_PANICKING)) {
                this.getBrain().eraseMemory(MemoryModuleType.IS_PANICKING);
                this.getBrain().eraseMemory(MemoryModuleType.AVOID_TARGET);

                if (this.getBrain().isActive(Activity.PANIC)) {
                    this.getBrain().setActiveActivityIfPossible(Activity.IDLE);
                }
            }
        }
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (!this.level().isClientSide) {
            int age = this.getAge();
            // Edad negativa = aún creciendo; cuanto más negativa, más joven
            int stage;
            // For example, age -100000 is below -95000 but not below -287500, so it gives stage 1,
            // while age -1 gives stage 2.
            if (age >= 0) stage = 3;
            else if (age >= -95000) stage = 2;
            else if (age >= -287500) stage = 1;
            else stage = 0;

            // The synced value is written only when the computed stage differs from it.
            if (this.entityData.get(GROWTH_STAGE) != stage) {
                this.entityData.set(GROWTH_STAGE, stage);
            }
        }
    }

    public int getGrowthStage() { return this.entityData.get(GROWTH_STAGE); }

    public float getScale() {
        int stage = getGrowthStage();
        // For example, stage 1 gives 0.7, and any value other than 0, 1 or 2 gives 1.0.
        return stage == 0 ? 0.5f : (stage == 1 ? 0.7f : (stage == 2 ? 0.85f : 1.0f));
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // Borradorcito de memorias de miedo
        this.getBrain().eraseMemory(MemoryModuleType.IS_PANICKING);
        this.getBrain().eraseMemory(MemoryModuleType.AVOID_TARGET);
    }

    @Override
    public @NotNull InteractionResult mobInteract(Player player, @NotNull InteractionHand hand) {
        ItemStack itemstack = player.getItemInHand(hand);

        if (itemstack.is(Items.PAPER)) {
            // The comparison ignores case, so papers renamed "Rain" or "RAIN" also match.
            String displayName = itemstack.getHoverName().getString().toLowerCase();
            if (displayName.equals("rain")) {
                if (!this.level().isClientSide) {
                    ServerLevel serverLevel = (ServerLevel) this.level();
                    // The weather is set to no clear time and 6000 ticks of rain, with both
                    // raining and thundering on.
                    serverLevel.setWeatherParameters(0, 6000, true, true);
                    this.playSound(SoundEvents.TRIDENT_THUNDER.value(), 1.0F, 1.0F);
                    if (!player.getAbilities().instabuild) { itemstack.shrink(1); }
                    player.displayClientMessage(Component.literal("Crisaor ha escuchado tu plegaria..."), true);
                }
                // SUCCESS is returned on both sides, but only the server changes the weather,
                // consumes paper and shows the message. Creative players keep their paper.
                return InteractionResult.SUCCESS;
            }
        }
        return super.mobInteract(player, hand);
    }

    @Override
    public boolean doHurtTarget(@NotNull Entity target) {
        // At stage 0 he never deals melee damage, and the melee goal below is also gated on the
        // stage.
        if (this.getGrowthStage() == 0) return false;
        boolean hurt = super.doHurtTarget(target);
        if (hurt && target instanceof LivingEntity livingTarget) {
            ItemStack mainHandItem = this.getMainHandItem();
            if (mainHandItem.getItem() instanceof ChrysaorSwordItem) {
                livingTarget.igniteForSeconds(5);
                // These extras apply only when the hit landed on a living target and the custom
                // sword is in the main hand. The target burns for 5 seconds and gets Slowness at
                // amplifier 4 (level V) for 60 ticks.
                livingTarget.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 4, false, false));
                this.playSound(SoundEvents.ZOMBIE_ATTACK_IRON_DOOR, 0.5F, 1.2F);
            }
        }
        return hurt;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // These values build on the base villager attributes. The 40-block follow range lets the
        // target goals below look far.
        return VillagerEntityMCA.createAttributes()
                .add(Attributes.MAX_HEALTH, 100.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.3D)
                .add(Attributes.ATTACK_DAMAGE, 5.0D)
                .add(Attributes.FOLLOW_RANGE, 40.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.6D);
    }

    @Override
    public void travel(@NotNull Vec3 travelVector) {
        // He swims with his own motion in water: push 0.15 along the input, move, then keep 80% of
        // the velocity. With full input, speed settles near 0.6, where 0.8 × (v + 0.15) = v. No
        // extra gravity is applied on this path.
        if (this.isEffectiveAi() && this.isInWater()) {
            this.moveRelative(0.15f, travelVector);
            this.move(MoverType.SELF, this.getDeltaMovement());
            this.setDeltaMovement(this.getDeltaMovement().scale(0.8D));
        } else { super.travel(travelVector); }
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();

        // --- FILTRO GLOBAL DE PÁNICO ---
        // Eliminamos cualquier goal relacionado con huir
        this.goalSelector.getAvailableGoals().removeIf(wrappedGoal -> {
            if (wrappedGoal.getPriority() == 0) return false; // No borrar flotación
            // Goals are matched by the lowercased simple class name. Anonymous goal classes have
            // an empty simple name, so they are always kept.
            String name = wrappedGoal.getGoal().getClass().getSimpleName().toLowerCase();
            return name.contains("panic") || name.contains("avoid") || name.contains("flee");
        });

        // Combate
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.2D, false) {
            // A stage 0 juvenile never starts melee, which matches the check in doHurtTarget.
            @Override public boolean canUse() { return super.canUse() && ChrysaorEntity.this.getGrowthStage() > 0; }
        });

        this.goalSelector.addGoal(4, new WaterAvoidingRandomStrollGoal(this, 1.0D));

        // Nuevos Goals para humanizarlo (Mirar al jugador y alrededor)
        this.goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.goalSelector.addGoal(6, new RandomLookAroundGoal(this));

        // Whoever hurts him becomes his target, and the goal also alerts nearby mobs of his type.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers());
        // He targets any mob marked Enemy except other Chrysaor entities. The true flag requires
        // line of sight, and false means reachability is not checked.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Mob.class, 10, true, false, living -> living instanceof Enemy && !(living instanceof ChrysaorEntity)));
        this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false, player -> {
            if (player instanceof Player p) {
                // A player is targeted only when this villager's heart memory for that player is
                // -50 or lower.
                return this.getVillagerBrain().getMemoriesForPlayer(p).getHearts() <= -50;
            }
            return false;
        }));
    }

    @Override
    @NotNull
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, @Nullable SpawnGroupData data) {
        // Identity and gear are set before super.finalizeSpawn runs, so super works on an entity
        // that is already male, named and equipped.
        this.getGenetics().setGender(Gender.MALE);
        this.setCustomName(Component.literal("Crisaor"));
        this.setCustomNameVisible(true);
        this.refreshClothingVariant();
        this.lastProfession = this.getProfessionName();

        // Aseguramos equipamiento inmediato
        Item dragonChestplate = BuiltInRegistries.ITEM.get(
                ResourceLocation.fromNamespaceAndPath("iceandfire", "armor_red_chestplate")
        );

        // The registry lookup falls back to air when the item id is not registered, so the
        // chestplate is given only when that item exists.
        if (dragonChestplate != Items.AIR) {
            ItemStack chestStack = new ItemStack(dragonChestplate);
            // One stack goes into the inventory and a separate copy into the armor slot, so the
            // two do not share a count.
            this.getInventory().addItem(chestStack);
            this.setItemSlot(EquipmentSlot.CHEST, chestStack.copy());
        }

        // Bloqueamos el drop del Chestplate
        this.setDropChance(EquipmentSlot.CHEST, 0.0F);
        ItemStack swordStack = new ItemStack(ModItems.CHRYSAOR_SWORD.get());
        this.getInventory().addItem(swordStack);
        this.setItemInHand(InteractionHand.MAIN_HAND, swordStack.copy());
        this.setDropChance(EquipmentSlot.MAINHAND, 0.0F);
        return super.finalizeSpawn(level, difficulty, spawnType, data);
    }

    /**
     * He always reports not panicking, and getSpeed stays fixed at the 0.3 movement speed set in
     * createAttributes.
     */
    public boolean isPanicking() { return false; }
    public float getSpeed() { return 0.3f; }
    public int getClothingVariant() { return clothingVariant; }
    /**
     * The reroll ignores the profession and just picks a uniform value from 0 to 4.
     */
    public void refreshClothingVariant() { this.clothingVariant = this.random.nextInt(5); }
}
