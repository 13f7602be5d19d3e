// Réplica de Ice and Fire: la estatua de piedra que deja una criatura petrificada; guarda su tipo y sus datos.
package com.iafenvoy.iceandfire.entity;

import java.util.List;

import com.iafenvoy.iceandfire.registry.IafEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class StoneStatueEntity extends LivingEntity {
    private String trappedType = "";
    private CompoundTag trappedData = new CompoundTag();

    public StoneStatueEntity(EntityType<? extends StoneStatueEntity> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder bakeAttributes() { return LivingEntity.createLivingAttributes().add(Attributes.MAX_HEALTH, 20.0); }

    /** Estatua de la criatura dada, en su sitio y con su orientación. */
    public static StoneStatueEntity buildStatueEntity(LivingEntity parent) {
        StoneStatueEntity statue = IafEntities.STONE_STATUE.get().create(parent.level());
        statue.trappedType = EntityType.getKey(parent.getType()).toString();
        statue.trappedData = parent.saveWithoutId(new CompoundTag());
        statue.moveTo(parent.getX(), parent.getY(), parent.getZ(), parent.getYRot(), parent.getXRot());
        statue.yBodyRot = parent.yBodyRot;
        statue.yHeadRot = parent.getYHeadRot();
        return statue;
    }

    public String getTrappedEntityTypeString() { return trappedType; }

    public CompoundTag getTrappedTag() { return trappedData; }

    // La piedra no se mueve ni sufre; un golpe de jugador la rompe
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (!this.level().isClientSide && source.getEntity() instanceof Player) { this.discard(); return true; }
        return false;
    }

    @Override
    public boolean isPushable() { return false; }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putString("TrappedEntityTypeString", trappedType);
        tag.put("TrappedEntityData", trappedData);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        trappedType = tag.getString("TrappedEntityTypeString");
        trappedData = tag.getCompound("TrappedEntityData");
    }

    @Override
    public Iterable<ItemStack> getArmorSlots() { return List.of(); }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) { return ItemStack.EMPTY; }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { }

    @Override
    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }
}
