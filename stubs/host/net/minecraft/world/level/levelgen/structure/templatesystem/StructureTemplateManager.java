// Stand-in del juego (Minecraft 1.21.1): plantillas por id, leídas de data/<ns>/structure/<path>.nbt del class path.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;

/**
 * Templates come only from the class path, and their data version is not upgraded, unlike the
 * game, which also reads data packs and the world's generated folder.
 */
public class StructureTemplateManager {
    private final Map<ResourceLocation, Optional<StructureTemplate>> structureRepository = new ConcurrentHashMap<>();

    /** La plantilla del id; si no hay datos, una vacía (que no coloca nada). */
    public StructureTemplate getOrCreate(ResourceLocation id) {
        return get(id).orElseGet(() -> {
            StructureTemplate t = new StructureTemplate();
            structureRepository.put(id, Optional.of(t));
            return t;
        });
    }

    public Optional<StructureTemplate> get(ResourceLocation id) { return structureRepository.computeIfAbsent(id, this::load); }

    private Optional<StructureTemplate> load(ResourceLocation id) {
        String path = "data/" + id.getNamespace() + "/structure/" + id.getPath() + ".nbt";
        try (InputStream in = StructureTemplateManager.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? Optional.empty() : Optional.of(readStructure(NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap())));
        } catch (IOException e) {
            return Optional.empty();
        }
    }

    public StructureTemplate readStructure(CompoundTag tag) {
        StructureTemplate t = new StructureTemplate();
        t.load(tag);
        return t;
    }
}
