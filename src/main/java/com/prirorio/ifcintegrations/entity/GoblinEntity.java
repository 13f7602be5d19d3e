/*
 * Defines a goblin mob built on the MCA villager. Its tier comes from three MCA traits and sets
 * its health, speed, damage, size, gear and display name. On spawn it becomes an outlaw, rolls
 * gender and tier, then applies attributes, gear and size in that order; a king totem used while
 * sneaking promotes a common goblin through the same steps. Wildness is read from the profession,
 * and tick rebuilds the AI goals whenever it changes. A static event handler lets shielded
 * hobgoblins cancel damage, and capture state is kept in persistent data, with chained villagers
 * released on death.
 */
package com.prirorio.ifcintegrations.entity;

import com.iafenvoy.iceandfire.data.component.ChainData;
import com.prirorio.ifcintegrations.entity.ai.GoblinCaptureGoal;
import com.prirorio.ifcintegrations.entity.ai.GoblinDestroyFarmGoal;
import com.prirorio.ifcintegrations.entity.ai.GoblinFollowLeaderGoal;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.Traits;
import net.conczin.mca.entity.ai.relationship.Gender;
import net.conczin.mca.registry.ProfessionsMCA;
import net.conczin.mca.util.InventoryUtils;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.bus.api.SubscribeEvent;

import org.jetbrains.annotations.NotNull;

/**
 * The Goblin entity has four tiers:
 * 0 - Common goblin
 * 1 - Goblin Leader
 * 2 - Hobgoblin (50 HP, 33% shield block chance)
 * 3 - Goblin King (created by using a king totem on a common goblin)
 */
@SuppressWarnings("all")
public class GoblinEntity extends VillagerEntityMCA {

    // ---- Variant enum ----
    public enum GoblinVariant {
        /**
         * Columns are id, max health, movement speed, attack damage, hitbox width and hitbox
         * height; applyVariantAttributes and getDefaultDimensions read these rows for the current
         * variant.
         */
        COMMON(0, 20.0, 0.25, 3.0, 0.5F, 1.1F),
        LEADER(1, 25.0, 0.27, 4.0, 0.5F, 1.1F),
        HOBGOBLIN(2, 50.0, 0.23, 7.0, 0.7F, 1.9F),
        KING(3, 120.0, 0.15, 10.0, 1.2F, 2.8F);

        public final int id;
        public final double maxHealth;
        public final double speed;
        public final double attackDamage;
        public final float width;
        public final float height;

        GoblinVariant(int id, double maxHealth, double speed, double attackDamage, float width, float height) {
            this.id = id;
            this.maxHealth = maxHealth;
            this.speed = speed;
            this.attackDamage = attackDamage;
            this.width = width;
            this.height = height;
        }

        /**
         * Unknown ids fall back to COMMON, so byId(7) or byId(-1) returns the common row rather
         * than null.
         */
        public static GoblinVariant byId(int id) {
            for (GoblinVariant v : values()) if (v.id == id) return v;
            return COMMON;
        }
    }

    // ---- Traits ----
    public static final Traits.Trait GOBLIN_LEADER = Traits.Trait.valueOf("goblin_leader");
    /**
     * A goblin's tier is held only as these traits, checked by getGoblinVariant.
     */
    public static final Traits.Trait GOBLIN_HOBGOBLIN = Traits.Trait.valueOf("goblin_hobgoblin");
    public static final Traits.Trait GOBLIN_KING = Traits.Trait.valueOf("goblin_king");

    // ---- Data accessors ----
    private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.defineId(GoblinEntity.class, EntityDataSerializers.INT);
    /**
     * Copied into the persistent-data key CaptureTimer on every server aiStep and read back on
     * load, where a value above 0 re-marks chained villagers as captured.
     */
    public int captureTimer = 0;

    // ---- Constructor ----
    public GoblinEntity(net.minecraft.world.entity.EntityType<? extends VillagerEntityMCA> type, net.minecraft.world.level.Level level, Gender gender) {
        super(type, level, gender);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(VARIANT, GoblinVariant.COMMON.id);
    }

    // ---- Variant helpers ----

