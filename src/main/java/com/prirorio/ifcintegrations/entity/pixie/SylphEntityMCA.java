/*
 * A flying, always-female variant of a Minecraft Comes Alive villager that chases and robs players
 * who hurt it, then raises whirlwinds that fling nearby players. Each tick, aiStep keeps gravity
 * off and runs the server-side cooldown, item-pickup and vortex logic. Meanwhile travel and
 * SylphMoveControl turn the brain's walk target, or a position set by one of the two goals, into
 * acceleration. Player damage arms the chase (target plus a 120-tick timer), which
 * SylphChaseAndStealGoal spends down. A successful steal starts a 3000-tick cooldown that save and
 * load carry across restarts. When her inventory goes from empty to non-empty, a short delay leads
 * to three VortexPoints being created and advanced every tick until they expire.
 */
package com.prirorio.ifcintegrations.entity.pixie;

import com.iafenvoy.iceandfire.registry.IafParticles;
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
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Sylph MCA - A Pixie integrated with Minecraft Comes Alive.
 * Modifications:
 * - Flight support (no gravity, hovering a few blocks above the ground)
 * - Neutral random wandering in the air
 * - Target-specific Stealing: Chases the player that attacked her for a limited time
 * - Anti-Stealing: 3000-tick cooldown after a successful steal
 * - Tornado abilities: 3 Vortices spawned at her position upon gaining her first item.
 * - Tornados drift, turn around when they hit a block, and pull in players inside
 *   the zone before throwing them away 15 ticks before they vanish.
 */
public class SylphEntityMCA extends VillagerEntityMCA {

    /**
     * Player the chase goal flies toward; executeSteal clears it, and isChasing also treats it as
     * inactive once dead.
     */
    private Player targetToRob = null;
    /**
     * Chase ticks left; set to 120 on damage and decremented only by SylphChaseAndStealGoal.tick.
     */
    private int robTimer = 0;
    /**
     * Ticks until damage can arm a new chase; counted down in aiStep and persisted under
     * "StealCooldown".
     */
    private int globalStealCooldown = 0; 
    /**
     * Previous tick's inventory state, so only the empty-to-non-empty transition triggers the
     * vortex countdown.
     */
    private boolean wasHoldingItemLastTick = false; 

    // Tornado system
    private final List<VortexPoint> activeVortices = new ArrayList<>();
    /**
     * Countdown before the vortices appear; 0 means idle.
     */
    private int spawnDelay = 0; 

