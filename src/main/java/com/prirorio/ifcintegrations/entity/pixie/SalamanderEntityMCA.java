/*
 * A flying, always-female villager variant that hovers above the ground, chases a player who hurts
 * it and steals one random stack from that player's inventory. A successful theft sets a 3000-tick
 * cooldown, which is the only state saved with the entity. Each time its own inventory goes from
 * empty to non-empty, it heats one nearby player for 200 ticks. While heated, that player drops
 * metal items from either hand and takes damage for metal armor. The custom move control and
 * travel() handle flight: goals and brain walk targets only set a wanted position, and travel()
 * applies the velocity and keeps the hover height.
 */
package com.prirorio.ifcintegrations.entity.pixie;

import com.iafenvoy.iceandfire.registry.IafSounds;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.MoveState;
import net.conczin.mca.entity.ai.Traits;
import net.conczin.mca.entity.ai.relationship.Gender;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SalamanderEntityMCA extends VillagerEntityMCA {

    /**
     * Player to chase and rob. It is set in actuallyHurt() and cleared by executeSteal() whether
     * or not anything was taken.
     */
    private Player targetToRob = null;

    /**
     * Ticks left in the chase. Only the chase goal's tick() counts it down, so 120 means about six
     * seconds of active chasing.
     */
    private int robTimer = 0;
    /**
     * Blocks new chases while above zero. It counts down once per server tick in aiStep() and is
     * persisted under "StealCooldown".
     */
    private int globalStealCooldown = 0;

    /**
     * Ticks of heat left for targetVictim. A value of 200 gives ten seconds of hand drops and
     * armor burns.
     */
    private int heatTimer = 0;
    private Player targetVictim = null;
    /**
     * Inventory state from the previous server tick. The heat burst fires on the change from empty
     * to holding, not every tick while holding.
     */
    private boolean wasHoldingItemLastTick = false;

    public static final float[] SALAMANDER_PARTICLE_RGB = new float[]{1.0f, 0.3f, 0.0f};

    @SuppressWarnings({"unchecked", "rawtypes"})
    public SalamanderEntityMCA(EntityType<? extends VillagerEntityMCA> type, Level level) {
        // The raw cast lets a subtype-bounded EntityType reach the super constructor. The gender
        // is fixed here and again in finalizeSpawn().
        super((EntityType) type, level, Gender.FEMALE);
        // Replaces the default ground move control, so every setWantedPosition call becomes
        // steering in 3D flight.
        this.moveControl = new SalamanderMoveControl(this);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // The chase goal has a lower priority number than random wandering and uses the same MOVE
        // flag. While a chase runs, wandering cannot start.
        this.goalSelector.addGoal(4, new SalamanderChaseAndStealGoal(this));
        this.goalSelector.addGoal(5, new SalamanderAIMoveRandomGoal(this));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return VillagerEntityMCA.createAttributes()
                .add(Attributes.MAX_HEALTH, 24.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D)
                .add(Attributes.FLYING_SPEED, 0.6D);
    }

    @Override
    protected void actuallyHurt(@NotNull DamageSource source, float amount) {
        // Damage is applied first, then any player attacker becomes the target. Hits during the
        // cooldown start no chase. A new hit while chasing retargets and restarts the 120-tick
        // timer.
        super.actuallyHurt(source, amount);
        if (source.getEntity() instanceof Player player) {
            if (globalStealCooldown <= 0) {
                this.targetToRob = player;
                this.robTimer = 120;
            }
        }
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Reapplied every tick, so nothing else can turn gravity back on. Vertical motion comes
        // only from travel() and the move control.
        this.setNoGravity(true);

        if (!level().isClientSide) {
            if (globalStealCooldown > 0) globalStealCooldown--;

            boolean isHoldingItem = !this.getInventory().isEmpty();

            // Heat burst fires once when the inventory goes from empty to holding something
            if (isHoldingItem && !wasHoldingItemLastTick) {
                activateHeatEffect();
            }
            wasHoldingItemLastTick = isHoldingItem;

            // Una víctima que muere o sale del mundo se suelta: ya no se le hace soltar nada.
            if (targetVictim != null && !targetVictim.isAlive()) targetVictim = null;
            // Both the timer and a live victim are needed. If the victim dies mid-burn, the timer
            // stays where it was until the next burst overwrites it.
            if (heatTimer > 0 && targetVictim != null) {
                applyHeatLogic(targetVictim);
                heatTimer--;

                // Flame particles are spawned every fifth tick, only on the server, which sends
                // them to clients.
                if (this.tickCount % 5 == 0) {
                    ((ServerLevel) level()).sendParticles(ParticleTypes.FLAME,
                            targetVictim.getX(), targetVictim.getY() + 1.0, targetVictim.getZ(),
                            2, 0.3, 0.5, 0.3, 0.02);
                }

                if (heatTimer <= 0) {
                    targetVictim = null;
                }
            }
        }
    }

    private void activateHeatEffect() {
        // Searches 8 blocks out in every direction from the bounding box. Only the first player in
        // the returned list is heated; with no player nearby, nothing happens and no timer starts.
        List<Player> nearbyPlayers = level().getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(8.0D));
        if (!nearbyPlayers.isEmpty()) {
            this.targetVictim = nearbyPlayers.get(0);
            this.heatTimer = 200;
            targetVictim.displayClientMessage(Component.translatable("entity.ifcintegrations.salamander.heat_overload"), true);
            // Pitch 2.0 plays the breath sound an octave higher.
            playSound(IafSounds.FIREDRAGON_BREATH.get(), 1.0F, 2.0F);
        }
    }

    private void applyHeatLogic(Player player) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            if (isMetal(stack)) {
                // The copy must come before the count is zeroed; otherwise the dropped stack would
                // be empty. Zeroing the held stack removes it from the hand.
                player.drop(stack.copy(), true);
                stack.setCount(0);
                player.displayClientMessage(Component.translatable("entity.ifcintegrations.salamander.drop_metal"), true);
            }
        }
        // Armor is checked once a second. With any single metal piece, the player takes 2 damage
        // per second, up to 20 damage over a full 200-tick burn.
        if (this.tickCount % 20 == 0) {
            boolean wearingMetal = false;
            for (ItemStack armorStack : player.getArmorSlots()) {
                if (isMetal(armorStack)) {
                    wearingMetal = true;
                    break;
                }
            }
            if (wearingMetal) {
                player.hurt(level().damageSources().hotFloor(), 2.0F);
            }
        }
    }

    /**
     * Vanilla items count as metal by exact item, by iron tool tier, or by iron or chain armor
     * material. Ice and Fire items count by substring of their registry path. Any other namespace
     * is never metal beyond the vanilla checks.
     */
    private boolean isMetal(ItemStack stack) {
        if (stack.isEmpty()) return false;
        var res = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String path = res.getPath();

        if (stack.is(Items.IRON_INGOT) || stack.is(Items.BUCKET) || stack.is(Items.SHEARS)) return true;

        Item item = stack.getItem();
        if (item instanceof TieredItem tiered && tiered.getTier() == Tiers.IRON) return true;
        if (item instanceof ArmorItem armor) {
            if (armor.getMaterial() == ArmorMaterials.IRON || armor.getMaterial() == ArmorMaterials.CHAIN) return true;
        }

        if (res.getNamespace().equals("iceandfire")) {
            // The "ice" check wins over the metal words. For example, a path containing both
            // "silver" and "ice" returns false, while "silver_ingot" returns true.
            if (path.contains("ice")) return false;
            return path.contains("silver") || path.contains("copper") || path.contains("steel") || path.contains("dragonsteel");
        }
        return false;
    }

    static class SalamanderAIMoveRandomGoal extends Goal {
        private final SalamanderEntityMCA salamander;

        public SalamanderAIMoveRandomGoal(SalamanderEntityMCA entity) {
            this.salamander = entity;
            this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            // Wandering is skipped when the villager is told to stay or the brain already has a
            // walk target. Otherwise it starts about once per 30 checks.
            MoveState moveState = salamander.getVillagerBrain().getMoveState();
            return moveState != MoveState.STAY &&
                    !salamander.getBrain().hasMemoryValue(MemoryModuleType.WALK_TARGET) &&
                    salamander.getRandom().nextInt(30) == 0;
        }

        @Override
        public void start() {
            RandomSource random = salamander.getRandom();
            // nextInt(12) - 6 gives offsets from -6 to 5, so the destination lies within a 12 by
            // 12 block square slightly skewed toward negative X and Z.
            double targetX = salamander.getX() + (random.nextInt(12) - 6);
            double targetZ = salamander.getZ() + (random.nextInt(12) - 6);

            BlockPos ground = salamander.level().getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BlockPos.containing(targetX, 0.0, targetZ));
            // The height lands 1.5 to 4.0 blocks above the heightmap surface at the destination
            // column. This stays inside the 1.2 to 5 block band that travel() enforces.
            double targetY = ground.getY() + 1.5D + random.nextDouble() * 2.5D;

            salamander.getMoveControl().setWantedPosition(targetX, targetY, targetZ, 0.25D);
        }
    }

    public void executeSteal(Player player) {
        Inventory inv = player.getInventory();
        List<Integer> slots = new ArrayList<>();
        // Every slot the inventory reports is eligible. In vanilla this includes armor and offhand
        // slots as well as the main grid.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (!inv.getItem(i).isEmpty()) {
                slots.add(i);
            }
        }

        // An empty inventory ends the chase without starting the cooldown, so the next hit can
        // start a new chase immediately.
        if (!slots.isEmpty()) {
            int randomSlot = slots.get(random.nextInt(slots.size()));
            ItemStack stolen = inv.getItem(randomSlot).copy();
            inv.setItem(randomSlot, ItemStack.EMPTY);
            // The whole stack is taken; whatever does not fit in the salamander's inventory is
            // dropped at its feet.
            this.spawnAtLocation(this.getInventory().addItem(stolen));

            playSound(IafSounds.PIXIE_TAUNT.get(), 1.0f, 1.0f);

            // 3000 ticks is two and a half minutes at 20 ticks per second, during which
            // actuallyHurt() ignores attackers.
            globalStealCooldown = 3000;
        }

        this.targetToRob = null;
    }

    /** The chase runs while the target is set and alive and the chase timer has not run out. */
    private boolean isChasing() {
        return targetToRob != null && robTimer > 0 && targetToRob.isAlive();
    }

    static class SalamanderChaseAndStealGoal extends Goal {
        private final SalamanderEntityMCA salamander;

        public SalamanderChaseAndStealGoal(SalamanderEntityMCA entity) {
            this.salamander = entity;
            this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            // With no continuation override, the goal stops once robTimer reaches zero, the target
            // dies or executeSteal() clears it.
            return salamander.isChasing();
        }

        @Override
        public void tick() {
            salamander.robTimer--;
            Player target = salamander.targetToRob;
            if (target == null) return;
            // A path the brain started would reset the wanted position below on this tick.
            salamander.getNavigation().stop();

            // A squared distance of 2.25 means within 1.5 blocks. Otherwise the salamander aims
            // 1.2 blocks above the target's feet at speed modifier 1.4.
            if (salamander.distanceToSqr(target) < 2.25D) {
                salamander.executeSteal(target);
            } else {
                salamander.getMoveControl().setWantedPosition(target.getX(), target.getY() + 1.2D, target.getZ(), 1.4D);
            }
        }
    }

    class SalamanderMoveControl extends MoveControl {
        private final SalamanderEntityMCA salamander;
        public SalamanderMoveControl(SalamanderEntityMCA entity) {
            super(entity);
            this.salamander = entity;
        }

        @Override
        public void tick() {
            // When told to stay, velocity is halved each tick. A speed of 0.4 falls to 0.025 after
            // four ticks, so the entity hangs in place.
            if (salamander.getVillagerBrain().getMoveState() == MoveState.STAY) {
                this.operation = Operation.WAIT;
                salamander.setDeltaMovement(salamander.getDeltaMovement().multiply(0.5D, 0.5D, 0.5D));
                return;
            }

            Optional<WalkTarget> walkTarget = salamander.getBrain().getMemory(MemoryModuleType.WALK_TARGET);
            // While the chase goal runs, the position it set toward the target wins over a brain walk
            // target.
            if (walkTarget.isPresent() && !salamander.isChasing()) {
                Vec3 targetPos = walkTarget.get().getTarget().currentPosition();
                this.wantedX = targetPos.x;
                // Brain walk targets are raised 1.5 blocks, so ground-level destinations become
                // hover points.
                this.wantedY = targetPos.y + 1.5D;
                this.wantedZ = targetPos.z;
                this.speedModifier = walkTarget.get().getSpeedModifier();
                this.operation = Operation.MOVE_TO;
            }

            if (this.operation == Operation.MOVE_TO) {
                Vec3 vec = new Vec3(this.wantedX - salamander.getX(), this.wantedY - salamander.getY(), this.wantedZ - salamander.getZ());
                double dist = vec.length();
                // Within 0.1 blocks it stops steering, and travel()'s 0.9 damping lets the
                // remaining motion die out.
                if (dist < 0.1D) {
                    this.operation = Operation.WAIT;
                } else {
                    // Acceleration per tick is speedModifier times 0.08 along the unit direction.
                    // A chase at 1.4 adds 0.112 per tick, and wandering at 0.25 adds 0.02.
                    double speed = this.speedModifier * 0.08D;
                    salamander.setDeltaMovement(salamander.getDeltaMovement().add(vec.scale(speed / dist)));
                    Vec3 moveVec = salamander.getDeltaMovement();
                    // Yaw follows velocity only when speed exceeds 0.1, avoiding jitter when
                    // nearly still. It turns at most 10 degrees per tick, and the body yaw is
                    // matched to the head yaw.
                    if (moveVec.lengthSqr() > 0.01D) {
                        float targetYaw = (float)(-Mth.atan2(moveVec.x, moveVec.z)) * (180F / (float)Math.PI);
                        salamander.setYRot(this.rotlerp(salamander.getYRot(), targetYaw, 10.0F));
                        salamander.yBodyRot = salamander.getYRot();
                    }
                }
            }
        }
    }
    @Override
    protected void checkFallDamage(double y, boolean onGroundIn, BlockState state, BlockPos pos) {}
    @Override
    public void travel(@NotNull Vec3 travelVector) {
        if (this.isEffectiveAi() || this.isControlledByLocalInstance()) {
            // Flight path for the server or a controlling client. The move control has already
            // added velocity; here it moves, then keeps 90% of the velocity for the next tick.
            this.moveRelative(0.1F, travelVector);
            this.move(MoverType.SELF, this.getDeltaMovement());
            this.setDeltaMovement(this.getDeltaMovement().scale(0.9D));
            // Hover between 1.2 and 5 blocks above the ground
            if (!this.isPassenger()) {
                BlockPos ground = level().getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, blockPosition());
                // The heightmap Y is the first free block above the surface. With ground at Y 64,
                // below 65.2 pushes up and above 69 pushes down, each by 0.05 per tick.
                if (this.getY() < ground.getY() + 1.2D) {
                    this.setDeltaMovement(this.getDeltaMovement().add(0, 0.05D, 0));
                } else if (this.getY() > ground.getY() + 5.0D) {
                    this.setDeltaMovement(this.getDeltaMovement().add(0, -0.05D, 0));
                }
            }
        } else {
            super.travel(travelVector);
        }
    }

    @Override
    public boolean save(@NotNull CompoundTag compound) {
        // Only the cooldown is stored. The chase target, timers and heat victim reset on reload.
        compound.putInt("StealCooldown", globalStealCooldown);
        return super.save(compound);
    }

    @Override
    public void load(@NotNull CompoundTag compound) {
        super.load(compound);
        // A missing key reads as 0, so data without it loads with no cooldown.
        this.globalStealCooldown = compound.getInt("StealCooldown");
    }

    @Override
    @NotNull
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance diff,
                                        MobSpawnType reason, @Nullable SpawnGroupData data) {
        SpawnGroupData result = super.finalizeSpawn(level, diff, reason, data);
        // Applied after super.finalizeSpawn, so the fixed gender and the dwarfism trait are set on
        // top of whatever it assigned.
        if (getGenetics() != null) {
            getGenetics().setGender(Gender.FEMALE);
        }
        if (getTraits() != null) {
            getTraits().addTrait(Traits.DWARFISM);
        }
        return result;
    }
}
