/*
 * A fixed-color pixie that, on the tick it starts holding an item in its main hand, picks one
 * player within 8 blocks and heats them for 200 ticks. During that time the player drops any metal
 * held in either hand and takes 2 damage per second while wearing metal armor. Feeding it sugar,
 * cake or golden apples counts toward a threshold rolled between 10 and 50. Reaching the threshold
 * replaces the pixie with a SalamanderEntityMCA at the same spot. The feeding progress and
 * threshold are saved, and a static rule limits where it can spawn.
 */
package com.prirorio.ifcintegrations.entity.pixie;

import com.iafenvoy.iceandfire.entity.PixieEntity;
import com.iafenvoy.iceandfire.entity.ai.PixieAIFleeGoal;
import com.iafenvoy.iceandfire.entity.ai.PixieAIFollowOwnerGoal;
import com.iafenvoy.iceandfire.entity.ai.PixieAIMoveRandomGoal;
import com.iafenvoy.iceandfire.entity.ai.PixieAIPickupItemGoal;
import com.iafenvoy.iceandfire.entity.ai.PixieAIStealGoal;
import com.iafenvoy.iceandfire.registry.IafSounds;
import com.prirorio.ifcintegrations.registry.ModEntities;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.LootTable;

import org.jetbrains.annotations.NotNull;

public class SalamanderEntity extends PixieEntity {

    /**
     * The main-hand state from the previous tick. It lets aiStep react only to the change from
     * empty to holding.
     */
    private boolean wasHoldingItemLastTick = false;
    /**
     * Heat ticks left for the current victim. It counts down from 200.
     */
    private int heatTimer = 0;
    private Player targetVictim = null;
    private int transformationProgress = 0;
    /**
     * Items needed to transform. The value -1 means no threshold has been rolled yet.
     */
    private int itemsNeededForTransformation = -1;

    public SalamanderEntity(EntityType<? extends SalamanderEntity> type, Level worldIn) {
        super(type, worldIn);
    }

    public static AttributeSupplier.Builder bakeAttributes() {
        // The attributes are built on the plain mob base rather than the pixie parent's own
        // attribute set.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 24.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D)
                .add(Attributes.FLYING_SPEED, 0.6D);
    }

    @Override
    public int getColor() { return 0; }

