/*
 * Records which chunks have been handled by keeping one "x,z" key per chunk in a single compound
 * tag, which is the state shared by the factory, the lookup and the save method. Loading rebuilds
 * that tag from its "processed" entry, and save writes it back under the same name.
 */
package com.prirorio.ifcintegrations;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;

public class BeastChunkTracker extends SavedData {
    private final CompoundTag processedChunks = new CompoundTag();

    public static final SavedData.Factory<BeastChunkTracker> FACTORY = new SavedData.Factory<>(
            BeastChunkTracker::new,
            (tag, lookupProvider) -> {
                BeastChunkTracker data = new BeastChunkTracker();
                // The saved entries are merged into the fresh tracker's own tag, so the final
                // field is never reassigned; getCompound yields an empty tag if "processed" is
                // absent.
                data.processedChunks.merge(tag.getCompound("processed"));
                return data;
            },
            DataFixTypes.SAVED_DATA_RANDOM_SEQUENCES
    );

    public static final String KEY = "ifcintegrations_beast_chunks";

    public boolean isProcessed(int chunkX, int chunkZ) {
        // Only presence of the key matters: chunk (3, -2) maps to "3,-2".
        return processedChunks.contains(chunkX + "," + chunkZ);
    }

    public void markProcessed(int chunkX, int chunkZ) {
        processedChunks.putBoolean(chunkX + "," + chunkZ, true);
        // Marking dirty is what makes the world persist the new key on its next save.
        setDirty();
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider lookupProvider) {
        tag.put("processed", processedChunks);
        return tag;
    }
}
