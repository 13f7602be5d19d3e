// Stand-in del juego (Minecraft 1.21.1): cómo colocar una plantilla (giro, espejo, caja límite, entidades).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * The settings hold no block processors or liquid settings, unlike the game's class, which runs
 * its processors on every placed block.
 */
public class StructurePlaceSettings {
    private Mirror mirror = Mirror.NONE;
    private Rotation rotation = Rotation.NONE;
    private BlockPos rotationPivot = BlockPos.ZERO;
    private boolean ignoreEntities;
    @Nullable private BoundingBox boundingBox;

    public StructurePlaceSettings setMirror(Mirror mirror) { this.mirror = mirror; return this; }
    public StructurePlaceSettings setRotation(Rotation rotation) { this.rotation = rotation; return this; }
    public StructurePlaceSettings setRotationPivot(BlockPos pivot) { this.rotationPivot = pivot; return this; }
    public StructurePlaceSettings setIgnoreEntities(boolean ignore) { this.ignoreEntities = ignore; return this; }
    public StructurePlaceSettings setBoundingBox(@Nullable BoundingBox box) { this.boundingBox = box; return this; }

    public Mirror getMirror() { return mirror; }
    public Rotation getRotation() { return rotation; }
    public BlockPos getRotationPivot() { return rotationPivot; }
    public boolean isIgnoreEntities() { return ignoreEntities; }
    @Nullable public BoundingBox getBoundingBox() { return boundingBox; }
}
