/*
 * Defines the villager form a Meliad turns into: an always-female villager with the dwarfism trait
 * that holds a bow, hovers without gravity and takes no fall damage. It reuses the pixie form's
 * bow shot and thorn ring, and its player search only accepts players whose last hurt mob is a
 * villager or pixie. Chases are capped at 600 ticks, with no cooldown afterwards. A custom move
 * control pushes velocity toward the brain's walk target two blocks up, or toward a point picked
 * by the wander goal. The travel override applies that velocity with drag and lifts the entity
 * whenever it sinks below 1.5 blocks above the ground.
 */
package com.prirorio.ifcintegrations.entity.pixie;

import java.util.EnumSet;
import java.util.List;
import java.util.Optional;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.MoveState;
import net.conczin.mca.entity.ai.Traits;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Meliad transformada en Aldeana MCA.
 * Mantiene el arco y comportamiento mágico adquirido.
 */
public class MeliadEntityMCA extends VillagerEntityMCA implements RangedAttackMob {

    /**
     * Green particle color, with each RGB channel in the 0 to 1 range.
     */
    public static final float[] MELIAD_PARTICLE_RGB = {0.1f, 0.5f, 0.1f}; // Verde espinoso

    /**
     * Counts server ticks with a target; unlike the pixie form, nothing blocks retargeting after a
     * timeout.
     */
    private int aggroTicks = 0;

    public MeliadEntityMCA(EntityType<? extends VillagerEntityMCA> type, Level level) {
        // Passes FEMALE to the parent at construction; the raw EntityType cast lets the wildcard
        // type reach the parent constructor.
        super((EntityType) type, level, net.conczin.mca.entity.ai.relationship.Gender.FEMALE);
        // Swaps in the flying move control, so steering goes through MeliadMoveControl instead of
        // the parent's control.
        this.moveControl = new MeliadMoveControl(this);
    }

    @Override
    protected void registerGoals() {
        // Parent goals are kept, and the goals below are added to the same selectors.
        super.registerGoals();
        // Habilidades de Meliad: Disparo a larga distancia
        this.goalSelector.addGoal(2, new net.minecraft.world.entity.ai.goal.RangedAttackGoal(this, 1.0, 20, 15.0f));
        // Volar avanzado
        this.goalSelector.addGoal(5, new MeliadAIMoveRandomGoal(this));

        // Lógica de Ataque: solo atacan jugadores si atacaron a otra aldeana MCA o a una pixie
        this.targetSelector.addGoal(1, new net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal(this));
        // Example: a player whose last hurt mob was a pixie is a valid target, while one who last
        // hit a zombie or nothing is not.
        this.targetSelector.addGoal(2, new net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal<>(this, Player.class, 10, true, false, target -> {
            if (target instanceof net.minecraft.world.entity.LivingEntity living) {
                // Solo si el objetivo acaba de hacerle daño a otra aldeana o a una pixie
                net.minecraft.world.entity.LivingEntity lastHurtBy = living.getLastHurtMob();
                // A null last-hurt mob fails both instanceof checks, so the player is rejected.
                return lastHurtBy instanceof VillagerEntityMCA || lastHurtBy instanceof com.iafenvoy.iceandfire.entity.PixieEntity;
            }
            return false;
        }));
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the villager attribute set and adds the same values as the pixie form,
        // including flying speed.
        return VillagerEntityMCA.createAttributes()
                .add(Attributes.MAX_HEALTH, 25.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.FLYING_SPEED, 0.7)
                .add(Attributes.ATTACK_DAMAGE, 2.0)
                .add(Attributes.FOLLOW_RANGE, 40.0);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Gravity is switched off after the parent's AI step on every tick, so it overrides
        // anything the parent set.
        this.setNoGravity(true);

        if (!this.level().isClientSide) {
            if (this.getTarget() != null) {
                aggroTicks++;
                // Timeout only drops the target; resetting the counter gives the next target a
                // full 600 ticks.
                if (aggroTicks >= 600) { // 30 segundos de persecución
                    this.setTarget(null);
                    aggroTicks = 0;
                }
            } else {
                aggroTicks = 0;
            }
        }
    }

