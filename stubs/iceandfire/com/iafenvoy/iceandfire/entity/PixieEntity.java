// Réplica de Ice and Fire: el hada (pixie), animal domesticable que vuela, roba objetos y tiene cinco colores.
package com.iafenvoy.iceandfire.entity;

import com.iafenvoy.iceandfire.entity.ai.PixieAIFleeGoal;
import com.iafenvoy.iceandfire.entity.ai.PixieAIFollowOwnerGoal;
import com.iafenvoy.iceandfire.entity.ai.PixieAIMoveRandomGoal;
import com.iafenvoy.iceandfire.entity.ai.PixieAIPickupItemGoal;
import com.iafenvoy.iceandfire.entity.ai.PixieAIStealGoal;
import com.iafenvoy.iceandfire.registry.IafItems;
import com.iafenvoy.iceandfire.registry.IafSounds;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

public class PixieEntity extends TamableAnimal {
    private static final EntityDataAccessor<Integer> COLOR = SynchedEntityData.defineId(PixieEntity.class, EntityDataSerializers.INT);
    /** Ticks hasta que pueda volver a robar; baja de uno en uno en el servidor. */
    public int stealCooldown = 0;

    public PixieEntity(EntityType<? extends PixieEntity> type, Level level) {
        super(type, level);
        this.moveControl = new FlyMoveControl(this);
        this.setNoGravity(true);
    }

    /** El color se sortea al aparecer. */
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, SpawnGroupData data) {
        this.setColor(this.random.nextInt(5));
        return super.finalizeSpawn(level, difficulty, spawnType, data);
    }

    public static AttributeSupplier.Builder bakeAttributes() {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 10.0).add(Attributes.MOVEMENT_SPEED, 0.25).add(Attributes.FOLLOW_RANGE, 16.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(COLOR, 0);
    }

    public int getColor() { return this.entityData.get(COLOR); }

    public void setColor(int color) { this.entityData.set(COLOR, Math.floorMod(color, 5)); }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new PixieAIFollowOwnerGoal(this, 1.0, 2.0F, 4.0F));
        this.goalSelector.addGoal(2, new PixieAIPickupItemGoal(this, false));
        this.goalSelector.addGoal(2, new PixieAIFleeGoal<>(this, Player.class, 10.0F, p -> true));
        this.goalSelector.addGoal(2, new PixieAIStealGoal(this));
        this.goalSelector.addGoal(3, new PixieAIMoveRandomGoal(this));
        this.goalSelector.addGoal(4, new LookAtPlayerGoal(this, Player.class, 6.0F));
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (!this.level().isClientSide && this.stealCooldown > 0) this.stealCooldown--;
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Un tarro vacío atrapa al hada salvaje: el tarro pasa a llevar un hada de su color
        if (stack.is(IafItems.JAR_EMPTY.get()) && !this.isTame()) {
            if (this.level() instanceof ServerLevel) {
                if (!player.isCreative()) stack.shrink(1);
                ItemStack jar = new ItemStack(IafItems.PIXIE_JARS.get(this.getColor()).get());
                if (!player.getInventory().add(jar)) player.drop(jar, false);
                this.spawnAtLocation(this.getMainHandItem());
                this.discard();
            }
            return InteractionResult.SUCCESS;
        }
        // El dueño la sienta o la levanta
        if (this.isTame() && this.isOwnedBy(player)) {
            if (!this.level().isClientSide) this.setOrderedToSit(!this.isOrderedToSit());
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    @Override
    protected SoundEvent getAmbientSound() { return IafSounds.PIXIE_IDLE.get(); }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) { return IafSounds.PIXIE_HURT.get(); }

    @Override
    public boolean isFood(ItemStack stack) { return false; }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob other) { return null; }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Color", this.getColor());
        tag.putInt("StealCooldown", this.stealCooldown);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        this.setColor(tag.getInt("Color"));
        this.stealCooldown = tag.getInt("StealCooldown");
    }

    /** Vuelo en línea recta hacia el punto buscado, también en vertical. */
    static class FlyMoveControl extends MoveControl {
        FlyMoveControl(Mob mob) { super(mob); }

        @Override
        public void tick() {
            if (this.operation != Operation.MOVE_TO) return;
            Vec3 d = new Vec3(this.wantedX - mob.getX(), this.wantedY - mob.getY(), this.wantedZ - mob.getZ());
            double len = d.length();
            if (len < 0.25 || mob.horizontalCollision) {
                this.operation = Operation.WAIT;
                mob.setDeltaMovement(mob.getDeltaMovement().scale(0.5));
                return;
            }
            double speed = this.speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
            mob.setDeltaMovement(d.scale(Math.min(speed, len) / len));
            mob.setYRot((float) (Math.atan2(d.z, d.x) * 180.0 / Math.PI) - 90.0F);
            mob.yBodyRot = mob.getYRot();
        }
    }
}
