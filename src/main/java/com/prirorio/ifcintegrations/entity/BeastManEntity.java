/*
 * A villager variant that carries animal traits (feline, canine, harpy, cervid) and a synced
 * outfit index, and changes its movement and combat by trait. Spawning and loading each assign an
 * outfit and roll one of the four traits when none is present. Per-trait overrides cancel fall
 * damage, raise jumps, step height and drop distance, and reset speeds each AI step. A harpy
 * switches between flying and ground movement depending on whether it has a live attack target,
 * and wasFlying records which mode is installed so the swap runs once per change.
 */
package com.prirorio.ifcintegrations.entity;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.Traits;
import net.conczin.mca.entity.ai.relationship.Gender;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class BeastManEntity extends VillagerEntityMCA {

    public static final String NBT_OUTFIT = "OutfitIndex";
    /**
     * This value is synced to clients and starts at 1. Spawn rolls it from 1 to 5, and it is saved
     * and loaded under NBT_OUTFIT.
     */
    public static final EntityDataAccessor<Integer> OUTFIT_INDEX = SynchedEntityData.defineId(BeastManEntity.class, EntityDataSerializers.INT);

    /**
     * This flag is not saved. readAdditionalSaveData restores it from the no-gravity flag, and
     * aiStep compares it with the wanted state so it acts only on transitions.
     */
    private boolean wasFlying = false;

    public BeastManEntity(EntityType<BeastManEntity> type, Level world, Gender gender) {
        super(type, world, gender);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(OUTFIT_INDEX, 1);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag nbt) {
        super.addAdditionalSaveData(nbt);
        nbt.putInt(BeastManEntity.NBT_OUTFIT, this.getOutfitIndex());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag nbt) {
        super.readAdditionalSaveData(nbt);
        // Loading checks this entity's own tag first, then the same key inside a BeastManData
        // compound in persistent data, and otherwise rolls a fresh outfit from 1 to 5.
        if (nbt.contains(BeastManEntity.NBT_OUTFIT)) {
            this.setOutfitIndex(nbt.getInt(BeastManEntity.NBT_OUTFIT));
        } else if (this.getPersistentData().contains("BeastManData")) {

            // If BeastManData lacks the key, getInt yields 0, which lies outside 1..5 until
            // cycleOutfit turns it into 1.
            this.setOutfitIndex(this.getPersistentData().getCompound("BeastManData").getInt(BeastManEntity.NBT_OUTFIT));
        } else {
            this.setOutfitIndex(this.random.nextInt(5) + 1);
        }
        // This is the same roll as in finalizeSpawn. It runs only when none of the four traits is
        // present, and a uniform pick from 0 to 3 gives each trait a 1 in 4 chance.
        if (!getTraits().hasTrait(Traits.Trait.valueOf("feline"))
                && !getTraits().hasTrait(Traits.Trait.valueOf("canine"))
                && !getTraits().hasTrait(Traits.Trait.valueOf("harpy"))
                && !getTraits().hasTrait(Traits.Trait.valueOf("cervid"))) {
            int roll = random.nextInt(4);
            if (roll == 0) {
                getTraits().addTrait(Traits.Trait.valueOf("feline"));
            } else if (roll == 1) {
                getTraits().addTrait(Traits.Trait.valueOf("canine"));
            } else if (roll == 2) {
                getTraits().addTrait(Traits.Trait.valueOf("harpy"));
            } else {
                getTraits().addTrait(Traits.Trait.valueOf("cervid"));
            }
        }
        // A harpy saved in flight keeps no gravity; its flying movement and wasFlying come back
        // with it, so aiStep lands it once it has no target.
        if (isHarpy() && isNoGravity()) {
            applyHarpyMovement();
            wasFlying = true;
        }
    }

    /**
     * These values build on the base villager attributes. FLYING_SPEED only matters once harpy
     * flying movement is installed.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return VillagerEntityMCA.createAttributes()
                .add(Attributes.MAX_HEALTH, 30.0D)
                .add(Attributes.ATTACK_DAMAGE, 6.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.42D)
                .add(Attributes.FLYING_SPEED, 0.6D)
                .add(Attributes.ARMOR, 2.0D)
                .add(Attributes.ATTACK_SPEED, 4.0D);
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, SpawnGroupData groupData) {
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnType, groupData);
        // Both the outfit and the trait roll run after super.finalizeSpawn. The outfit replaces
        // any earlier value, while traits already assigned by super suppress the roll.
        setOutfitIndex(random.nextInt(5) + 1);
        if (!getTraits().hasTrait(Traits.Trait.valueOf("feline"))
                && !getTraits().hasTrait(Traits.Trait.valueOf("canine"))
                && !getTraits().hasTrait(Traits.Trait.valueOf("harpy"))
                && !getTraits().hasTrait(Traits.Trait.valueOf("cervid"))) {
            int roll = random.nextInt(4);
            if (roll == 0) {
                getTraits().addTrait(Traits.Trait.valueOf("feline"));
            } else if (roll == 1) {
                getTraits().addTrait(Traits.Trait.valueOf("canine"));
            } else if (roll == 2) {
                getTraits().addTrait(Traits.Trait.valueOf("harpy"));
            } else {
                getTraits().addTrait(Traits.Trait.valueOf("cervid"));
            }
        }
        return data;
    }

    public void applyHarpyMovement() {
        // The 20 is the maximum turn per tick, and true lets the harpy hover in place. Gravity is
        // not changed here; callers switch it themselves.
        this.moveControl = new FlyingMoveControl(this, 20, true);
        this.navigation = new FlyingPathNavigation(this, this.level());
        ((FlyingPathNavigation) this.navigation).setCanOpenDoors(false);
        ((FlyingPathNavigation) this.navigation).setCanFloat(true);
        ((FlyingPathNavigation) this.navigation).setCanPassDoors(true);
    }


    public int getOutfitIndex() {
        return this.entityData.get(OUTFIT_INDEX);
    }

    public void setOutfitIndex(int index) {
        this.entityData.set(OUTFIT_INDEX, index);
    }

    public void cycleOutfit() {
        int current = this.getOutfitIndex();

        // The index wraps 1→2→3→4→5→1, since 5 % 5 + 1 = 1. An out-of-range value such as 7
        // becomes 3.
        int next = (current % 5) + 1;

        this.setOutfitIndex(next);
    }

    public boolean isCanine() {
        return getTraits().hasTrait(Traits.Trait.valueOf("canine"));
    }

    public boolean isFeline() {
        return getTraits().hasTrait(Traits.Trait.valueOf("feline"));
    }

    public boolean isHarpy() {
        return getTraits().hasTrait(Traits.Trait.valueOf("harpy"));
    }

    public boolean isCervid() {
        return getTraits().hasTrait(Traits.Trait.valueOf("cervid"));
    }

    @Override
     public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        // Feline and harpy beast men skip fall damage entirely, and returning false reports that
        // no damage was taken.
        if (isFeline() || isHarpy()) {
            return false;
        }
        return super.causeFallDamage(fallDistance, multiplier, source);
    }

    @Override
    public int getMaxFallDistance() {
        // Pathing lets cervids plan drops of up to 4 blocks.
        if (isCervid()) {
            return 4;
        }
        return super.getMaxFallDistance();
    }

    @Override
    protected float getJumpPower() {
        if (isCervid()) {
            // 0.55 is above the usual 0.42, so cervids jump higher.
            return 0.55f;
        }
        return super.getJumpPower();
    }

    @Override
    public float maxUpStep() {
        if (isCervid()) {
            // Cervids walk straight up ledges two blocks high.
            return 2.0f;
        }
        return super.maxUpStep();
    }

    @Override
    public void aiStep() {
        super.aiStep();

        if (isHarpy()) {
            // Flight depends only on a live attack target in brain memory.
            boolean shouldFly = this.getBrain().getMemory(MemoryModuleType.ATTACK_TARGET).isPresent() &&
                    this.getBrain().getMemory(MemoryModuleType.ATTACK_TARGET).get().isAlive();

            // Only transitions act here. Entering flight installs the flying controls and removes
            // gravity. Leaving rebuilds ground navigation through createNavigation, restores a
            // plain MoveControl and turns gravity back on.
            if (shouldFly && !wasFlying) {
                applyHarpyMovement();
                this.setNoGravity(true);
                wasFlying = true;
            } else if (!shouldFly && wasFlying) {
                this.navigation = this.createNavigation(this.level());
                this.moveControl = new MoveControl(this);
                this.setNoGravity(false);

                // Landing halves the horizontal speed and zeroes the vertical speed, so the harpy
                // falls from vertical rest.
                this.setDeltaMovement(this.getDeltaMovement().multiply(0.5, 0, 0.5));
                wasFlying = false;
            }
        }
        if (isCervid()) {
           // This is reapplied every AI step and replaces the 0.42 set in createAttributes for
           // cervids.
           this.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.63);
        }
        if (isCanine())
        {
            // For canines this replaces the 4.0 attack speed from createAttributes with 1.5, and
            // it is reapplied every step.
            this.getAttribute(Attributes.ATTACK_SPEED).setBaseValue(1.5f);
        }

    }
}
