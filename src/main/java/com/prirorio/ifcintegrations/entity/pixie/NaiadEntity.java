/*
 * A pixie variant that guards water. On each server tick it scans nearby players: it teleports
 * onto one who turns away from water while holding a water bucket or water bottle, chases them and
 * takes one of that item, and shoves back anyone aiming an empty bucket or bottle at water.
 * Feeding it sugar, cake or golden apples counts toward a randomly rolled total, after which a
 * NaiadEntityMCA replaces it. Its color is pinned to 2, it returns to a bound origin when idle and
 * far away, and the save/read pair keeps the origin and transformation counters.
 */
package com.prirorio.ifcintegrations.entity.pixie;

import com.iafenvoy.iceandfire.entity.PixieEntity;
import com.iafenvoy.iceandfire.registry.IafSounds;
import com.prirorio.ifcintegrations.registry.ModEntities;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NaiadEntity extends PixieEntity {
    /**
     * Home position, set at spawn or on the first server tick, that the idle naiad is teleported
     * back to.
     */
    private BlockPos boundOrigin;
    /**
     * Ticks left before another tackle; a tackle sets it to 200 and aiStep lowers it by one per
     * tick.
     */
    private int pushCooldown = 0;
    /**
     * The single player currently being chased for a theft; null means no theft is in progress.
     */
    private UUID victimUUID = null;
    /**
     * Each player's water-look result from the previous tick, keyed by UUID, so a turn away from
     * water can be detected.
     */
    private final Map<UUID, Boolean> wasWaterThere = new HashMap<>();

    private int transformationProgress = 0;
    /**
     * -1 means the target has not been rolled yet; the first feeding rolls it.
     */
    private int itemsNeededForTransformation = -1;

    public NaiadEntity(EntityType<? extends NaiadEntity> type, Level worldIn) {
        super(type, worldIn);
    }

    public static AttributeSupplier.Builder bakeAttributes() {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 20.0D).add(Attributes.MOVEMENT_SPEED, 0.4D).add(Attributes.FLYING_SPEED, 1.2D);
    }

    @Override
    public int getColor() {
        // Together with setColor, which ignores its argument, this keeps the naiad at color 2
        // whatever parent code or interactions request.
        return 2;
    }

    @Override
    public void setColor(int color) {
        super.setColor(2);
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor worldIn, DifficultyInstance difficultyIn, MobSpawnType reason, @Nullable SpawnGroupData spawnDataIn) {
        SpawnGroupData data = super.finalizeSpawn(worldIn, difficultyIn, reason, spawnDataIn);
        // The spawn position becomes the home that aiStep returns to.
        this.boundOrigin = this.blockPosition();
        this.setColor(2);
        return data;
    }


    public @NotNull ResourceKey<LootTable> getDefaultLootTable() {
        // Reuses the Ice and Fire pixie loot table.
        return ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.fromNamespaceAndPath("iceandfire", "entities/pixie"));
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Runs on client and server alike, though only server-side logic reads the cooldown.
        if (pushCooldown > 0) pushCooldown--;

        if (!this.level().isClientSide) {
            // Covers naiads that skipped finalizeSpawn or loaded without saved Bound keys, so the
            // 100-tick return check never reads a null origin.
            if (this.boundOrigin == null) this.boundOrigin = this.blockPosition();
            List<Player> players = this.level().getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(32.0));

            for (Player player : players) {
                if (player == null) continue;
                boolean isLookingAtWater = this.checkWaterInteraction(player);
                ItemStack hand = player.getItemInHand(InteractionHand.MAIN_HAND);
                boolean hasWaterContainer = this.isWaterContainer(hand);

                // A theft starts only on the tick a player stops looking at water while holding
                // water, and only when no victim is already chosen. wasWaterThere keeps each
                // player's own view from the previous tick; a player not seen before counts as not
                // having looked at water.
                if (wasWaterThere.getOrDefault(player.getUUID(), false) && !isLookingAtWater && hasWaterContainer && victimUUID == null) {
                    this.victimUUID = player.getUUID();
                    this.teleportTo(player.getX(), player.getY() + 1.5, player.getZ());
                    this.playSound(IafSounds.PIXIE_HURT.get(), 1.0F, 2.0F);
                }
                this.wasWaterThere.put(player.getUUID(), isLookingAtWater);

                // While chasing, the naiad moves at speed 2.0 and steals once within 2 blocks
                // (squared distance under 4.0); the chase ends if the main hand no longer holds
                // water.
                if (player.getUUID().equals(this.victimUUID)) {
                    if (hasWaterContainer) {
                        this.getNavigation().moveTo(player, 2.0);
                        this.getLookControl().setLookAt(player);
                        if (this.distanceToSqr(player) < 4.0) {
                            this.executeSteal(player);
                            this.victimUUID = null;
                        }
                    } else {
                        this.victimUUID = null;
                    }
                }

                // Tackles happen only when no theft is running and the cooldown has expired,
                // within 5 blocks (squared 25). Because the tackle resets the cooldown, at most
                // one player is tackled per tick.
                if (this.pushCooldown <= 0 && this.victimUUID == null) {
                    if ((hand.is(Items.BUCKET) || hand.is(Items.GLASS_BOTTLE)) && isLookingAtWater && this.distanceToSqr(player) < 25.0) {
                        this.executeBackwardsTackle(player);
                    }
                }
            }

            // Every 100 ticks the idle naiad is checked against a 32-block radius (squared 1024).
            // Example: origin (0,64,0), naiad at (40,64,0) gives 1600 > 1024, so it teleports to
            // (0,65,0).
            if (this.tickCount % 100 == 0 && this.victimUUID == null) {
                if (this.distanceToSqr(this.boundOrigin.getX(), this.boundOrigin.getY(), this.boundOrigin.getZ()) > 1024.0) {
                    this.teleportTo(this.boundOrigin.getX(), this.boundOrigin.getY() + 1, this.boundOrigin.getZ());
                }
            }
        }
    }

    @Override
    public @NotNull InteractionResult mobInteract(@NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // Only the server counts feedings; on the client this branch is skipped and the call falls
        // through to the jar check and the parent handler.
        if (!this.level().isClientSide && isTransformationItem(stack)) {
            if (itemsNeededForTransformation == -1) {
                // nextInt(41) returns 0 to 40, so 10 to 50 items are needed.
                itemsNeededForTransformation = 10 + this.random.nextInt(41);
            }

            if (!player.isCreative()) {
                stack.shrink(1);
            }

            transformationProgress++;

            if (this.level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER, this.getX(), this.getY() + 0.5, this.getZ(), 5, 0.2, 0.2, 0.2, 0.1);
                this.playSound(IafSounds.PIXIE_IDLE.get(), 1.0F, 1.5F);
            }

            // Example: with 12 needed, the twelfth feeding triggers the transformation on the
            // spot.
            if (transformationProgress >= itemsNeededForTransformation) {
                transformToMCA();
            }
            return InteractionResult.SUCCESS;
        }

        // Any item whose registry id contains "jar_empty" resets the color before the parent pixie
        // handling runs.
        String itemKey = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        if (itemKey.contains("jar_empty")) {
            this.setColor(2);
        }

        return super.mobInteract(player, hand);
    }

    private boolean isTransformationItem(ItemStack stack) {
        return stack.is(Items.SUGAR) || stack.is(Items.CAKE) || stack.is(Items.GOLDEN_APPLE) || stack.is(Items.ENCHANTED_GOLDEN_APPLE);
    }

    /**
     * Only position and rotation carry over to the new entity; it is spawned as a conversion, then
     * this naiad is removed. Progress and origin are not copied.
     */
    private void transformToMCA() {
        if (this.level() instanceof ServerLevel serverLevel) {
            NaiadEntityMCA mcaEntity = new NaiadEntityMCA(ModEntities.NAIAD_MCA.get(), this.level());
            mcaEntity.moveTo(this.getX(), this.getY(), this.getZ(), this.getYRot(), this.getXRot());
            mcaEntity.finalizeSpawn(serverLevel, this.level().getCurrentDifficultyAt(this.blockPosition()), MobSpawnType.CONVERSION, null);
            this.level().addFreshEntity(mcaEntity);
            serverLevel.sendParticles(ParticleTypes.FLASH, this.getX(), this.getY() + 1.0, this.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
            this.playSound(IafSounds.PIXIE_IDLE.get(), 1.0F, 0.5F);
            // Lo que lleva en la mano (recogido o robado) cae al suelo en vez de perderse con ella.
            this.spawnAtLocation(this.getMainHandItem().copy());
            this.discard();
        }
    }

    /**
     * True for a water bucket or a potion whose contents are plain water; other potions and items
     * return false.
     */
    private boolean isWaterContainer(ItemStack stack) {
        if (stack.is(Items.WATER_BUCKET)) return true;
        if (stack.is(Items.POTION)) {
            PotionContents contents = stack.get(DataComponents.POTION_CONTENTS);
            return contents != null && contents.is(Potions.WATER);
        }
        return false;
    }

    /**
     * Traces 4.5 blocks from the player's eyes along their look. ClipContext.Fluid.ANY lets the
     * ray stop at fluid blocks, and the hit block must hold water.
     */
    private boolean checkWaterInteraction(Player player) {
        Vec3 eyePos = player.getEyePosition();
        Vec3 lookVec = player.getLookAngle().scale(4.5);
        Vec3 traceVec = eyePos.add(lookVec);
        BlockHitResult hitResult = this.level().clip(new ClipContext(eyePos, traceVec, ClipContext.Block.OUTLINE, ClipContext.Fluid.ANY, player));
        return hitResult.getType() == HitResult.Type.BLOCK && this.level().getFluidState(hitResult.getBlockPos()).is(FluidTags.WATER);
    }

    private void executeSteal(Player player) {
        if (player == null) return;
        ItemStack item = player.getItemInHand(InteractionHand.MAIN_HAND);
        // Rechecked because the player may have swapped items since aiStep chose them.
        if (isWaterContainer(item)) {
            // Only one item moves to the naiad's main hand and the player's stack shrinks by one.
            // Any item the naiad already held in that slot is dropped at its feet, not lost.
            ItemStack stolenItem = item.copy();
            stolenItem.setCount(1);
            this.spawnAtLocation(this.getItemBySlot(EquipmentSlot.MAINHAND));
            this.setItemSlot(EquipmentSlot.MAINHAND, stolenItem);
            item.shrink(1);
            this.playSound(IafSounds.PIXIE_HURT.get(), 1.0F, 1.5F);
            // The true flag shows the message above the hotbar instead of in chat.
            player.displayClientMessage(Component.translatable("entity.ifcintegrations.naiad.steal_message"), true);
        }
    }

    /**
     * Places the naiad one block ahead of the player and launches the player backwards. Pitch is
     * kept in the normalized look, so looking 45° down at water gives look (0.707,-0.707,0), a
     * horizontal push of x = -1.41, and an upward lift of 0.4.
     */
    private void executeBackwardsTackle(Player player) {
        if (player == null) return;
        Vec3 lookVec = player.getLookAngle().normalize();
        Vec3 frontPos = player.position().add(lookVec.scale(1.0));
        this.teleportTo(frontPos.x, frontPos.y + 1.2, frontPos.z);

        Vec3 pushVec = lookVec.scale(-2.0);
        player.setDeltaMovement(pushVec.x, 0.4, pushVec.z);
        // Marks the player so the server sends the new velocity to the client.
        player.hurtMarked = true;

        this.pushCooldown = 200;
        this.playSound(IafSounds.PIXIE_IDLE.get(), 1.0F, 1.4F);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        // The origin is written only once it exists; reading restores it only when BoundX is
        // present.
        if (this.boundOrigin != null) {
            compound.putInt("BoundX", this.boundOrigin.getX());
            compound.putInt("BoundY", this.boundOrigin.getY());
            compound.putInt("BoundZ", this.boundOrigin.getZ());
        }
        compound.putInt("TransformationProgress", this.transformationProgress);
        compound.putInt("ItemsNeeded", this.itemsNeededForTransformation);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        if (compound.contains("BoundX")) {
            this.boundOrigin = new BlockPos(compound.getInt("BoundX"), compound.getInt("BoundY"), compound.getInt("BoundZ"));
        }
        this.transformationProgress = compound.getInt("TransformationProgress");
        // Old saves without ItemsNeeded fall back to -1 so the target is rolled fresh; a missing
        // progress value reads as 0.
        this.itemsNeededForTransformation = compound.contains("ItemsNeeded") ? compound.getInt("ItemsNeeded") : -1;
    }
}