    // Habilidad especial: disparo con arco
    @Override
    public void performRangedAttack(LivingEntity target, float velocityModifier) {
        ItemStack bowStack = this.getMainHandItem();
        // An empty stack is not a bow, so this single check also handles an empty hand.
        if (!bowStack.is(net.minecraft.world.item.Items.BOW)) {
            this.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(net.minecraft.world.item.Items.BOW));
            bowStack = this.getMainHandItem();
        }

        ItemStack arrowStack = new ItemStack(net.minecraft.world.item.Items.ARROW);
        AbstractArrow arrow = ProjectileUtil.getMobArrow(this, arrowStack, velocityModifier, bowStack);

        double dx = target.getX() - this.getX();
        double dy = target.getY(0.33D) - arrow.getY();
        double dz = target.getZ() - this.getZ();
        double horizontalDistance = Math.sqrt(dx * dx + dz * dz);
        // Same arc as the pixie form: 0.2 of the horizontal distance is added to the vertical aim,
        // with speed 1.6 and inaccuracy 1.0.
        arrow.shoot(dx, dy + horizontalDistance * 0.2D, dz, 1.6F, 1.0F);

        arrow.setBaseDamage(arrow.getBaseDamage() + 1.5);

        if (this.level() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            net.minecraft.world.item.enchantment.EnchantmentHelper.onProjectileSpawned(serverLevel, bowStack, arrow, (item) -> {});
        }

        this.playSound(com.iafenvoy.iceandfire.registry.IafSounds.PIXIE_TAUNT.get(), 1.0F, 1.2F);
        this.level().addFreshEntity(arrow);

