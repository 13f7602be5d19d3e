/*
 * Holds one captured villager as a full entity snapshot plus display strings, and later rebuilds
 * it in place. captureVillager fills the snapshot and pushes it to clients. startRescue arms a
 * countdown that tick runs down while drawing particles. When the countdown reaches zero,
 * finishRescue spawns the entity at the block and removes the block. saveAdditional and
 * loadAdditional persist the same keys that saveToItem and loadFromItem use, and they also persist
 * the countdown.
 */
package com.prirorio.ifcintegrations.block.entity;

import com.iafenvoy.iceandfire.data.component.ChainData;
import com.prirorio.ifcintegrations.registry.ModBlockEntities;

import java.util.Optional;
import java.util.UUID;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.server.world.data.FamilyTree;
import net.conczin.mca.server.world.data.FamilyTreeNode;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class MissingPersonBlockEntity extends BlockEntity {

    /**
     * A null snapshot means the block is empty; hasVillager, startRescue and finishRescue all test
     * this field.
     */
    private CompoundTag villagerNbt = null;
    private String villagerName = "";

    private UUID villagerUUID = null;
    private String villagerGender = "";
    private String villagerProfession = "";
    private String villagerSpecies = "";

    // Campo de rescate
    private int rescueTimer = 0;
    /**
     * Besides arming the countdown, this value lets tick work out how many ticks have passed since
     * the rescue started.
     */
    private static final int RESCUE_DURATION = 200; // 10 segundos

    public MissingPersonBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MISSING_PERSON.get(), pos, state);
    }

    public void captureVillager(VillagerEntityMCA villager) {
        villagerNbt = new CompoundTag();
        // saveWithoutId leaves out the entity type, so "id" is written back by hand; finishRescue
        // needs it because EntityType.by reads the type from that key.
        villager.saveWithoutId(villagerNbt);
        villagerNbt.putString("id", EntityType.getKey(villager.getType()).toString());

        villagerName = villager.getName().getString();
        villagerUUID = villager.getUUID();
        villagerGender = villager.getGenetics().getGender().name();

        villagerProfession = villager.getProfessionId().toString();
        // This is the same registry key that was just stored under "id", kept as a separate string
        // for display.
        villagerSpecies = BuiltInRegistries.ENTITY_TYPE.getKey(villager.getType()).toString();

        // FORZAR EL ESTADO VIVO EN EL ÁRBOL DE FAMILIA
        // Si la aldea lo marcó como difunto, lo revivimos en el sistema de MCA
        if (this.level instanceof ServerLevel serverLevel) {
            FamilyTree tree = FamilyTree.get(serverLevel);
            // A villager with no node in the family tree is skipped; only an existing node is
            // marked as not deceased.
            FamilyTreeNode node = tree.getOrEmpty(this.villagerUUID).orElse(null);
            if (node != null) {
                node.setDeceased(false); // Sincroniza con la información de MCA
            }
        }

        setChanged();
        // sendBlockUpdated makes the client request getUpdatePacket, so it receives the new name
        // and the other display fields.
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    public boolean hasVillager()          { return villagerNbt != null; }
    public String  getVillagerName()      { return villagerName; }
    public UUID    getVillagerUUID()      { return villagerUUID; }
    public String  getVillagerGender()    { return villagerGender; }
    public String  getVillagerProfession(){ return villagerProfession; }
    public String  getVillagerSpecies()   { return villagerSpecies; }

    // Inicia el rescate gradual (visual + tiempo)
    public boolean startRescue(ServerLevel level) {
        // Returns false for an empty block or a rescue already in progress, so a repeated call
        // never restarts the countdown.
        if (villagerNbt == null || rescueTimer > 0) return false;

        rescueTimer = RESCUE_DURATION;
        this.setChanged();
        return true;
    }

    // Tick del servidor: maneja animación y reconstrucción
    public void tick(ServerLevel level) {
        // Idle blocks leave at once; only a positive timer does any work or sends particles.
        if (rescueTimer <= 0) return;

        rescueTimer--;

        // Partículas de rescate para feedback visual
        double cx = worldPosition.getX() + 0.5;
        double cy = worldPosition.getY() + 0.5;
        double cz = worldPosition.getZ() + 0.5;
        // Elapsed ticks times 0.15 radians: the first tick after start gives 1 × 0.15 = 0.15, and
        // the last gives 200 × 0.15 = 30 radians, about 4.8 turns around the one-block circle.
        double angle = (RESCUE_DURATION - rescueTimer) * 0.15;
        double radius = 1.0;

        // partículas alrededor
        level.sendParticles(ParticleTypes.PORTAL,
                cx + Math.cos(angle) * radius,
                cy + 0.5,
                cz + Math.sin(angle) * radius,
                3, 0.0, 0.1, 0.0, 0.05);

        level.sendParticles(ParticleTypes.REVERSE_PORTAL,
                cx, cy + 0.3, cz,
                1, 0.3, 0.1, 0.3, 0.02);

        // The timer hits zero on exactly one tick, so finishRescue runs once per rescue.
        if (rescueTimer == 0) {
            finishRescue(level);
        }
    }

    // Reconstruye al villager y limpia el bloque
    private void finishRescue(ServerLevel level) {
        // If any check here returns early, the snapshot and the block stay in place.
        if (villagerNbt == null) return;

        Optional<EntityType<?>> type = EntityType.by(villagerNbt);
        if (type.isEmpty()) return;

        Entity entity = type.get().create(level);
        if (entity == null) return;

        // Loading the snapshot overwrites the fresh entity's fields with the saved ones, including
        // its old position, which setPos below replaces.
        entity.load(villagerNbt);
        entity.getPersistentData().putBoolean("GoblinCaptured", false);

        if (entity instanceof VillagerEntityMCA villager) {
            // Solo por seguridad extra
            ChainData.get(villager).clearChains();
        }

        // The entity is placed at the centre of the block's bottom face.
        entity.setPos(worldPosition.getX() + 0.5,
                worldPosition.getY(),
                worldPosition.getZ() + 0.5);

        if (entity instanceof VillagerEntityMCA villager) {
            villager.setHealth(villager.getMaxHealth());
        }

        // The snapshot fields are cleared only after the entity has been added to the level.
        level.addFreshEntity(entity);

        villagerNbt = null;
        villagerName = "";
        villagerUUID = null;

        setChanged();
        entity.getPersistentData().putBoolean("GoblinCaptured", false);
        // Passing false marks the removal as not part of a piston move.
        level.removeBlock(worldPosition, false);
    }

    // Guarda info del villager dentro del item
    public void saveToItem(CompoundTag tag) {
        // The snapshot and UUID are written only when present; the loaders turn a missing key back
        // into null.
        if (villagerNbt != null)  tag.put("VillagerData",       villagerNbt);
        tag.putString("VillagerName",       villagerName);
        tag.putString("VillagerGender",     villagerGender);
        tag.putString("VillagerProfession", villagerProfession);
        tag.putString("VillagerSpecies",    villagerSpecies);
        if (villagerUUID != null) tag.putUUID("VillagerUUID", villagerUUID);
    }

    // Restaura datos desde un item
    public void loadFromItem(CompoundTag tag) {
        // getString returns an empty string for a missing key, so older or partial tags load with
        // blank display fields.
        villagerNbt        = tag.contains("VillagerData")
                ? tag.getCompound("VillagerData") : null;
        villagerName       = tag.getString("VillagerName");
        villagerGender     = tag.getString("VillagerGender");
        villagerProfession = tag.getString("VillagerProfession");
        villagerSpecies    = tag.getString("VillagerSpecies");
        villagerUUID       = tag.hasUUID("VillagerUUID") ? tag.getUUID("VillagerUUID") : null;
        this.setChanged();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (villagerNbt != null)  tag.put("VillagerData",       villagerNbt);
        tag.putString("VillagerName",       villagerName);
        tag.putString("VillagerGender",     villagerGender);
        tag.putString("VillagerProfession", villagerProfession);
        tag.putString("VillagerSpecies",    villagerSpecies);
        if (villagerUUID != null) tag.putUUID("VillagerUUID", villagerUUID);
        // Saving the timer lets a rescue in progress survive a reload; a tag without the key reads
        // back as 0, which means idle.
        tag.putInt("RescueTimer", rescueTimer); // Guardar el timer
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // The client tag is built by saveAdditional, so clients get the full entity snapshot and
        // the timer, not only the display strings.
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this, BlockEntity::getUpdateTag);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        villagerNbt        = tag.contains("VillagerData")
                ? tag.getCompound("VillagerData") : null;
        villagerName       = tag.getString("VillagerName");
        villagerGender     = tag.getString("VillagerGender");
        villagerProfession = tag.getString("VillagerProfession");
        villagerSpecies    = tag.getString("VillagerSpecies");
        villagerUUID       = tag.hasUUID("VillagerUUID") ? tag.getUUID("VillagerUUID") : null;
        rescueTimer        = tag.getInt("RescueTimer"); // Leer el timer
    }
}
