// Réplica de MCA: árbol familiar del mundo, guardado como SavedData del nivel ("mca_family_tree").
package net.conczin.mca.server.world.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.conczin.mca.entity.VillagerLike;
import net.conczin.mca.entity.ai.relationship.Gender;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.saveddata.SavedData;

public class FamilyTree extends SavedData {
    private final Map<UUID, FamilyTreeNode> entries = new LinkedHashMap<>();

    public static FamilyTree get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(new SavedData.Factory<>(FamilyTree::new, FamilyTree::load, null), "mca_family_tree");
    }

    public FamilyTreeNode getOrCreate(UUID id, String name, Gender gender) {
        return entries.computeIfAbsent(id, k -> { setDirty(); return new FamilyTreeNode(this, k, name, gender); });
    }

    public FamilyTreeNode getOrCreate(Entity e) {
        Gender g = e instanceof VillagerLike<?> v ? v.getGenetics().getGender() : Gender.MALE;
        return getOrCreate(e.getUUID(), e.getName().getString(), g);
    }

    public Optional<FamilyTreeNode> getOrEmpty(UUID id) { return Optional.ofNullable(id == null ? null : entries.get(id)); }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag nodes = new CompoundTag();
        entries.forEach((id, n) -> nodes.put(id.toString(), n.save()));
        tag.put("entries", nodes);
        return tag;
    }

    public static FamilyTree load(CompoundTag tag, HolderLookup.Provider registries) {
        FamilyTree tree = new FamilyTree();
        CompoundTag nodes = tag.getCompound("entries");
        for (String k : nodes.getAllKeys()) tree.entries.put(UUID.fromString(k), FamilyTreeNode.load(tree, UUID.fromString(k), nodes.getCompound(k)));
        return tree;
    }
}