    @Override
    public void setColor(int color) { super.setColor(0); }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor worldIn, DifficultyInstance difficultyIn, MobSpawnType reason, @Nullable SpawnGroupData spawnDataIn) {
        SpawnGroupData data = super.finalizeSpawn(worldIn, difficultyIn, reason, spawnDataIn);
        // Called after the parent's spawn setup, so any color that setup chose is reset to 0.
        this.setColor(0);
        return data;
    }

    @Override
    public @NotNull ResourceKey<LootTable> getDefaultLootTable() {
        return ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.fromNamespaceAndPath("iceandfire", "entities/pixie"));
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (!this.level().isClientSide) {
            boolean isHoldingItem = !this.getItemInHand(InteractionHand.MAIN_HAND).isEmpty();

            // Only the change from empty to holding triggers the heat. Dropping the item and
            // picking up another restarts the timer at 200 and may pick a different victim.
            if (isHoldingItem && !this.wasHoldingItemLastTick) {
                activateHeatEffect();
            }
            this.wasHoldingItemLastTick = isHoldingItem;

            // The victim is kept even if the player leaves range. Only the timer ends the effect,
            // unless the player dies or leaves the world, which drops the victim.
            if (targetVictim != null && !targetVictim.isAlive()) targetVictim = null;
            if (heatTimer > 0 && targetVictim != null) {
                applyHeatLogic(targetVictim);
                heatTimer--;

                // Two flame particles appear at the victim every 5 ticks while the heat lasts.
                if (this.tickCount % 5 == 0) {
                    ((ServerLevel)this.level()).sendParticles(ParticleTypes.FLAME,
                            targetVictim.getX(), targetVictim.getY() + 1.0D, targetVictim.getZ(),
                            2, 0.3D, 0.5D, 0.3D, 0.02D);
                }

                // After 200 ticks, or 10 seconds, the victim is released.
                if (heatTimer <= 0) {
                    targetVictim = null;
                }
            }
        }
    }

    private void activateHeatEffect() {
        List<Player> nearbyPlayers = this.level().getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(8.0D));
        if (!nearbyPlayers.isEmpty()) {
            // The first player in the returned list is chosen, which is not necessarily the
            // nearest. The message shows in the action bar.
            targetVictim = nearbyPlayers.get(0);
            heatTimer = 200;
            targetVictim.displayClientMessage(Component.translatable("entity.ifcintegrations.salamander.heat_overload"), true);
            this.playSound(IafSounds.FIREDRAGON_BREATH.get(), 1.0F, 2.0F);
        }
    }

    private void applyHeatLogic(Player player) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            if (isMetal(stack)) {
                // The held metal is checked every tick of the heat. A copy is dropped and the held
                // stack is emptied, so the item is not duplicated.
                player.drop(stack.copy(), true);
                stack.setCount(0);
                player.displayClientMessage(Component.translatable("entity.ifcintegrations.salamander.drop_metal"), true);
            }
        }

        // Armor is checked only on ticks divisible by 20. A 200-tick heat spans 10 such ticks, for
        // up to 20 damage.
        if (this.tickCount % 20 != 0) return;

        boolean wearingMetal = false;
        for (ItemStack armorStack : player.getArmorSlots()) {
            if (isMetal(armorStack)) {
                wearingMetal = true;
                break;
            }
        }

        if (wearingMetal) {
            player.hurt(this.level().damageSources().hotFloor(), 2.0f);
        }
    }

    private boolean isMetal(ItemStack stack) {
        if (stack.isEmpty()) return false;

        ResourceLocation res = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String path = res.getPath();

        // Matches a few specific vanilla items, any iron-tier tool or weapon, and iron or
        // chainmail armor.
        if (stack.is(Items.IRON_INGOT) || stack.is(Items.BUCKET) || stack.is(Items.SHEARS)) return true;

        Item item = stack.getItem();
        if (item instanceof TieredItem tiered && tiered.getTier() == Tiers.IRON) return true;
        if (item instanceof ArmorItem armor && (armor.getMaterial() == ArmorMaterials.IRON || armor.getMaterial() == ArmorMaterials.CHAIN)) return true;

        // Other namespaces match only the checks above. Under iceandfire, the substring test runs
        // on the item's path.
        if (res.getNamespace().equals("iceandfire")) {
            // Ice is NOT metal
            if (path.contains("ice")) return false;

            // The ice check comes first, so a path containing both ice and steel counts as not
            // metal.
            return path.contains("silver") || path.contains("copper") ||
                    path.contains("steel") || path.contains("dragonsteel");
        }

        return false;
    }

    @Override
    public @NotNull InteractionResult mobInteract(@NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // These items are handled only on the server and return SUCCESS without calling the
        // parent, so the pixie's own interaction never sees them.
        if (!this.level().isClientSide && isTransformationItem(stack)) {
            if (itemsNeededForTransformation == -1) {
                // nextInt(41) gives 0 to 40, so the threshold is 10 to 50. A roll of 17 means 27
                // items. The threshold is rolled once and then saved.
                itemsNeededForTransformation = 10 + random.nextInt(41);
            }
            // Creative players still add progress without using up the item.
            if (!player.isCreative()) {
                stack.shrink(1);
            }
            transformationProgress++;
            if (this.level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                        this.getX(), this.getY() + 0.5D, this.getZ(), 5,
                        0.2D, 0.2D, 0.2D, 0.1D);
                this.playSound(IafSounds.PIXIE_IDLE.get(), 1.0F, 1.5F);
            }
            if (transformationProgress >= itemsNeededForTransformation) {
                this.transformToMCA();
            }

            return InteractionResult.SUCCESS;
        }
        // Any other item whose registry key contains jar_empty resets the color to 0 before the
        // parent handles the interaction.
        String itemKey = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        if (itemKey.contains("jar_empty")) this.setColor(0);

        return super.mobInteract(player, hand);
    }

    private boolean isTransformationItem(ItemStack stack) {
        return stack.is(Items.SUGAR) || stack.is(Items.CAKE) || stack.is(Items.GOLDEN_APPLE) || stack.is(Items.ENCHANTED_GOLDEN_APPLE);
    }

    private void transformToMCA() {
        // Only the server performs the swap. On a client nothing happens and the pixie stays.
        if (this.level() instanceof ServerLevel serverLevel) {
            SalamanderEntityMCA mcaEntity = new SalamanderEntityMCA(ModEntities.SALAMANDER_MCA.get(), this.level());
            // The new entity takes this pixie's position and rotation. Progress, threshold and
            // heat state are not carried over.
            mcaEntity.moveTo(this.getX(), this.getY(), this.getZ(), this.getYRot(), this.getXRot());
            mcaEntity.finalizeSpawn(serverLevel, this.level().getCurrentDifficultyAt(this.blockPosition()),
                    MobSpawnType.CONVERSION, null);
            // The new entity is added before this one is discarded, so both exist for the rest of
            // the swap.
            this.level().addFreshEntity(mcaEntity);
            serverLevel.sendParticles(ParticleTypes.FLASH, this.getX(), this.getY() + 1.0D, this.getZ(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
            this.playSound(IafSounds.PIXIE_HURT.get(), 1.0F, 0.5F);
            // Lo que lleva en la mano (recogido o robado) cae al suelo en vez de perderse con ella.
            this.spawnAtLocation(this.getMainHandItem().copy());
            this.discard();
        }
    }

    @Override
    protected void registerGoals() {
        // Priorities run from floating at 0, through following the owner at 1, to item pickup,
        // fleeing and stealing sharing 2. Wandering is at 3 and looking around at 6 and 7.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new PixieAIFollowOwnerGoal(this, 1.0D, 2.0F, 4.0F));
        this.goalSelector.addGoal(2, new PixieAIPickupItemGoal(this, false));
        // The predicate accepts every player, so it flees any player within 10 blocks.
        this.goalSelector.addGoal(2, new PixieAIFleeGoal(this, Player.class, 10.0F, player -> true));
        this.goalSelector.addGoal(2, new PixieAIStealGoal(this));
        this.goalSelector.addGoal(3, new PixieAIMoveRandomGoal(this));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        compound.putInt("TransformationProgress", this.transformationProgress);
        compound.putInt("ItemsNeeded", this.itemsNeededForTransformation);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        this.transformationProgress = compound.getInt("TransformationProgress");
        // A missing ItemsNeeded key becomes -1, so a fresh threshold is rolled on the next
        // feeding. A missing progress key reads as 0.
        this.itemsNeededForTransformation = compound.contains("ItemsNeeded") ? compound.getInt("ItemsNeeded") : -1;
    }

    public static boolean checkSalamanderSpawnRules(EntityType<? extends Mob> entityType, LevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {

        // Only about 1 in 20 spawn checks get past this random gate.
        if (random.nextInt(20) != 0) return false;

        // The position must have raw light above 8, and the block below must be Nether base stone,
        // magma or sand.
        return level.getRawBrightness(pos, 0) > 8 &&
                (level.getBlockState(pos.below()).is(BlockTags.BASE_STONE_NETHER) ||
                        level.getBlockState(pos.below()).is(Blocks.MAGMA_BLOCK) ||
                        level.getBlockState(pos.below()).is(BlockTags.SAND));
    }
}
