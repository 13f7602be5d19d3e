/*
 * Runs a placeable straw crib that holds either a baby item or a baby MCA villager seated on it. A
 * right-click takes things out and puts them in, in a fixed order: a seated villager goes back
 * onto the player, otherwise a stored item goes back to the inventory, otherwise a held baby item
 * or a baby villager riding the player goes in. The stored item sits in synced entity data so
 * clients see it, and it is saved under the "Baby" key. The villager is kept only in a field and
 * made invulnerable while seated. Damage breaks the crib only when it is empty, and each tick
 * applies simple gravity.
 */
package com.prirorio.ifcintegrations.entity;

import com.prirorio.ifcintegrations.item.BeastBabyFemaleItem;
import com.prirorio.ifcintegrations.item.BeastBabyMaleItem;
import com.prirorio.ifcintegrations.item.ChrysaorBabyItem;
import com.prirorio.ifcintegrations.item.GeryonBabyItem;
import com.prirorio.ifcintegrations.item.GoblinBabyFemaleItem;
import com.prirorio.ifcintegrations.item.GoblinBabyMaleItem;
import com.prirorio.ifcintegrations.item.SirenBabyItem;
import com.prirorio.ifcintegrations.registry.ModItems;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.relationship.AgeState;
import net.conczin.mca.item.BabyItem;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

public class StrawCribEntity extends Entity {

    /**
     * Stack stored in the crib, synced to clients; ItemStack.EMPTY, registered in
     * defineSynchedData, means no item.
     */
    private static final EntityDataAccessor<ItemStack> BABY =
            SynchedEntityData.defineId(StrawCribEntity.class, EntityDataSerializers.ITEM_STACK);

    /**
     * Villager seated in the crib. It is neither synced nor written by addAdditionalSaveData, so
     * it lives only in this object's memory.
     */
    private VillagerEntityMCA infant;

    public StrawCribEntity(EntityType<? extends StrawCribEntity> type, Level world) {
        super(type, world);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(BABY, ItemStack.EMPTY);
    }

    public ItemStack getBabyItem() {
        return this.entityData.get(BABY);
    }

    public void setBabyItem(ItemStack item) {
        this.entityData.set(BABY, item);
    }

    /**
     * Either kind of occupant counts; hurt checks this so a crib holding anything cannot be
     * broken.
     */
    private boolean isOccupied() {
        return !this.getBabyItem().isEmpty() || infant != null;
    }

    /**
     * Needs a non-null occupant, which stays invulnerable until unsetEntityOccupant clears the
     * field and the flag.
     */
    private void setEntityOccupant(VillagerEntityMCA occupant) {
        this.infant = occupant;
        this.infant.setInvulnerable(true);
    }

