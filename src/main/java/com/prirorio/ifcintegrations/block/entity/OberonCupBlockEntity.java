/*
 * Runs a block that queues up to three potions and periodically applies the active potion's
 * effects to nearby living entities whose name or entity type id matches one of three stored
 * target names. Each server tick, tick() counts down the potion at queue slot 0. It applies that
 * potion's effects every 300 ticks and shifts the queue forward after 12000 ticks. It also pulls a
 * potion from the single container slot into the first free queue slot. Changes go through
 * setChanged(), which also pushes the block to clients and keeps the FILLED block state in step
 * with whether the queue holds anything. The same NBT written by saveAdditional serves both world
 * saves and client sync.
 */
package com.prirorio.ifcintegrations.block.entity;

import com.prirorio.ifcintegrations.block.OberonCupBlock;
import com.prirorio.ifcintegrations.registry.ModBlockEntities;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class OberonCupBlockEntity extends BlockEntity implements Container {

    /**
     * Stays null until setOwner is called; saveAdditional writes it only when set.
     */
    private UUID ownerUuid;
    private String ownerName = "Ninguno";

    private String name1 = "";
    private String name2 = "";
    private String name3 = "";

    /**
     * The one container slot, used as an input: a potion placed here is moved into the queue by
     * tick().
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(1, ItemStack.EMPTY);

    /**
     * Cola lógica de pociones:
     * 0: Activa (ticks efecto + timer)
     * 1: Segundo en cola
     * 2: Tercero en cola
     */
    private final NonNullList<ItemStack> potionQueue = NonNullList.withSize(3, ItemStack.EMPTY);
    /**
     * Ticks left for the potion at queue slot 0; set to 12000 whenever a potion becomes active.
     */
    private int potionTimer = 0;
    /**
     * Ticks until the next effect pulse; set to 10 on activation, so the first pulse comes 10
     * ticks in and later ones every 300 ticks.
     */
    private int effectTickCounter = 0;

    /** Caché del cliente */
    private int clientActivePotions = 0;
    /**
     * Neither client cache is written by tick(); they change only through their setters.
     */
    private int clientPotionTimer = 0;

    public OberonCupBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.OBERON_CUP.get(), pos, blockState);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, OberonCupBlockEntity blockEntity) {
        // Only the server changes the queue; clients receive the result through the update tag.
        if (level.isClientSide) return;

        boolean changed = false;

        // Both counters run only while a potion is active, so an empty queue leaves them frozen.
        if (!blockEntity.potionQueue.get(0).isEmpty()) {
            blockEntity.potionTimer--;
            blockEntity.effectTickCounter--;

            // Worked example: after activation the counter hits 0 at tick 10, then at 310, 610 and
            // so on, giving 40 pulses before the timer reaches 0 at tick 12000.
            if (blockEntity.effectTickCounter <= 0) {
                blockEntity.effectTickCounter = 300;
                blockEntity.applyBeaconEffects(level, pos, blockEntity.potionQueue.get(0));
            }

            // Shifts the queue left and clears slot 2; if the new head is empty the timers stay at
            // or below 0, which lets the insertion check below start a fresh potion.
            if (blockEntity.potionTimer <= 0) {
                blockEntity.potionQueue.set(0, blockEntity.potionQueue.get(1));
                blockEntity.potionQueue.set(1, blockEntity.potionQueue.get(2));
                blockEntity.potionQueue.set(2, ItemStack.EMPTY);

                if (!blockEntity.potionQueue.get(0).isEmpty()) {
                    blockEntity.potionTimer = 12000;
                    blockEntity.effectTickCounter = 10;
                }
                changed = true;
            }
        }

        ItemStack itemInSlot = blockEntity.getItem(0);
        // Only plain potions are accepted; any other item, including the glass bottle left behind,
        // stays in the slot untouched.
        if (!itemInSlot.isEmpty() && itemInSlot.is(Items.POTION)) {
            int emptySlot = -1;
            for (int i = 0; i < 3; i++) {
                if (blockEntity.potionQueue.get(i).isEmpty()) {
                    emptySlot = i;
                    break;
                }
            }

            if (emptySlot != -1) {
                // Stores a copy so the queue entry and the container slot never hold the same
                // stack object.
                blockEntity.potionQueue.set(emptySlot, itemInSlot.copy());
                // If all three queue slots are full, this is skipped and the potion waits in the
                // slot until a shift frees one.
                blockEntity.setItem(0, new ItemStack(Items.GLASS_BOTTLE));

                // Starts the timers only when no countdown is running, so a potion entering slot 0
                // gets the full 12000 ticks.
                if (emptySlot == 0 && blockEntity.potionTimer <= 0) {
                    blockEntity.potionTimer = 12000;
                    blockEntity.effectTickCounter = 10;
                }
                changed = true;
            }
        }

        // A plain countdown tick leaves changed false; only a shift or an insertion marks the
        // block and syncs it.
        if (changed) {
            blockEntity.setChanged();

            int currentPotions = blockEntity.getActivePotionsCountServer();
            boolean shouldBeFilled = currentPotions > 0;
            // States without the FILLED property are left alone, and setBlock runs only when the
            // value actually differs.
            if (state.hasProperty(OberonCupBlock.FILLED) && state.getValue(OberonCupBlock.FILLED) != shouldBeFilled) {
                level.setBlock(pos, state.setValue(OberonCupBlock.FILLED, shouldBeFilled), Block.UPDATE_ALL);
            }
        }
    }

    /**
     * Reads the potion's contents, with EMPTY as the default, so a potion with no effects returns
     * before any entity search.
     */
    private void applyBeaconEffects(Level level, BlockPos pos, ItemStack potionStack) {
        PotionContents contents = potionStack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
        Iterable<MobEffectInstance> effects = contents.getAllEffects();

        if (!effects.iterator().hasNext()) return;

        // The search box reaches 64 blocks in every direction from the block's own cube.
        AABB bounds = new AABB(pos).inflate(64.0);
        List<LivingEntity> entities = level.getEntitiesOfClass(LivingEntity.class, bounds);

        int duration = 60;

        for (LivingEntity entity : entities) {
            if (isTargetMatch(entity, name1) || isTargetMatch(entity, name2) || isTargetMatch(entity, name3)) {
                for (MobEffectInstance effect : effects) {
                    // Each pulse gives the potion's effect at its own amplifier for only 60 ticks,
                    // with ambient false and particles visible.
                    MobEffectInstance singlePulseEffect = new MobEffectInstance(effect.getEffect(), duration, effect.getAmplifier(), false, true);
                    entity.addEffect(singlePulseEffect);
                }
            }
        }
    }

    private boolean isTargetMatch(LivingEntity entity, String query) {
        // A null or blank target matches nothing, so unused name slots never select entities.
        if (query == null || query.isBlank()) return false;
        query = query.trim();

        // Matching ignores case and tries the display name, the full type id and the id path in
        // turn. For example, " zombie " trimmed matches any entity whose type path is zombie.
        if (entity.getName().getString().equalsIgnoreCase(query)) return true;
        ResourceLocation entityId = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());

        if (entityId != null) {
            if (entityId.toString().equalsIgnoreCase(query)) return true;
            if (entityId.getPath().equalsIgnoreCase(query)) return true;
        }

        return false;
    }

    // --- HOOKS DE RED DE BLOQUES ---

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Reuses the full save, so clients get owner, names, timers and queue in one tag.
        CompoundTag tag = new CompoundTag();
        this.saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public void setChanged() {
        super.setChanged();
        // On the server, every setChanged call from tick, name updates or owner changes also sends
        // a block update, which carries the update packet to clients.
        if (level != null && !level.isClientSide) {
            // Notifica a los clientes para refrescar el bloque y sus datos
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    // --- GETTERS / SETTERS DATA NETWORKING ---

    public String[] getNames() { return new String[]{name1, name2, name3}; }

    public void updateNamesFromServerPacket(String n1, String n2, String n3) {
        this.name1 = n1;
        this.name2 = n2;
        this.name3 = n3;
        this.setChanged();
    }

    public UUID getOwnerUUID() { return ownerUuid; }
    public String getOwnerName() { return ownerName; }
    public void setOwner(UUID uuid, String name) {
        this.ownerUuid = uuid;
        this.ownerName = name;
        this.setChanged();
    }

    // Conteos de la lógica del servidor
    public int getActivePotionsCountServer() {
        // Counts non-empty queue entries, from 0 to 3; tick() uses this count to decide the FILLED
        // state.
        int c = 0;
        for (ItemStack s : potionQueue) if (!s.isEmpty()) c++;
        return c;
    }
    public int getPotionTimerServer() { return potionTimer; }

    // Caché del cliente
    public int getClientActivePotions() { return clientActivePotions; }
    public void setClientActivePotions(int c) { this.clientActivePotions = c; }

    public int getClientPotionTimer() { return clientPotionTimer; }
    public void setClientPotionTimer(int t) { this.clientPotionTimer = t; }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (ownerUuid != null) tag.putUUID("OwnerUUID", ownerUuid);
        tag.putString("OwnerName", ownerName);
        tag.putString("Name1", name1);
        tag.putString("Name2", name2);
        tag.putString("Name3", name3);
        tag.putInt("PotionTimer", potionTimer);
        tag.putInt("EffectTickCounter", effectTickCounter);
        ContainerHelper.saveAllItems(tag, this.items, registries);

        // Writes exactly one compound per queue slot, using an empty compound for an empty slot,
        // so list position equals queue index.
        ListTag queueTag = new ListTag();
        for (ItemStack s : this.potionQueue) {
            if (s.isEmpty()) {
                queueTag.add(new CompoundTag());
            } else {
                queueTag.add(s.save(registries, new CompoundTag()));
            }
        }
        tag.put("PotionQueue", queueTag);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.hasUUID("OwnerUUID")) ownerUuid = tag.getUUID("OwnerUUID");
        // Without the key, ownerName keeps its current value instead of being overwritten.
        if (tag.contains("OwnerName")) ownerName = tag.getString("OwnerName");
        name1 = tag.getString("Name1");
        name2 = tag.getString("Name2");
        name3 = tag.getString("Name3");
        potionTimer = tag.getInt("PotionTimer");
        effectTickCounter = tag.getInt("EffectTickCounter");
        ContainerHelper.loadAllItems(tag, items, registries);

        // A missing list, or one shorter than three entries, leaves the remaining queue slots as
        // they were; an empty compound becomes EMPTY.
        if (tag.contains("PotionQueue", Tag.TAG_LIST)) {
            ListTag queueTag = tag.getList("PotionQueue", Tag.TAG_COMPOUND);
            for (int i = 0; i < 3 && i < queueTag.size(); i++) {
                CompoundTag itemTag = queueTag.getCompound(i);
                if (itemTag.isEmpty()) {
                    this.potionQueue.set(i, ItemStack.EMPTY);
                } else {
                    this.potionQueue.set(i, ItemStack.parseOptional(registries, itemTag));
                }
            }
        }
    }

    // --- CONTAINER ---
    @Override public int getContainerSize() { return 1; }
    @Override public boolean isEmpty() { return items.get(0).isEmpty(); }
    @Override public ItemStack getItem(int slot) { return items.get(slot); }
    @Override public ItemStack removeItem(int slot, int amount) { return ContainerHelper.removeItem(items, slot, amount); }
    @Override public ItemStack removeItemNoUpdate(int slot) { return ContainerHelper.takeItem(items, slot); }
    /**
     * setItem does not call setChanged itself; the tick that consumes the potion does.
     */
    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }
    /**
     * Any player may use the container, regardless of distance.
     */
    @Override public boolean stillValid(Player player) { return true; }
    @Override public void clearContent() { items.clear(); }
}
