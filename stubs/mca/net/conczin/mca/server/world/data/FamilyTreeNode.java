// Réplica de MCA: una persona del árbol familiar (nombre, género, padres, hijos, difunto).
package net.conczin.mca.server.world.data;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.conczin.mca.entity.ai.relationship.Gender;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public class FamilyTreeNode {
    private final FamilyTree tree;
    private final UUID id;
    private final String name;
    private final Gender gender;
    private UUID father, mother;
    private boolean deceased;
    private final Set<UUID> children = new LinkedHashSet<>();

    FamilyTreeNode(FamilyTree tree, UUID id, String name, Gender gender) {
        this.tree = tree; this.id = id; this.name = name; this.gender = gender;
    }

    public String getName() { return name; }
    public UUID father() { return father; }
    public UUID mother() { return mother; }
    public Set<UUID> children() { return children; }
    public boolean isDeceased() { return deceased; }
    public void setDeceased(boolean deceased) { this.deceased = deceased; tree.setDirty(); }

    public void setFather(FamilyTreeNode node) { father = link(father, node); }
    public void setMother(FamilyTreeNode node) { mother = link(mother, node); }

    /** Cambia un progenitor y mantiene la lista de hijos de ambos lados. */
    private UUID link(UUID old, FamilyTreeNode node) {
        if (old != null) tree.getOrEmpty(old).ifPresent(n -> n.children.remove(id));
        if (node != null) node.children.add(id);
        tree.setDirty();
        return node == null ? null : node.id;
    }

    CompoundTag save() {
        CompoundTag t = new CompoundTag();
        t.putString("name", name);
        t.putString("gender", gender.name());
        if (father != null) t.putUUID("father", father);
        if (mother != null) t.putUUID("mother", mother);
        t.putBoolean("deceased", deceased);
        ListTag kids = new ListTag();
        children.forEach(c -> kids.add(StringTag.valueOf(c.toString())));
        t.put("children", kids);
        return t;
    }

    static FamilyTreeNode load(FamilyTree tree, UUID id, CompoundTag t) {
        FamilyTreeNode n = new FamilyTreeNode(tree, id, t.getString("name"), Gender.valueOf(t.getString("gender")));
        n.father = t.hasUUID("father") ? t.getUUID("father") : null;
        n.mother = t.hasUUID("mother") ? t.getUUID("mother") : null;
        n.deceased = t.getBoolean("deceased");
        ListTag kids = t.getList("children", Tag.TAG_STRING);
        for (int i = 0; i < kids.size(); i++) n.children.add(UUID.fromString(kids.getString(i)));
        return n;
    }
}
