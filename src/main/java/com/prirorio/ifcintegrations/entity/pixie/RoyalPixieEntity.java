/*
 * Extends the Ice and Fire pixie with an owner bound by UUID, area punishments and a feeding-based
 * conversion into an MCA villager. The bound player counts as an ally and cannot be targeted.
 * While that player is nearby, the parent's steal cooldown is held at a fixed value. Each server
 * tick in `aiStep`, the pixie turns invisible when it starts holding an item and punishes every
 * unbound player within 5 blocks. Punished players get a 60-tick countdown, after which they are
 * frozen. Feeding sugar, cake or golden apples raises a counter toward a random threshold, and
 * reaching it replaces this entity with a `RoyalPixieEntityMCA` that carries the bound owner.
 * Projectile hits are ignored and make it teleport.
 */
package com.prirorio.ifcintegrations.entity.pixie;

import com.iafenvoy.iceandfire.entity.PixieEntity;
import com.iafenvoy.iceandfire.registry.IafSounds;
import com.prirorio.ifcintegrations.registry.ModEntities;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;

import org.jetbrains.annotations.NotNull;

public class RoyalPixieEntity extends PixieEntity {

    // Cada jugador castigado lleva su propia cuenta atrás hasta la congelación.
    private final Map<Player, Integer> iceFreezeTimers = new HashMap<>();
    /**
     * Detects the step from an empty hand to a held item, so invisibility fires once per pickup
     * and not on every tick.
     */
    private boolean wasEmptyHanded = true;
    /**
     * Null means unbound, and then every player in range is punished. It is compared by UUID, so a
     * respawned player object still matches.
     */
    @Nullable
    private UUID boundPlayerId = null;
    /**
     * Counts items fed so far.
     */
    private int transformationProgress = 0;
    /**
     * A value of −1 means no threshold has been chosen yet. It is rolled on the first feeding.
     */
    private int itemsNeededForTransformation = -1;

    public RoyalPixieEntity(EntityType<? extends RoyalPixieEntity> type, Level worldIn) {
        super(type, worldIn);
    }

    public static AttributeSupplier.Builder bakeAttributes() {
        // Built from the generic mob attributes, not from the parent pixie's.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 30.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.35D)
                .add(Attributes.FLYING_SPEED, 0.8D);
    }

    // --- SERVANT & OWNER MECHANICS ---

    public void setBoundPlayer(Player player) {
        this.boundPlayerId = player.getUUID();
    }

    private boolean isPlayerBound(Player player) {
        return this.boundPlayerId != null && this.boundPlayerId.equals(player.getUUID());
    }

    @Nullable
    public UUID getBoundPlayerId() {
        return this.boundPlayerId;
    }

