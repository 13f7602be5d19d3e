// Réplica de MCA: relaciones de un aldeano; su entrada del árbol familiar vive en el SavedData del nivel.
package net.conczin.mca.entity.ai;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.server.world.data.FamilyTree;
import net.conczin.mca.server.world.data.FamilyTreeNode;
import net.minecraft.server.level.ServerLevel;

public class BreedableRelationship {
    private final VillagerEntityMCA entity;

    public BreedableRelationship(VillagerEntityMCA entity) { this.entity = entity; }

    /** Nodo del aldeano en el árbol familiar (creado si falta); null en el cliente. */
    public FamilyTreeNode getFamilyEntry() {
        return entity.level() instanceof ServerLevel sl ? FamilyTree.get(sl).getOrCreate(entity) : null;
    }
}