    public SylphEntityMCA(EntityType<? extends VillagerEntityMCA> type, Level level) {
        // The raw cast lets the wildcard entity type satisfy the super constructor's parameter
        // type.
        super((EntityType) type, level, Gender.FEMALE);
        this.moveControl = new SylphMoveControl(this);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Both goals claim the MOVE flag, and the chase has the lower priority number, so it takes
        // precedence over wandering while it can run.
        this.goalSelector.addGoal(4, new SylphChaseAndStealGoal(this));
        this.goalSelector.addGoal(5, new SylphAIMoveRandomGoal(this));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return VillagerEntityMCA.createAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D) 
                .add(Attributes.FLYING_SPEED, 0.6D);   
    }

    /**
     * Damage is applied first; a player attacker becomes the target only when the cooldown has
     * expired, so hits during cooldown never restart a chase.
     */
    @Override
    protected void actuallyHurt(@NotNull DamageSource source, float amount) {
        super.actuallyHurt(source, amount);
        if (source.getEntity() instanceof Player player) {
            if (this.globalStealCooldown <= 0) {
                this.targetToRob = player;
                this.robTimer = 120; 
            }
        }
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Reapplied every tick so the entity never falls; altitude is handled instead by the hover
        // correction in travel.
        this.setNoGravity(true);

        if (!this.level().isClientSide) {
            if (this.globalStealCooldown > 0) this.globalStealCooldown--;
            
            // Vortex setup is edge-triggered: taking more items while already holding something
            // does not restart it.
            boolean isHoldingItem = !this.getInventory().isEmpty();
            if (isHoldingItem && !this.wasHoldingItemLastTick) {
                this.spawnDelay = 20; 
                this.playSound(IafSounds.PIXIE_TAUNT.get(), 1.0f, 1.5f);
            }
            this.wasHoldingItemLastTick = isHoldingItem;

            if (this.spawnDelay > 0) {
                this.spawnDelay--;
                // Because the check follows the decrement, vortices appear after 19 ticks: 20
                // becomes 19, and the 19th decrement reaches 1.
                if (this.spawnDelay == 1) initVortices();
            }

            if (!activeVortices.isEmpty()) updateVortices();
        }
    }

    private void initVortices() {
        // Clearing first means a new trigger replaces any vortices still running instead of adding
        // to them.
        activeVortices.clear();
        for (int i = 0; i < 3; i++) {
            // Spaces the three headings 120 degrees apart (0, 2π/3, 4π/3), so the vortices spread
            // out from her position in different directions.
            double startAngle = i * (Math.PI * 2 / 3);
            activeVortices.add(new VortexPoint(this.position(), 300, startAngle));
        }
        this.playSound(IafSounds.PIXIE_IDLE.get(), 1.0f, 0.5f);
    }

    private void updateVortices() {
        // Expired vortices are pruned before the decrement, so a vortex reaching 0 this tick is
        // still processed once and then removed on the next call.
        activeVortices.removeIf(v -> v.ticksLeft <= 0);

        ServerLevel serverLevel = this.level() instanceof ServerLevel ? (ServerLevel) this.level() : null;

        for (VortexPoint vortex : activeVortices) {
            vortex.ticksLeft--;

            // --- 1. Random Drift Movement & Collision Detection ---
            double drift = Math.sin(this.tickCount * 0.15) * 0.25;
            // Step length is 0.35 plus a shared sine drift in [-0.25, 0.25], so each vortex moves
            // between 0.1 and 0.6 blocks per tick along its heading.
            double moveX = Math.cos(vortex.baseAngle) * (0.35 + drift);
            double moveZ = Math.sin(vortex.baseAngle) * (0.35 + drift);

            Vec3 nextPosVec = vortex.pos.add(moveX, 0, moveZ);
            BlockPos nextPos = BlockPos.containing(nextPosVec);
            
            // Only the block at the vortex's own height is tested. On a hit the vortex stays put
            // this tick and turns about 180 degrees, plus a random offset of up to half a radian
            // either way.
            if (!this.level().getBlockState(nextPos).isAir()) {
                // Hit a block, change direction
                vortex.baseAngle += Math.PI + (this.random.nextDouble() - 0.5);
            } else {
                vortex.pos = nextPosVec;
            }

            // --- 2. Visual Update (Cloud + Frost Tornado) ---
            if (serverLevel != null) {
                for (int i = 0; i < 12; i++) {
                    float ratio = i / 12.0f;
                    // The radius grows quadratically with height, from 0.2 at the bottom particle
                    // to about 3.56 at i = 11 (0.2 + 0.917² × 4), while y rises 0.55 per step, to
                    // 6.05. This gives a funnel.
                    double radius = 0.2 + (ratio * ratio) * 4.0; 
                    double angle = this.tickCount * 0.45 + i * 0.6;
                    
                    double px = vortex.pos.x + Math.cos(angle) * radius;
                    double pz = vortex.pos.z + Math.sin(angle) * radius;
                    double py = vortex.pos.y + i * 0.55;
                    
                    serverLevel.sendParticles(ParticleTypes.CLOUD, px, py, pz, 1, 0.05, 0.05, 0.05, 0.01);
                    if (this.tickCount % 3 == 0) {
                        serverLevel.sendParticles(IafParticles.DRAGON_FROST.get(), px, py, pz, 1, 0.02, 0.02, 0.02, 0.01);
                    }
                }
            }

            // --- 3. Player Detection Box ---
            AABB vortexBox = AABB.ofSize(vortex.pos.add(0, 3, 0), 5.5, 7.0, 5.5);
            // The box is centred 3 blocks above the vortex and spans 2.75 blocks each way
            // horizontally, and from 0.5 below to 6.5 above its base, roughly matching the
            // particle funnel.
            List<Player> players = this.level().getEntitiesOfClass(Player.class, vortexBox);
            
            for (Player p : players) {
                // Vector from the player toward the vortex centre; it drives both the inward pull
                // and the perpendicular swirl direction.
                Vec3 diff = vortex.pos.subtract(p.position());
                if (vortex.ticksLeft > 15) {
                    // PULL PHASE
                    double heightFactor = (p.getY() - vortex.pos.y) * 0.12;
                    // (-diff.z, diff.x) is diff rotated 90 degrees in the horizontal plane, which
                    // gives the orbit. A player 2 blocks above the base gets 0.22 + 0.24 of lift
                    // before normalizing to 0.6. An extra 0.25 toward the centre is then added.
                    Vec3 rot = new Vec3(-diff.z, 0.22 + heightFactor, diff.x).normalize().scale(0.6);
                    p.setDeltaMovement(p.getDeltaMovement().add(rot).add(diff.normalize().scale(0.25)));
                    
                    if (this.tickCount % 25 == 0) {
                        p.displayClientMessage(Component.translatable("entity.ifcintegrations.sylph.vortex"), true);
                    }
                } else if (vortex.ticksLeft == 15) {
                    // THROW PHASE - Launch players away specifically
                    p.setDeltaMovement(p.position().subtract(vortex.pos).normalize().add(0, 1.6, 0).scale(2.8));
                    // The throw fires only on the single tick when ticksLeft equals 15. A player
                    // due east gets (1, 1.6, 0) × 2.8 = (2.8, 4.48, 0), replacing their velocity.
                    // During the last 14 ticks no force is applied.
                    this.playSound(IafSounds.PIXIE_HURT.get(), 1.0f, 0.5f);
                }
                // Important for server-authoritative movement sync
                p.hurtMarked = true;
            }
        }
    }

    /**
     * Only non-empty slots are candidates, so every slot in the player's container is equally
     * likely. With none, nothing is taken and no cooldown starts, but the chase still ends.
     */
    public void executeSteal(Player player) {
        Inventory inv = player.getInventory();
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (!inv.getItem(i).isEmpty()) slots.add(i);
        }

        if (!slots.isEmpty()) {
            int randomSlot = slots.get(this.random.nextInt(slots.size()));
            // The stack is copied before the slot is emptied, so the stolen items survive the
            // removal.
            ItemStack stolen = inv.getItem(randomSlot).copy();
            inv.setItem(randomSlot, ItemStack.EMPTY);
            // What does not fit in her inventory is dropped at her feet instead of lost.
            this.spawnAtLocation(this.getInventory().addItem(stolen));
            this.playSound(IafSounds.PIXIE_TAUNT.get(), 1.0f, 1.0f);
            // The cooldown starts only after a real theft; the vortex trigger follows separately
            // from the inventory change seen in aiStep.
            this.globalStealCooldown = 3000;
        }
        this.targetToRob = null;
    }

    @Override
    public void travel(@NotNull Vec3 travelVector) {
        // When this instance does not run the entity's movement, the inherited travel handles it;
        // otherwise custom damped flight applies.
        if (!this.isEffectiveAi() && !this.isControlledByLocalInstance()) {
            super.travel(travelVector);
        } else {
            // Input accelerates by 0.1 per unit, and velocity is multiplied by 0.9 each tick.
            // Without further input, motion fades to about 35% after 10 ticks.
            this.moveRelative(0.1F, travelVector);
            this.move(MoverType.SELF, this.getDeltaMovement());
            this.setDeltaMovement(this.getDeltaMovement().scale(0.9));
            if (!this.isPassenger()) {
                // Keep hovering between roughly 1.2 and 5 blocks above the ground
                BlockPos ground = this.level().getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, this.blockPosition());
                // The hover band is measured from the heightmap top at her column: below +1.2 she
                // gains 0.05 upward per tick, and above +5.0 she loses 0.05. Inside the band
                // nothing is added.
                if (this.getY() < ground.getY() + 1.2) {
                    this.setDeltaMovement(this.getDeltaMovement().add(0, 0.05, 0));
                } else if (this.getY() > ground.getY() + 5.0) {
                    this.setDeltaMovement(this.getDeltaMovement().add(0, -0.05, 0));
                }
            }
        }
    }

    class SylphMoveControl extends MoveControl {
        private final SylphEntityMCA sylph;
        public SylphMoveControl(SylphEntityMCA entity) { super(entity); this.sylph = entity; }
        @Override
        public void tick() {
            // STAY halves velocity every tick and bypasses all targets, including the chase
            // position.
            if (sylph.getVillagerBrain().getMoveState() == MoveState.STAY) {
                this.operation = Operation.WAIT;
                sylph.setDeltaMovement(sylph.getDeltaMovement().multiply(0.5, 0.5, 0.5));
                return;
            }
            Optional<WalkTarget> walkTarget = sylph.getBrain().getMemory(MemoryModuleType.WALK_TARGET);
            // While the chase goal runs, the position it set toward the target wins over a brain walk
            // target.
            if (walkTarget.isPresent() && !sylph.isChasing()) {
                WalkTarget target = walkTarget.get();
                Vec3 targetPos = target.getTarget().currentPosition();
                this.wantedX = targetPos.x;
                double distToTarget = targetPos.distanceTo(sylph.position());
                // She aims 2.5 blocks above a distant walk target, then drops to 1.0 above once
                // within 2.5 blocks, so she ends up hovering over it rather than inside it.
                this.wantedY = (distToTarget < 2.5) ? targetPos.y + 1.0 : targetPos.y + 2.5;
                this.wantedZ = targetPos.z;
                this.speedModifier = target.getSpeedModifier();
                this.operation = Operation.MOVE_TO;
            }
            if (this.operation == Operation.MOVE_TO) {
                Vec3 vec = new Vec3(this.wantedX - sylph.getX(), this.wantedY - sylph.getY(), this.wantedZ - sylph.getZ());
                double dist = vec.length();
                if (dist < 0.1) { this.operation = Operation.WAIT; }
                else {
                    // vec × (speed / dist) is a vector of length speed pointing at the goal. For
                    // the chase modifier 1.4 this adds 0.098 per tick; for wandering, 0.25 gives
                    // 0.0175. Damping in travel caps the resulting cruise speed.
                    double speed = this.speedModifier * 0.07;
                    sylph.setDeltaMovement(sylph.getDeltaMovement().add(vec.scale(speed / dist)));
                    Vec3 moveVec = sylph.getDeltaMovement();
                    if (moveVec.lengthSqr() > 0.01) {
                        // Mth.RAD_TO_DEG converts radians to degrees. The sign flip matches Minecraft's
                        // yaw convention.
                        float targetYaw = -(float) Mth.atan2(moveVec.x, moveVec.z) * Mth.RAD_TO_DEG;
                        // Yaw follows the velocity direction but turns at most 10 degrees per
                        // tick, and the body rotation is synced so the model does not lag behind
                        // the head.
                        sylph.setYRot(this.rotlerp(sylph.getYRot(), targetYaw, 10.0F));
                        sylph.yBodyRot = sylph.getYRot();
                    }
                }
            }
        }
    }

    /** The chase runs while the target is set and alive and the chase timer has not run out. */
    private boolean isChasing() {
        // Because the goal can only run while this holds, the timer stops draining once the chase
        // ends, and a stale target is ignored after the timer reaches zero.
        return targetToRob != null && robTimer > 0 && targetToRob.isAlive();
    }

    /**
     * Flies at 1.4 speed toward a point 1.2 blocks above the target each tick, and steals once
     * within 1.5 blocks (the squared distance 2.25).
     */
    static class SylphChaseAndStealGoal extends Goal {
        private final SylphEntityMCA sylph;
        public SylphChaseAndStealGoal(SylphEntityMCA entity) { this.sylph = entity; this.setFlags(EnumSet.of(Flag.MOVE)); }
        @Override
        public boolean canUse() { return sylph.isChasing(); }
        @Override
        public void tick() {
            // The timer drops on every goal tick, so a chase lasts at most 120 ticks whether or
            // not the player is reached.
            sylph.robTimer--;
            Player target = sylph.targetToRob;
            if (target == null) return;
            // A path the brain started would reset the wanted position below on this tick.
            sylph.getNavigation().stop();
            if (sylph.distanceToSqr(target) < 2.25) { sylph.executeSteal(target); }
            else { sylph.getMoveControl().setWantedPosition(target.getX(), target.getY() + 1.2, target.getZ(), 1.4D); }
        }
    }

    /**
     * Picks an occasional random airborne point near her and hands it to the move control, but
     * only when no brain walk target or STAY state applies.
     */
    static class SylphAIMoveRandomGoal extends Goal {
        private final SylphEntityMCA sylph;
        public SylphAIMoveRandomGoal(SylphEntityMCA entity) { this.sylph = entity; this.setFlags(EnumSet.of(Flag.MOVE)); }
        /**
         * A 1-in-30 roll each time the goal is checked keeps wandering infrequent.
         */
        @Override
        public boolean canUse() { return sylph.getVillagerBrain().getMoveState() != MoveState.STAY && !sylph.getBrain().hasMemoryValue(MemoryModuleType.WALK_TARGET) && sylph.getRandom().nextInt(30) == 0; }
        @Override
        public void start() {
            RandomSource random = sylph.getRandom();
            // nextInt(12) - 6 yields offsets from -6 to 5, so the spread is one block wider on the
            // negative side.
            double x = sylph.getX() + (random.nextInt(12) - 6);
            double z = sylph.getZ() + (random.nextInt(12) - 6);
            BlockPos ground = sylph.level().getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BlockPos.containing(x, 0, z));
            // The target height is 1.5 to 3.5 blocks above the ground at the chosen column, which
            // sits inside the 1.2–5.0 hover band that travel enforces.
            sylph.getMoveControl().setWantedPosition(x, ground.getY() + 1.5 + random.nextDouble() * 2.0, z, 0.25D);
        }
    }

    @Override
    @NotNull
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance diff, MobSpawnType reason, @Nullable SpawnGroupData data) {
        SpawnGroupData result = super.finalizeSpawn(level, diff, reason, data);
        // The null checks guard against genetics or traits being unavailable at this point. When
        // present, every spawned sylph is forced female and given dwarfism after the parent's
        // setup.
        if (this.getGenetics() != null) this.getGenetics().setGender(Gender.FEMALE);
        if (this.getTraits() != null) this.getTraits().addTrait(Traits.DWARFISM);
        return result;
    }

    /**
     * Only the steal cooldown is persisted: the chase target, timer and vortices start empty after
     * loading.
     */
    @Override
    public void load(@NotNull CompoundTag compound) { super.load(compound); this.globalStealCooldown = compound.getInt("StealCooldown"); }

    /**
     * The key is written before delegating, so it goes into the same compound the parent fills.
     */
    @Override
    public boolean save(@NotNull CompoundTag compound) { compound.putInt("StealCooldown", this.globalStealCooldown); return super.save(compound); }

    /**
     * The empty body means the fall check does nothing for this entity.
     */
    protected void checkFallDamage(double y, boolean onGroundIn, BlockState state, BlockPos pos) {}

    /**
     * Mutable state for one whirlwind. The heading is changed by collisions, the position advances
     * each tick, and the remaining lifetime starts at 300 and controls when the throw happens.
     */
    private static class VortexPoint {
        public Vec3 pos;
        public int ticksLeft;
        public double baseAngle;
        public VortexPoint(Vec3 pos, int ticksLeft, double baseAngle) {
            this.pos = pos; this.ticksLeft = ticksLeft; this.baseAngle = baseAngle;
        }
    }
}