    @Override
    public @NotNull ResourceKey<LootTable> getDefaultLootTable() {
        // Uses the parent pixie's loot table.
        return ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.fromNamespaceAndPath("iceandfire", "entities/pixie"));
    }

    @Override
    public boolean isAlliedTo(Entity entity) {
        if (entity instanceof Player p && isPlayerBound(p)) {
            return true;
        }
        return super.isAlliedTo(entity);
    }

    @Override
    public void setTarget(@Nullable LivingEntity entity) {
        // Targeting the owner clears the target instead.
        if (entity instanceof Player p && isPlayerBound(p)) {
            super.setTarget(null);
            return;
        }
        super.setTarget(entity);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (!this.level().isClientSide) {

            // --- LOYALTY ENFORCEMENT ---
            this.level().getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(3.0D)).forEach(p -> {
                if (isPlayerBound(p)) {
                    this.stealCooldown = 1200; // Reset natural steal cooldown if owner is near
                    this.setTarget(null);
                }
            });

            // --- MAGIC STEAL INVISIBILITY ---
            ItemStack heldItem = this.getMainHandItem();
            if (!heldItem.isEmpty() && wasEmptyHanded) {
                // Gives 100 ticks of invisibility with visible particles.
                this.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 100, 0, false, true));
                if (this.level() instanceof ServerLevel serverLevel) {
                    serverLevel.sendParticles(ParticleTypes.POOF, this.getX(), this.getY(), this.getZ(),
                            10,0.1D, 0.1D, 0.1D, 0.05D);
                }
                wasEmptyHanded = false;
            } else if (heldItem.isEmpty()) {
                wasEmptyHanded = true;
            }

            // --- PUNISHMENT OF UNBOUND PLAYERS NEARBY ---
            List<Player> nearbyPlayers = this.level().getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(5.0D));
            for (Player player : nearbyPlayers) {
                if (!isPlayerBound(player)) {
                    applyPunishment(player);
                }
            }

            // --- DELAYED ICE FREEZE TICKER ---
            iceFreezeTimers.entrySet().removeIf(entry -> {
                int iceFreezeTimer = entry.getValue();
                if (iceFreezeTimer > 0) {
                    entry.setValue(iceFreezeTimer - 1);
                    return false;
                }
                Player targetToFreeze = entry.getKey();
                Optional<Holder.Reference<MobEffect>> effectHolder = BuiltInRegistries.MOB_EFFECT.getHolder(ResourceLocation.parse("iceandfire:frozen"));
                // The freeze effect is looked up by id. If it is not registered, nothing is
                // applied, but the player's timer is still removed.
                if (effectHolder.isPresent()) {
                    targetToFreeze.addEffect(new MobEffectInstance(effectHolder.get(), 100, 0));
                }
                return true;
            });
        }
    }

    @Override
    public @NotNull InteractionResult mobInteract(@NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!this.level().isClientSide && isTransformationItem(stack)) {
            if (itemsNeededForTransformation == -1) {
                // `nextInt(41)` gives 0 to 40, so 10 to 50 items are needed.
                itemsNeededForTransformation = 10 + random.nextInt(41);
            }
            // Creative players feed without using up the item.
            if (!player.isCreative()) {
                stack.shrink(1);
            }
            transformationProgress++;
            if (this.level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER, this.getX(), this.getY() + 0.5D, this.getZ(), 5, 0.2D, 0.2D, 0.2D, 0.1D);
                this.playSound(IafSounds.PIXIE_IDLE.get(), 1.0F, 1.5F);
            }
            if (transformationProgress >= itemsNeededForTransformation) {
                transformToMCA();
            }
            // On the client, the call falls through to the parent's interaction.
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    private boolean isTransformationItem(ItemStack stack) {
        return stack.is(Items.SUGAR) || stack.is(Items.CAKE) || stack.is(Items.GOLDEN_APPLE) || stack.is(Items.ENCHANTED_GOLDEN_APPLE);
    }

    private void transformToMCA() {
        if (this.level() instanceof ServerLevel serverLevel) {
            // The conversion runs only on a server level. The owner is copied before
            // `finalizeSpawn` runs, and the new entity is added before this one drops its held
            // item and is discarded.
            RoyalPixieEntityMCA mcaEntity = new RoyalPixieEntityMCA(ModEntities.ROYAL_PIXIE_MCA.get(), this.level());
            mcaEntity.moveTo(this.getX(), this.getY(), this.getZ(), this.getYRot(), this.getXRot());
            if (this.boundPlayerId != null) {
                mcaEntity.setBoundPlayer(this.boundPlayerId);
            }
            mcaEntity.finalizeSpawn(serverLevel, this.level().getCurrentDifficultyAt(this.blockPosition()), MobSpawnType.CONVERSION, null);
            this.level().addFreshEntity(mcaEntity);
            serverLevel.sendParticles(ParticleTypes.FLASH, this.getX(), this.getY() + 1.0D, this.getZ(), 1, 0, 0, 0, 0);
            this.playSound(IafSounds.PIXIE_HURT.get(), 1.0F, 0.5F);
            // Lo que lleva en la mano (recogido o robado) cae al suelo en vez de perderse con ella.
            this.spawnAtLocation(this.getMainHandItem().copy());
            this.discard();
        }
    }

    private void applyPunishment(Player player) {
        // The levitation check keeps the timer from being reset every tick. A player can be
        // punished again only once the 60-tick levitation ends. `put` replaces any pending
        // countdown for that player.
        if (!player.hasEffect(MobEffects.LEVITATION)) {
            player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 100, 0));
            // Amplifier 2 is level III levitation.
            player.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 60, 2));
            iceFreezeTimers.put(player, 60);
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Any damage whose direct source is a projectile causes no harm and triggers a teleport
        // instead.
        if (source.getDirectEntity() instanceof Projectile) {
            teleportRandomly();
            return false; // Block projectiles
        }
        return super.hurt(source, amount);
    }

    protected void teleportRandomly() {
        // x and z move up to ±6 blocks, and y moves by a whole number from −2 to 1.
        double x = this.getX() + (this.random.nextDouble() - 0.5D) * 12.0D;
        double y = this.getY() + (this.random.nextInt(4) - 2);
        double z = this.getZ() + (this.random.nextDouble() - 0.5D) * 12.0D;
        if (this.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.END_ROD, this.getX(), this.getY(), this.getZ(),
                    15, 0.2D, 0.2D, 0.2D, 0.05D);
            this.teleportTo(x, y, z);
            serverLevel.sendParticles(ParticleTypes.INSTANT_EFFECT, x, y, z,
                    15, 0.2D, 0.2D, 0.2D, 0.05D);
        }
    }

    // --- SAVE & LOAD ---
    @Override
    public void addAdditionalSaveData(@NotNull CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        // The UUID is written only when bound, and on load it is read only if present, so an
        // unbound pixie stays unbound.
        if (this.boundPlayerId != null) {
            compound.putUUID("BoundPlayer", this.boundPlayerId);
        }
        compound.putInt("TransformationProgress", this.transformationProgress);
        compound.putInt("ItemsNeeded", this.itemsNeededForTransformation);
    }

    @Override
    public void readAdditionalSaveData(@NotNull CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        if (compound.hasUUID("BoundPlayer")) {
            this.boundPlayerId = compound.getUUID("BoundPlayer");
        }
        this.transformationProgress = compound.getInt("TransformationProgress");
        // A missing key becomes −1 so a new threshold is rolled, while missing progress reads as
        // 0.
        this.itemsNeededForTransformation = compound.contains("ItemsNeeded") ? compound.getInt("ItemsNeeded") : -1;
    }
}
