// Stand-in del juego (Minecraft 1.21.1): mob con edad (cría si es negativa) que crece con el tiempo.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    private static final EntityDataAccessor<Boolean> DATA_BABY_ID = SynchedEntityData.defineId(AgeableMob.class, EntityDataSerializers.BOOLEAN);
    public static final int BABY_START_AGE = -24000;
    protected int age, forcedAge;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) { super(type, level); }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_BABY_ID, false);
    }

    public abstract AgeableMob getBreedOffspring(ServerLevel level, AgeableMob other);

    public int getAge() { return level().isClientSide() ? (entityData.get(DATA_BABY_ID) ? -1 : 1) : age; }
    public void setAge(int age) {
        int old = getAge();
        this.age = age;
        if (old < 0 && age >= 0 || old >= 0 && age < 0) {
            entityData.set(DATA_BABY_ID, age < 0);
            ageBoundaryReached();
        }
    }
    public void ageUp(int seconds) { ageUp(seconds, false); }
    public void ageUp(int seconds, boolean forced) {
        int a = getAge() + seconds * 20;
        if (a > 0) a = 0;
        setAge(a);
        // Forced aging here just adds seconds times 20; the game adds only the age actually
        // gained, starts a particle timer, and sets the age to the stored forced age once it
        // reaches 0.
        if (forced) forcedAge += seconds * 20;
    }
    protected void ageBoundaryReached() { refreshDimensions(); }
    @Override public boolean isBaby() { return getAge() < 0; }
    @Override public void setBaby(boolean baby) { setAge(baby ? BABY_START_AGE : 0); }

    @Override
    public void aiStep() {
        super.aiStep();
        if (isAlive() && !level().isClientSide()) {
            int a = getAge();
            if (a < 0) setAge(a + 1); else if (a > 0) setAge(a - 1);
        }
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        if (DATA_BABY_ID.equals(key)) refreshDimensions();
        super.onSyncedDataUpdated(key);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Age", getAge());
        tag.putInt("ForcedAge", forcedAge);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        setAge(tag.getInt("Age"));
        forcedAge = tag.getInt("ForcedAge");
    }
}
