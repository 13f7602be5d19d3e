// Stand-in del juego (Minecraft 1.21.1): una pila de ítems tirada en el suelo.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int age, pickupDelay;
    private UUID target;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setYRot(random.nextFloat() * 360.0F);
        setDeltaMovement(random.nextDouble() * 0.2 - 0.1, 0.2, random.nextDouble() * 0.2 - 0.1);
        setItem(stack);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { item = stack; }
    public int getAge() { return age; }
    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
    public void setDefaultPickUpDelay() { pickupDelay = 10; }
    public void setTarget(UUID target) { this.target = target; }

    /** Cae, frena y se recoge sola si un jugador la toca; a los 6000 ticks desaparece. */
    @Override
    public void tick() {
        super.tick();
        if (item.isEmpty()) { discard(); return; }
        if (pickupDelay > 0) pickupDelay--;
        if (!isNoGravity()) setDeltaMovement(getDeltaMovement().add(0, -0.04, 0));
        move(MoverType.SELF, getDeltaMovement());
        // Ground friction is fixed at 0.588, the value for ordinary blocks. The game uses the
        // friction of the block below, so on ice items slide farther.
        setDeltaMovement(getDeltaMovement().multiply(onGround() ? 0.588 : 0.98, 0.98, onGround() ? 0.588 : 0.98));
        if (!level().isClientSide() && ++age >= 6000) discard();
    }

    @Override
    public void playerTouch(Player player) {
        if (level().isClientSide() || pickupDelay > 0 || target != null && !target.equals(player.getUUID())) return;
        if (player.getInventory().add(item) && item.isEmpty()) discard();
    }

    @Override public boolean isAttackable() { return false; }
    /**
     * Any damage that is not ignored removes the item at once. In the game, an item entity has
     * five health points that damage wears down first.
     */
    @Override public boolean hurt(DamageSource source, float amount) { if (isInvulnerableTo(source)) return false; discard(); return true; }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putShort("Age", (short) age);
        tag.putShort("PickupDelay", (short) pickupDelay);
        if (!item.isEmpty()) tag.put("Item", item.save(registryAccess()));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        age = tag.getShort("Age");
        pickupDelay = tag.getShort("PickupDelay");
        item = ItemStack.parseOptional(registryAccess(), tag.getCompound("Item"));
        if (item.isEmpty()) discard();
    }
}