        createThornCircle(target);
    }

    /**
     * Same ring geometry and slow as the pixie form, but without the crit particles.
     */
    private void createThornCircle(LivingEntity target) {
        if (this.level() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            net.minecraft.core.BlockPos center = target.blockPosition();
            for (int i = 0; i < 360; i += 20) {
                double rad = Math.toRadians(i);
                double x = center.getX() + 0.5 + Math.cos(rad) * 2.0;
                double z = center.getZ() + 0.5 + Math.sin(rad) * 2.0;
                serverLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.SMOKE, x, center.getY() + 0.1, z, 2, 0.1, 0.1, 0.1, 0.02);
                serverLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.HAPPY_VILLAGER, x, center.getY() + 0.4, z, 3, 0.2, 0.4, 0.2, 0.05);
            }

            // The target's block grown by 3 blocks, a 7-block cube; every player inside gets 60
            // ticks of slowness at amplifier 2.
            net.minecraft.world.phys.AABB area = new net.minecraft.world.phys.AABB(center).inflate(3.0);
            List<Player> players = this.level().getEntitiesOfClass(Player.class, area);
            for (Player p : players) {
                p.addEffect(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.MOVEMENT_SLOWDOWN, 60, 2));
                p.displayClientMessage(net.minecraft.network.chat.Component.translatable("entity.ifcintegrations.meliad.thorns"), true);
            }
        }
    }

    @Override
    public void travel(@NotNull Vec3 travelVector) {
        // When neither this side's AI nor local control drives the entity, vanilla travel runs
        // unchanged.
        if (!this.isEffectiveAi() && !this.isControlledByLocalInstance()) {
            super.travel(travelVector);
            return;
        }
        // Input is added with a fixed 0.1 factor and the move is applied; velocity is then kept at
        // 90 percent each tick as air drag.
        this.moveRelative(0.1F, travelVector);
        this.move(MoverType.SELF, this.getDeltaMovement());
        this.setDeltaMovement(this.getDeltaMovement().scale(0.9D));
        if (!this.isPassenger()) {
            // Mantenerse flotando sobre el suelo
            BlockPos ground = this.level().getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, this.blockPosition());
            // The height-map position is the first space above the top motion-blocking non-leaf
            // block, e.g. 64, so 0.05 of upward push is added each tick while the feet are below
            // 65.5.
            if (this.getY() < ground.getY() + 1.5D) {
                this.setDeltaMovement(this.getDeltaMovement().add(0, 0.05, 0));
            }
        }
    }

    /**
     * Flight steering that nudges velocity directly instead of setting walk input; the travel
     * override turns that velocity into motion.
     */
    class MeliadMoveControl extends MoveControl {
        private final MeliadEntityMCA meliad;
        public MeliadMoveControl(MeliadEntityMCA entity) {
            super(entity);
            this.meliad = entity;
        }

        @Override
        public void tick() {
            // In STAY state the operation becomes WAIT and no push is applied, whatever the goals
            // have set.
            if (this.meliad.getVillagerBrain().getMoveState() == MoveState.STAY) {
                this.operation = Operation.WAIT;
                return;
            }
            // A brain walk target replaces any wanted position, including one set by the wander
            // goal, and the aim point is 2 blocks above it.
            Optional<WalkTarget> walkTarget = this.meliad.getBrain().getMemory(MemoryModuleType.WALK_TARGET);
            if (walkTarget.isPresent()) {
                Vec3 targetPos = walkTarget.get().getTarget().currentPosition();
                this.wantedX = targetPos.x;
                this.wantedY = targetPos.y + 2.0;
                this.wantedZ = targetPos.z;
                this.operation = Operation.MOVE_TO;
            }
            if (this.operation == Operation.MOVE_TO) {
                Vec3 vec = new Vec3(this.wantedX - this.meliad.getX(), this.wantedY - this.meliad.getY(), this.wantedZ - this.meliad.getZ());
                double dist = vec.length();
                // Within 0.1 blocks it stops; otherwise a push of length 0.01 toward the aim point
                // is added. With the 0.9 drag in travel, steady speed settles near 0.09 per tick
                // if nothing else pushes.
                if (dist < 0.1) {
                    this.operation = Operation.WAIT;
                } else {
                    this.meliad.setDeltaMovement(this.meliad.getDeltaMovement().add(vec.scale(0.01 / dist)));
                }
            }
        }
    }

    /**
     * Wander goal holding the MOVE flag; it only picks a point and hands it to the move control.
     */
    static class MeliadAIMoveRandomGoal extends Goal {
        private final MeliadEntityMCA meliad;
        public MeliadAIMoveRandomGoal(MeliadEntityMCA entity) {
            this.meliad = entity;
            this.setFlags(EnumSet.of(Flag.MOVE));
        }
        @Override
        public boolean canUse() {
            // Fails in STAY state and otherwise passes one check in 30.
            return this.meliad.getVillagerBrain().getMoveState() != MoveState.STAY && this.meliad.getRandom().nextInt(30) == 0;
        }
        @Override
        public void start() {
            RandomSource random = this.meliad.getRandom();
            // nextInt(12) - 6 gives offsets from -6 to 5 blocks on each horizontal axis.
            double x = this.meliad.getX() + (random.nextInt(12) - 6);
            double z = this.meliad.getZ() + (random.nextInt(12) - 6);
            // Height-map position at the chosen column; the wanted height is 2 to 4 blocks above
            // it, e.g. 64 with a roll of 0.5 gives y 67.
            BlockPos ground = this.meliad.level().getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BlockPos.containing(x, 0, z));
            this.meliad.getMoveControl().setWantedPosition(x, ground.getY() + 2.0 + random.nextDouble() * 2.0, z, 0.25);
        }
    }

    @Override
    public @NotNull SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance diff, MobSpawnType reason, @Nullable SpawnGroupData data) {
        SpawnGroupData spawnData = super.finalizeSpawn(level, diff, reason, data);
        // Set after the parent's spawn setup, so the bow is what ends up in the main hand.
        this.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BOW));

        // Asegurar que siempre sea femenina
        if (this.getGenetics() != null) {
            this.getGenetics().setGender(net.conczin.mca.entity.ai.relationship.Gender.FEMALE);
        }

        // Añade el rasgo de Enanismo
        if (this.getTraits() != null) {
            this.getTraits().addTrait(Traits.DWARFISM);
        }

        return spawnData;
    }

    /**
     * Empty override: no fall damage or landing handling runs for this hovering entity.
     */
    @Override
    protected void checkFallDamage(double y, boolean onGroundIn, net.minecraft.world.level.block.state.BlockState state, BlockPos pos) {}
}