    public GoblinVariant getGoblinVariant() {
        // Traits are tested from highest tier down, so a goblin carrying both the leader and king
        // traits is treated as KING.
        if (this.getTraits().hasTrait(GOBLIN_KING)) return GoblinVariant.KING;
        if (this.getTraits().hasTrait(GOBLIN_HOBGOBLIN)) return GoblinVariant.HOBGOBLIN;
        if (this.getTraits().hasTrait(GOBLIN_LEADER)) return GoblinVariant.LEADER;
        return GoblinVariant.COMMON;
    }

    public void setGoblinVariant(GoblinVariant variant) {
        // Traits are the source of truth; this method triggers attribute refresh
        applyVariantAttributes();
    }

    // ---- Attributes ----

    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createAttributes() {
        // These base values equal the COMMON row, so a goblin has common stats until
        // applyVariantAttributes runs; follow range 32 and armor 2 stay the same for every
        // variant.
        return VillagerEntityMCA.createAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.ATTACK_DAMAGE, 3.0)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(Attributes.ARMOR, 2.0);
    }

    // ---- Spawn Setup ----

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        MobSpawnType spawnType, SpawnGroupData groupData) {
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnType, groupData);
        // The OUTLAW profession is what isWild checks, so every freshly spawned goblin starts wild
        // and hostile.
        this.setProfession(ProfessionsMCA.OUTLAW);

        // nextInt(10) gives 0 to 9 and only 0 means female, so nine in ten goblins are male.
        if (this.random.nextInt(10) != 0) {
            this.getGenetics().setGender(Gender.MALE);
        } else {
            this.getGenetics().setGender(Gender.FEMALE);
        }

        // A tier trait already present, such as a preset king, is kept and no roll happens.
        if (!this.getTraits().hasTrait(GOBLIN_LEADER) &&
                !this.getTraits().hasTrait(GOBLIN_HOBGOBLIN) &&
                !this.getTraits().hasTrait(GOBLIN_KING)) {
            // Rolls 0 and 1 give a leader (20%), 2 and 3 a hobgoblin (20%), and 4 to 9 leave a
            // common goblin (60%); a king never comes from this roll.
            int roll = this.random.nextInt(10);
            if (roll < 2) {
                this.getTraits().addTrait(GOBLIN_LEADER);
            } else if (roll < 4) {
                this.getTraits().addTrait(GOBLIN_HOBGOBLIN);
            }
        }

        // Traits must be settled first, because attributes, gear and size are all read from the
        // variant they produce.
        applyVariantAttributes();
        equipVariantGear();

        // Only a king gets the royal goblin blood item added to its inventory.
        if (this.getGoblinVariant() == GoblinVariant.KING) {
            this.getInventory().addItem(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("ifcintegrations:royal_goblin_blood"))));
        }

        // The hitbox is cached, so it must be recalculated once the variant can change
        // getDefaultDimensions.
        refreshDimensions();
        return data;
    }

    private void applyVariantAttributes() {
        GoblinVariant v = getGoblinVariant();
        // Each attribute is set only if this mob has it, which avoids a null from getAttribute.
        if (this.getAttributes().hasAttribute(Attributes.MAX_HEALTH)) {
            this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(v.maxHealth);
        }
        if (this.getAttributes().hasAttribute(Attributes.MOVEMENT_SPEED)) {
            this.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(v.speed);
        }
        if (this.getAttributes().hasAttribute(Attributes.ATTACK_DAMAGE)) {
            this.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(v.attackDamage);
        }
        // Refill health to the new maximum
        this.setHealth(this.getMaxHealth());
    }

    /**
     * Only LEADER and HOBGOBLIN receive gear; COMMON and KING get nothing here.
     */
    private void equipVariantGear() {
        GoblinVariant v = getGoblinVariant();
        if (v == GoblinVariant.LEADER) {
            ItemStack helmet = new ItemStack(Items.LEATHER_HELMET);
            this.getInventory().addItem(helmet);
            // Each item goes into the MCA inventory and a copy into the slot, so the two stacks
            // are separate; a zero drop chance keeps the worn copy from dropping.
            this.setItemSlot(EquipmentSlot.HEAD, helmet.copy());
            this.setDropChance(EquipmentSlot.HEAD, 0.0F);

            ItemStack chest = new ItemStack(Items.LEATHER_CHESTPLATE);
            this.getInventory().addItem(chest);
            this.setItemSlot(EquipmentSlot.CHEST, chest.copy());
            this.setDropChance(EquipmentSlot.CHEST, 0.0F);
        } else if (v == GoblinVariant.HOBGOBLIN) {
            ItemStack chest = new ItemStack(Items.LEATHER_CHESTPLATE);
            this.getInventory().addItem(chest);
            this.setItemSlot(EquipmentSlot.CHEST, chest.copy());
            this.setDropChance(EquipmentSlot.CHEST, 0.0F);

            ItemStack shield = new ItemStack(Items.SHIELD);
            this.getInventory().addItem(shield);
            this.setItemInHand(net.minecraft.world.InteractionHand.OFF_HAND, shield.copy());
            // The shield checks below look for the shield in the inventory, not in the off hand.
            this.setDropChance(EquipmentSlot.OFFHAND, 0.0F);
        }
    }

    // ---- Shield Block (hobgoblin: 33% chance) ----

    private boolean tryShieldBlock(DamageSource source) {
        // Checks run from cheapest to costliest, so the random draw is made only for a hobgoblin
        // with a shield facing damage that shields can stop.
        if (this.getGoblinVariant() != GoblinVariant.HOBGOBLIN) return false;
        if (InventoryUtils.getFirstSlotContainingItem(this.getInventory(), s -> s.is(Items.SHIELD)) <= -1) return false;
        if (source.is(DamageTypeTags.BYPASSES_SHIELD)) return false;
        if (this.getRandom().nextFloat() < 0.33F) {
            this.level().playSound(null, this.blockPosition(), SoundEvents.SHIELD_BLOCK,
                    this.getSoundSource(), 1.0F, 0.9F + this.getRandom().nextFloat() * 0.2F);
            // Clearing both counters stops the hurt flash and knockback timing that a blocked hit
            // would otherwise start.
            this.hurtTime = 0;
            this.hurtDuration = 0;
            return true;
        }
        return false;
    }

    @SubscribeEvent
    public static void onGoblinShieldBlock(net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent event) {
        // Runs for every living entity's incoming damage, so anything that is not a goblin returns
        // at once.
        if (!(event.getEntity() instanceof GoblinEntity goblin)) return;

        // Hobgoblins holding a shield cancel non-bypassing damage 33% of the time
        boolean canBlock = false;
        if (goblin.getGoblinVariant() == GoblinVariant.HOBGOBLIN) {
            // The && chain short-circuits, so the random draw is consumed only when a shield is
            // found and the damage type can be blocked.
            canBlock = InventoryUtils.getFirstSlotContainingItem(goblin.getInventory(), s -> s.is(Items.SHIELD)) > -1
                    && !event.getSource().is(DamageTypeTags.BYPASSES_SHIELD)
                    && goblin.getRandom().nextFloat() < 0.33F;
        }

        if (canBlock) {
            // Pitch is 0.9 plus up to 0.2, giving a block sound between 0.9 and 1.1 pitch.
            goblin.level().playSound(null, goblin.blockPosition(), SoundEvents.SHIELD_BLOCK,
                    goblin.getSoundSource(), 1.0F, 0.9F + goblin.getRandom().nextFloat() * 0.2F);
            // A canceled event means no damage is applied at all for this hit.
            event.setCanceled(true);
        }
    }

    // ---- Dimensions ----

    public net.minecraft.world.entity.EntityDimensions getDefaultDimensions(net.minecraft.world.entity.Pose pose) {
        // Size comes straight from the variant row; a hobgoblin is 0.7 wide and 1.9 tall, a king
        // 1.2 by 2.8.
        GoblinVariant v = getGoblinVariant();
        if (v == GoblinVariant.KING && pose != net.minecraft.world.entity.Pose.SLEEPING) {
            return net.minecraft.world.entity.EntityDimensions.scalable(v.width, v.height);
        }
        return net.minecraft.world.entity.EntityDimensions.scalable(v.width, v.height);
    }

    // ---- Wild / Free state ----

    public boolean isWild() {
        // When profession is set to Outlaw, the goblin is wild (attacks players)
        return this.getProfession() == ProfessionsMCA.OUTLAW;
    }

    @Override
    public boolean canInteractWithItemStackInHand(ItemStack stack) {
        // Wild goblins refuse held items before the villager logic sees them.
        if (this.isWild()) return false;
        return super.canInteractWithItemStackInHand(stack);
    }

    // ---- Interaction ----

    @Override
    @NotNull
    public net.minecraft.world.InteractionResult mobInteract(@NotNull Player player, @NotNull net.minecraft.world.InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // Promotion needs all three conditions: the player sneaking, a common goblin, and the king
        // totem in the used hand.
        if (player.isShiftKeyDown() && this.getGoblinVariant() == GoblinVariant.COMMON &&
                stack.is(BuiltInRegistries.ITEM.get(ResourceLocation.parse("ifcintegrations:king_totem")))) {
            // Only the server changes traits and stats; the client just reports success below.
            if (!this.level().isClientSide) {
                this.getTraits().addTrait(GOBLIN_KING);
                this.applyVariantAttributes();
                this.equipVariantGear();
                this.refreshDimensions();
                // Players in creative mode keep the totem; everyone else loses one from the stack.
                if (!player.getAbilities().instabuild) stack.shrink(1);
            }
            // sidedSuccess reports success on both sides, so the client swings the arm while the
            // server does the work.
            return net.minecraft.world.InteractionResult.sidedSuccess(this.level().isClientSide);
        }

        // PASS on wild goblins keeps the villager interaction from opening for them.
        if (this.isWild()) return net.minecraft.world.InteractionResult.PASS;
        return super.mobInteract(player, hand);
    }

    // ---- AI Goals ----

    @Override
    protected void registerGoals() {
        // Goals are cleared first because tick calls this again whenever wildness changes, and old
        // goals would otherwise stack up; the null checks skip a selector that is not set.
        if (this.goalSelector != null) this.goalSelector.removeAllGoals(g -> true);
        if (this.targetSelector != null) this.targetSelector.removeAllGoals(g -> true);

        // A lower number means higher priority, so floating and capturing (both 1) win over melee
        // (2) and following a leader (3).
        if (this.isWild()) {
            this.goalSelector.addGoal(1, new FloatGoal(this));
            this.goalSelector.addGoal(1, new GoblinCaptureGoal(this));
            this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0, true));
            this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
            this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
            this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
            this.goalSelector.addGoal(3, new GoblinFollowLeaderGoal(this));
            this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
            this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
            // Only male MCA villagers that are not goblins become targets; female villagers and
            // all goblins are ignored.
            this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, VillagerEntityMCA.class, false,
                    e -> {
                        if (e instanceof VillagerEntityMCA v) {
                            // Don't attack other goblins
                            if (e instanceof GoblinEntity) return false;
                            return v.getGenetics().getGender() == Gender.MALE;
                        }
                        return false;
                    }));
            // Hostile towards farm animals
            this.targetSelector.addGoal(4, new NearestAttackableTargetGoal<>(this, net.minecraft.world.entity.animal.Cow.class, false));
            this.targetSelector.addGoal(4, new NearestAttackableTargetGoal<>(this, net.minecraft.world.entity.animal.Sheep.class, false));
            this.targetSelector.addGoal(4, new NearestAttackableTargetGoal<>(this, net.minecraft.world.entity.animal.Pig.class, false));
            this.targetSelector.addGoal(4, new NearestAttackableTargetGoal<>(this, net.minecraft.world.entity.animal.Chicken.class, false));
        } else {
            super.registerGoals();
        }
        // The farm-destroying goal is added in both branches, so tame goblins keep it as well.
        this.goalSelector.addGoal(6, new GoblinDestroyFarmGoal(this));
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Saving on each server step keeps the persistent value current whenever the entity is
        // written out.
        if (!this.level().isClientSide) {
            // Store captureTimer in persistent data
            this.getPersistentData().putInt("CaptureTimer", this.captureTimer);
        }
        // With no target, a wild goblin picks the nearest player within 16 blocks, even one it
        // cannot see; creative and spectator players are skipped, as the target goals do.
        if (this.isWild() && this.getTarget() == null) {
            Player nearest = this.level().getNearestPlayer(this.getX(), this.getY(), this.getZ(), 16.0, true);
            if (nearest != null) this.setTarget(nearest);
        }
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        if (!this.level().isClientSide) {
            // Villagers within 10 blocks of the goblin's hitbox that are chained to its UUID are
            // freed.
            this.level().getEntitiesOfClass(VillagerEntityMCA.class, this.getBoundingBox().inflate(10.0),
                    e -> ChainData.get(e).isChainedTo(this.getUUID())).forEach(e -> {
                ChainData.get(e).removeChain(this.getUUID());
                // The captured flag is set back to false so the villager no longer counts as held
                // by a goblin.
                e.getPersistentData().putBoolean("GoblinCaptured", false);
            });
        }
    }

    // ---- Tick ----

    @Override
    public void tick() {
        super.tick();

        // A king at or below half health, for example 60 of 120, starts rallying nearby goblins.
        if (!this.level().isClientSide && this.getGoblinVariant() == GoblinVariant.KING && this.getHealth() <= this.getMaxHealth() * 0.5F) {
            // Effects last 80 ticks and are reapplied every 60, so they overlap and never lapse
            // while the king stays below half health.
            if (this.tickCount % 60 == 0) {
                // The search box includes the king's own box, so the king buffs itself too.
                this.level().getEntitiesOfClass(GoblinEntity.class, this.getBoundingBox().inflate(25.0)).forEach(g -> {
                    g.addEffect(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.DAMAGE_BOOST, 80, 0));
                    g.addEffect(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.MOVEMENT_SPEED, 80, 0));
                    g.addEffect(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.DAMAGE_RESISTANCE, 80, 0));
                });
            }
        }

        // Dynamically register/remove goals when profession changes
        if (!this.level().isClientSide) {
            boolean currentlyWild = this.isWild();
            // goalsInitialized starts false, so the first server tick always builds goals; after
            // that they are rebuilt only when the profession moves into or out of OUTLAW.
            if (!goalsInitialized || currentlyWild != lastWildState) {
                goalsInitialized = true;
                lastWildState = currentlyWild;
                registerGoals();
            }
        }
    }

    // ---- NBT ----

    private boolean goalsInitialized = false;
    /**
     * Neither flag is saved, so a loaded goblin rebuilds its goals on its first server tick.
     */
    private boolean lastWildState = false;


    @Override
    public void readAdditionalSaveData(@NotNull CompoundTag nbt) {
        super.readAdditionalSaveData(nbt);
        // Attributes are applied before health is restored so the saved value fits the right
        // maximum; a hobgoblin saved at 30 of 50 is first set to 50/50, then back to 30.
        this.applyVariantAttributes();
        // applyVariantAttributes refills health; the saved health is put back under the new maximum
        if (nbt.contains("Health")) this.setHealth(nbt.getFloat("Health"));
        // A missing key reads as 0, which means no capture is running.
        this.captureTimer = this.getPersistentData().getInt("CaptureTimer");
        // Re-apply captured state to chained villagers after loading
        if (this.captureTimer > 0 && this.level() instanceof net.minecraft.server.level.ServerLevel sl) {
            // Chained villagers within 10 blocks get their captured flag set again, but only when
            // the level is a server level.
            sl.getEntitiesOfClass(VillagerEntityMCA.class,
                this.getBoundingBox().inflate(10.0),
                e -> ChainData.get(e).isChainedTo(this.getUUID()))
                .forEach(e -> e.getPersistentData().putBoolean("GoblinCaptured", true));
        }
    }

    protected Component getTypeName() {
        // The display name follows the variant; COMMON falls through to the default goblin key.
        return switch (getGoblinVariant()) {
            case LEADER -> Component.translatable("entity.ifcintegrations.goblin_leader");
            case HOBGOBLIN -> Component.translatable("entity.ifcintegrations.hobgoblin");
            case KING -> Component.translatable("entity.ifcintegrations.goblin_king");
            default -> Component.translatable("entity.ifcintegrations.goblin");
        };
    }
}
