// Stand-in del juego (Minecraft 1.21.1): junta las piezas que da una estructura al generarse.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.levelgen.structure.StructurePiece;

public class StructurePiecesBuilder {
    private final List<StructurePiece> pieces = new ArrayList<>();

    public void addPiece(StructurePiece piece) { pieces.add(piece); }

    public PiecesContainer build() { return new PiecesContainer(pieces); }
}