    private void unsetEntityOccupant() {
        if (this.infant != null) {
            this.infant.setInvulnerable(false);
            this.infant = null;
        }
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        // Adopts a villager that already rides the crib but is not in the field, which can happen
        // because the field is never saved.
        if (this.isVehicle() && this.getFirstPassenger() instanceof VillagerEntityMCA && this.infant == null) {
            this.setEntityOccupant((VillagerEntityMCA) this.getFirstPassenger());
        }

        // A seated villager is taken out first; force-riding the player carries it off, and
        // releasing it afterwards makes it vulnerable again.
        if (infant != null && infant.getVehicle() == this) {
            infant.startRiding(player, true);
            this.unsetEntityOccupant();
        } else if (!this.getBabyItem().isEmpty()) {
            // add takes from the copy what fits; whatever is left, with a full inventory, stays in
            // the crib.
            ItemStack baby = this.getBabyItem().copy();
            player.getInventory().add(baby);
            this.setBabyItem(baby);
        } else {
            // Reached only when the crib holds neither a seated villager nor an item.
            ItemStack held = player.getItemInHand(hand);
            if (!held.isEmpty() && (
                    held.getItem() instanceof BabyItem ||
                            held.getItem() instanceof GoblinBabyMaleItem ||
                            held.getItem() instanceof GoblinBabyFemaleItem ||
                            held.getItem() instanceof ChrysaorBabyItem ||
                            held.getItem() instanceof GeryonBabyItem ||
                            held.getItem() instanceof SirenBabyItem ||
                            held.getItem() instanceof BeastBabyMaleItem ||
                            held.getItem() instanceof BeastBabyFemaleItem)) {

                // The copy is taken before shrink, which would otherwise also change the stack the
                // crib keeps.
                this.setBabyItem(held.copy());
                held.shrink(1);

            } else {
                // With no baby item in hand, the fallback is a villager the player carries; PASS
                // leaves the click to other handling.
                if (player.getFirstPassenger() == null) {
                    return InteractionResult.PASS;
                }
                Entity rider = player.getFirstPassenger();
                if (!(rider instanceof VillagerEntityMCA v)) {
                    return InteractionResult.PASS;
                }
                // Only a villager in the baby age state is seated; an older one leaves the crib
                // unchanged, yet the click still returns SUCCESS.
                if (v.getAgeState() == AgeState.BABY) {
                    setEntityOccupant(v);
                    infant.startRiding(this, true);
                }
            }
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void tick() {
        super.tick();
        // A villager that left the crib any other way is let go too, so it can be hurt again and
        // the crib counts as empty.
        if (this.infant != null && this.infant.getVehicle() != this) this.unsetEntityOccupant();
        // Resting on the ground clears all motion; in the air, 0.04 is added downward each tick,
        // so after 3 falling ticks from rest the vertical speed is -0.12, and move applies it with
        // collisions.
        if (this.onGround()) {
            this.setDeltaMovement(Vec3.ZERO);
        } else if (!this.isNoGravity()) {
            this.setDeltaMovement(this.getDeltaMovement().add(0.0, -0.04, 0.0));
        }
        this.move(MoverType.SELF, this.getDeltaMovement());
        // Gives the stored item its per-tick logic, as if it sat in slot 0 of an inventory and
        // were not selected.
        if (!this.getBabyItem().isEmpty()) {
            this.getBabyItem().getItem().inventoryTick(this.getBabyItem(), this.level(), this, 0, false);
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Only the server decides, and an occupied crib ignores all damage.
        if (this.level().isClientSide || this.isRemoved()) return false;
        if (this.isOccupied()) return false;
        if (this.isInvulnerableTo(source)) return false;
        // Explosions and fire remove the crib without a drop, and the call still reports no damage
        // taken.
        if (source.is(DamageTypeTags.IS_EXPLOSION) || source.is(DamageTypeTags.IS_FIRE)) {
            this.kill();
            return false;
        }

        boolean isArrow = source.getDirectEntity() instanceof AbstractArrow;
        // Breaking needs direct player damage, matched by its message id, or a hit from an arrow;
        // other sources are ignored.
        boolean isPlayer = "player".equals(source.getMsgId());
        if (!isPlayer && !isArrow) return false;

        // Players without build permission cannot break it.
        if (source.getEntity() instanceof Player p && !p.getAbilities().mayBuild) return false;

        // Creative players break it with sound and particles but get no drop.
        if (source.isCreativePlayer()) {
            this.playBreakSound();
            this.spawnBreakParticles();
            this.kill();
            return true;
        }

        // Drops the crib item at the block position; it never holds contents here, since occupied
        // cribs return early.
        Block.popResource(this.level(), this.blockPosition(), new ItemStack(ModItems.STRAW_CRIB.get()));
        this.spawnBreakParticles();
        this.kill();
        return true;
    }

    /**
     * Sends 10 hay-block particles from two-thirds of the height, spread a quarter of the box size
     * each way; nothing is sent on the client.
     */
    private void spawnBreakParticles() {
        if (this.level() instanceof ServerLevel sl) {
            sl.sendParticles(
                    new BlockParticleOption(ParticleTypes.BLOCK, Blocks.HAY_BLOCK.defaultBlockState()),
                    this.getX(), this.getY(0.667), this.getZ(),
                    10,
                    this.getBbWidth() / 4.0F, this.getBbHeight() / 4.0F, this.getBbWidth() / 4.0F,
                    0.05
            );
        }
    }

    private void playBreakSound() {
        // A null player plays the sound for every nearby listener.
        this.level().playSound(null, this.getX(), this.getY(), this.getZ(),
                SoundEvents.ARMOR_STAND_BREAK, SoundSource.BLOCKS, 1.0F, 1.0F);
    }

    @Override public boolean canBeCollidedWith() { return true; }
    @Override public boolean isPushedByFluid() { return false; }
    @Override public boolean isPushable() { return false; }
    @Override public boolean isPickable() { return true; }

    @Override
    public boolean skipAttackInteraction(Entity attacker) {
        // Returning true skips the attack, so a player who may not act at the crib's position
        // cannot hit it.
        return attacker instanceof Player p && !this.level().mayInteract(p, this.blockPosition());
    }

    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity entity, EntityDimensions dimensions, float partialTick) {
        // Seats the passenger 0.1 above the crib's origin.
        return new Vec3(0.0, 0.1, 0.0);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag nbt) {
        // Without the key the stack stays at its empty default.
        if (nbt.contains("Baby")) {
            this.setBabyItem(ItemStack.parseOptional(this.level().registryAccess(), nbt.getCompound("Baby")));
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag nbt) {
        // An empty crib writes nothing, which matches the contains check on load.
        if (!this.getBabyItem().isEmpty()) {
            nbt.put("Baby", this.getBabyItem().save(this.level().registryAccess(), new CompoundTag()));
        }
    }
}
