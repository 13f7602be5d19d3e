// Stand-in del juego (Minecraft 1.21.1): aldeano con datos (tipo, profesión, nivel) y cerebro de memorias.
package net.minecraft.world.entity.npc;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager {
    private VillagerData villagerData; // sin inicializador: registerGoals (constructor de Mob) ya puede leerla

    public Villager(EntityType<? extends Villager> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAttributes() { return Mob.createMobAttributes().add(Attributes.MOVEMENT_SPEED, 0.5); }

    @SuppressWarnings("unchecked")
    @Override public Brain<Villager> getBrain() { return (Brain<Villager>) super.getBrain(); }
    public VillagerData getVillagerData() {
        if (villagerData == null) villagerData = new VillagerData(VillagerType.PLAINS, VillagerProfession.NONE, 1);
        return villagerData;
    }
    public void setVillagerData(VillagerData data) { villagerData = data; }

    @Override
    public Villager getBreedOffspring(ServerLevel level, AgeableMob other) {
        Villager baby = new Villager(EntityType.VILLAGER, level);
        // The game takes a biome-based type half the time and otherwise either parent's; this stub
        // always takes a parent's, its own if other is not a Villager.
        baby.setVillagerData(baby.getVillagerData().setType(random.nextBoolean() || !(other instanceof Villager v) ? getVillagerData().getType() : v.getVillagerData().getType()));
        return baby;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        CompoundTag d = new CompoundTag();
        d.putString("type", getVillagerData().getType().name());
        d.putString("profession", String.valueOf(BuiltInRegistries.VILLAGER_PROFESSION.getKey(getVillagerData().getProfession())));
        d.putInt("level", getVillagerData().getLevel());
        tag.put("VillagerData", d);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (!tag.contains("VillagerData")) return;
        CompoundTag d = tag.getCompound("VillagerData");
        ResourceLocation prof = ResourceLocation.tryParse(d.getString("profession"));
        setVillagerData(new VillagerData(new VillagerType(d.getString("type")),
                prof == null ? VillagerProfession.NONE : BuiltInRegistries.VILLAGER_PROFESSION.get(prof), d.getInt("level")));
    }
}
