/*
 * Saddleable flying mount built on Animal. A synced saddle flag, set by using a saddle on an adult
 * and saved to NBT, gates both riding and rider control. With a saddled player rider, travel
 * replaces walking with flight along the rider's look direction. Without one, the entity uses the
 * standard animal movement and the goals registered here. It takes no fall damage, treats no item
 * as breeding food, and its offspring is a new pegasus created from the entity registry.
 */
package com.prirorio.ifcintegrations.entity;

import com.prirorio.ifcintegrations.registry.ModEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Pegaso: montura ensillable que vuela hacia donde mira su jinete. Nace potro cuando Medusa o una
 * gorgona lo dejan atrás.
 */
public class PegasusEntity extends Animal {
    /**
     * Synced so the client sees the saddle state, which mobInteract and getControllingPassenger
     * both check on each side.
     */
    private static final EntityDataAccessor<Boolean> SADDLED = SynchedEntityData.defineId(PegasusEntity.class, EntityDataSerializers.BOOLEAN);

    public PegasusEntity(EntityType<? extends PegasusEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder bakeAttributes() {
        // travel uses FLYING_SPEED as the flight speed in blocks per tick, while MOVEMENT_SPEED
        // drives ordinary walking.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 30.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.3D)
                .add(Attributes.FLYING_SPEED, 0.8D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Defaults to false, so every pegasus starts unsaddled until a saddle is applied or NBT
        // says otherwise.
        builder.define(SADDLED, false);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers run first: floating outranks panicking, which outranks wandering and
        // looking around.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new PanicGoal(this, 1.2D));
        this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.7D));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
    }

    public boolean isSaddled() {
        return this.entityData.get(SADDLED);
    }

    public void setSaddled(boolean saddled) {
        this.entityData.set(SADDLED, saddled);
    }

    /**
     * Un adulto acepta una silla; ya ensillado, el jugador lo monta.
     */
    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Foals skip both the saddle and riding branches and go straight to Animal's handling.
        if (this.isBaby()) {
            return super.mobInteract(player, hand);
        }
        // The saddle is set and consumed only on the server; the client returns success as well so
        // the hand swings. Players in creative mode keep the saddle.
        if (!this.isSaddled() && stack.is(Items.SADDLE)) {
            if (!this.level().isClientSide) {
                this.setSaddled(true);
                if (!player.getAbilities().instabuild) {
                    stack.shrink(1);
                }
            }
            return InteractionResult.sidedSuccess(this.level().isClientSide);
        }
        // Mounting needs a saddle and no current passenger.
        if (this.isSaddled() && !this.isVehicle()) {
            if (!this.level().isClientSide) {
                player.startRiding(this);
            }
            return InteractionResult.sidedSuccess(this.level().isClientSide);
        }
        // Any other case, such as an unsaddled adult clicked with some other item, falls through
        // to Animal's handling.
        return super.mobInteract(player, hand);
    }

    @Nullable
    @Override
    public LivingEntity getControllingPassenger() {
        // Only a player passenger controls the pegasus, and only while it is saddled; any other
        // passenger yields null, so travel falls back to normal movement.
        return this.isSaddled() && this.getFirstPassenger() instanceof Player rider ? rider : null;
    }

    /**
     * Con jinete vuela en la dirección en que este mira mientras avanza; si no avanza, planea
     * frenando poco a poco. Sin jinete camina como cualquier animal.
     */
    @Override
    public void travel(Vec3 travelVector) {
        if (this.getControllingPassenger() instanceof Player rider) {
            // The pegasus copies the rider's yaw and takes half the rider's pitch as its own tilt.
            this.setYRot(rider.getYRot());
            this.yBodyRot = this.getYRot();
            this.setXRot(rider.getXRot() * 0.5F);
            // zza is the rider's forward input. While it is positive, velocity is set outright to
            // the look direction times the flying speed, so looking level gives 0.8 blocks per
            // tick horizontally and looking up climbs. Otherwise the whole velocity is multiplied
            // by 0.8 each tick (0.8, 0.64, 0.512 …), so the pegasus drifts to a hover.
            if (rider.zza > 0) {
                this.setDeltaMovement(rider.getLookAngle().scale(this.getAttributeValue(Attributes.FLYING_SPEED)));
            } else {
                this.setDeltaMovement(this.getDeltaMovement().scale(0.8D));
            }
            // move applies collisions, and the early return skips super.travel, so no gravity or
            // ground friction is added in this branch.
            this.move(MoverType.SELF, this.getDeltaMovement());
            return;
        }
        super.travel(travelVector);
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        // Tiene alas: nunca se hace daño al caer.
        return false;
    }

    @Override
    public boolean isFood(ItemStack stack) {
        // Returning false for every stack means no item counts as breeding food.
        return false;
    }

    @Nullable
    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        // The registry's create can return null, which this Nullable method passes on.
        return ModEntities.PEGASUS.get().create(level);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        compound.putBoolean("Saddled", this.isSaddled());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        // A tag with no "Saddled" key reads as false, so the pegasus loads unsaddled.
        this.setSaddled(compound.getBoolean("Saddled"));
    }
}
