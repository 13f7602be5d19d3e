// Stand-in del juego (Minecraft 1.21.1): las piezas de un inicio de estructura.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.List;

import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public record PiecesContainer(List<StructurePiece> pieces) {
    public PiecesContainer { pieces = List.copyOf(pieces); }

    public boolean isEmpty() { return pieces.isEmpty(); }

    public BoundingBox calculateBoundingBox() {
        return BoundingBox.encapsulatingBoxes(pieces.stream().map(StructurePiece::getBoundingBox)::iterator)
                .orElseThrow(() -> new IllegalStateException("Unable to calculate boundingbox without pieces"));
    }
}
