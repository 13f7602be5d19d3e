// Stand-in del juego (Minecraft 1.21.1): dueño de datos sincronizados.
package net.minecraft.network.syncher;

public interface SyncedDataHolder {
    void onSyncedDataUpdated(EntityDataAccessor<?> key);
}
