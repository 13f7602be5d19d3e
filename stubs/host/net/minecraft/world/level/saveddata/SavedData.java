// Stand-in del juego (Minecraft 1.21.1): datos guardados con el nivel.
package net.minecraft.world.level.saveddata;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.util.datafix.DataFixTypes;

public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag save(CompoundTag tag, HolderLookup.Provider registries);

    public void setDirty() { setDirty(true); }
    public void setDirty(boolean dirty) { this.dirty = dirty; }
    public boolean isDirty() { return dirty; }

    /** Si cambió, escribe {"data": save(...)} comprimido en el fichero. */
    public void save(File file, HolderLookup.Provider registries) {
        if (!dirty) return;
        CompoundTag tag = new CompoundTag();
        tag.put("data", save(new CompoundTag(), registries));
        // Unlike the game, no DataVersion is written, and a failed write throws instead of being
        // logged, so the data stays dirty.
        try {
            file.getParentFile().mkdirs();
            NbtIo.writeCompressed(tag, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        dirty = false;
    }

    public record Factory<T extends SavedData>(Supplier<T> constructor,
            BiFunction<CompoundTag, HolderLookup.Provider, T> deserializer, DataFixTypes type) { }
}
