// Réplica de Ice and Fire: las cadenas de una entidad; cada cadena la ata a otra entidad y tira de ella.
package com.iafenvoy.iceandfire.data.component;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class ChainData {
    private static final String KEY = "iceandfire:chained_to";
    /** Largo de la cadena: más allá, el encadenado es arrastrado hacia quien lo sujeta. */
    public static final double LENGTH = 5.0;
    private final Entity entity;

    private ChainData(Entity entity) { this.entity = entity; }

    // Los datos viven en los datos persistentes de la entidad, así se guardan con ella
    public static ChainData get(Entity entity) { return new ChainData(entity); }

    public List<UUID> getChainedTo() {
        List<UUID> list = new ArrayList<>();
        ListTag tag = entity.getPersistentData().getList(KEY, 10);
        for (int i = 0; i < tag.size(); i++) list.add(tag.getCompound(i).getUUID("UUID"));
        return list;
    }

    private void write(List<UUID> list) {
        CompoundTag data = entity.getPersistentData();
        if (list.isEmpty()) { data.remove(KEY); return; }
        ListTag tag = new ListTag();
        for (UUID id : list) {
            CompoundTag c = new CompoundTag();
            c.putUUID("UUID", id);
            tag.add(c);
        }
        data.put(KEY, tag);
    }

    public boolean isChainedTo(UUID holder) { return getChainedTo().contains(holder); }

    public void attachChain(UUID holder) {
        List<UUID> list = getChainedTo();
        if (!list.contains(holder)) { list.add(holder); write(list); }
    }

    public void removeChain(UUID holder) {
        List<UUID> list = getChainedTo();
        if (list.remove(holder)) write(list);
    }

    public void clearChains() { write(List.of()); }

    public static void onEntityTick(EntityTickEvent.Post event) {
        Entity entity = event.getEntity();
        if (!(entity.level() instanceof ServerLevel level) || !entity.getPersistentData().contains(KEY)) return;
        for (UUID id : get(entity).getChainedTo()) {
            Entity holder = level.getEntity(id);
            if (holder == null || holder == entity) continue;
            Vec3 pull = holder.position().subtract(entity.position());
            double dist = pull.length();
            // Como mucho un bloque por tick: la cadena se tensa y lo acerca
            if (dist > LENGTH) entity.setPos(entity.position().add(pull.scale(Math.min(1.0, dist - LENGTH) / dist)));
        }
    }
}
