// Stand-in del juego (Minecraft 1.21.1): los SavedData de un nivel por nombre, guardados en <carpeta>/<nombre>.dat.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import com.mojang.datafixers.DataFixer;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    @Nullable private final File dataFolder;
    private final HolderLookup.Provider registries;

    /** Sin carpeta (null) los datos solo viven en memoria. */
    public DimensionDataStorage(@Nullable File dataFolder, @Nullable DataFixer fixerUpper, HolderLookup.Provider registries) {
        // The fixer is ignored, so stored data is never upgraded by data version, unlike the game.
        this.dataFolder = dataFolder;
        this.registries = registries;
    }

    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T data = get(factory, name);
        if (data == null) {
            data = factory.constructor().get();
            set(name, data);
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null && !cache.containsKey(name)) {
            data = read(factory, name);
            cache.put(name, data);
        }
        return (T) data;
    }

    @Nullable
    private <T extends SavedData> T read(SavedData.Factory<T> factory, String name) {
        File file = getDataFile(name);
        if (file == null || !file.exists()) return null;
        try {
            CompoundTag tag = NbtIo.readCompressed(file.toPath(), NbtAccounter.unlimitedHeap());
            return factory.deserializer().apply(tag.getCompound("data"), registries);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void set(String name, SavedData data) { cache.put(name, data); }

    /** Escribe los datos marcados como cambiados. */
    public void save() {
        cache.forEach((name, data) -> {
            File file = getDataFile(name);
            if (data != null && file != null) data.save(file, registries);
        });
    }

    @Nullable
    private File getDataFile(String name) { return dataFolder == null ? null : new File(dataFolder, name + ".dat"); }
}
