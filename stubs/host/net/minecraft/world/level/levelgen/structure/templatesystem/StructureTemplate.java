// Stand-in del juego (Minecraft 1.21.1): plantilla de estructura (bloques de una paleta, entidades) leída de su NBT.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.Vec3;

public class StructureTemplate {
    private final List<StructureBlockInfo> blocks = new ArrayList<>();
    private final List<StructureEntityInfo> entities = new ArrayList<>();
    private Vec3i size = Vec3i.ZERO;

    public Vec3i getSize() { return size; }

    /** Lee "size", la primera paleta ("palette" o "palettes"), "blocks" y "entities". */
    public void load(CompoundTag tag) {
        blocks.clear();
        entities.clear();
        ListTag s = tag.getList("size", Tag.TAG_INT);
        size = s.size() == 3 ? new Vec3i(s.getInt(0), s.getInt(1), s.getInt(2)) : Vec3i.ZERO;
        // Only the first palette is read; the game keeps every palette and picks one per placement
        // from the settings' random source.
        ListTag palette = tag.contains("palettes") ? tag.getList("palettes", Tag.TAG_LIST).getList(0) : tag.getList("palette", Tag.TAG_COMPOUND);
        List<BlockState> states = new ArrayList<>();
        for (int i = 0; i < palette.size(); i++) states.add(readState(palette.getCompound(i)));
        ListTag list = tag.getList("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag b = list.getCompound(i);
            ListTag p = b.getList("pos", Tag.TAG_INT);
            int state = b.getInt("state");
            if (state < states.size()) blocks.add(new StructureBlockInfo(new BlockPos(p.getInt(0), p.getInt(1), p.getInt(2)), states.get(state),
                    b.contains("nbt") ? b.getCompound("nbt") : null));
        }
        list = tag.getList("entities", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.getCompound(i);
            ListTag p = e.getList("pos", Tag.TAG_DOUBLE);
            ListTag bp = e.getList("blockPos", Tag.TAG_INT);
            entities.add(new StructureEntityInfo(new Vec3(p.getDouble(0), p.getDouble(1), p.getDouble(2)),
                    new BlockPos(bp.getInt(0), bp.getInt(1), bp.getInt(2)), e.getCompound("nbt")));
        }
    }

    private static BlockState readState(CompoundTag entry) {
        Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(entry.getString("Name")));
        BlockState state = block.defaultBlockState();
        CompoundTag props = entry.getCompound("Properties");
        for (String key : props.getAllKeys()) {
            Property<?> p = block.getStateDefinition().getProperty(key);
            if (p != null) state = withValue(state, p, props.getString(key));
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> p, String value) {
        return p.getValue(value).map(v -> state.setValue(p, v)).orElse(state);
    }

    public static BlockPos calculateRelativePosition(StructurePlaceSettings settings, BlockPos pos) {
        return transform(pos, settings.getMirror(), settings.getRotation(), settings.getRotationPivot());
    }

    /** Espejo y luego giro alrededor del pivote, como el juego. */
    public static BlockPos transform(BlockPos pos, Mirror mirror, Rotation rotation, BlockPos pivot) {
        int x = pos.getX(), y = pos.getY(), z = pos.getZ();
        if (mirror == Mirror.LEFT_RIGHT) z = -z; else if (mirror == Mirror.FRONT_BACK) x = -x;
        int px = pivot.getX(), pz = pivot.getZ();
        return switch (rotation) {
            case COUNTERCLOCKWISE_90 -> new BlockPos(px - pz + z, y, px + pz - x);
            case CLOCKWISE_90 -> new BlockPos(px + pz - z, y, pz - px + x);
            case CLOCKWISE_180 -> new BlockPos(px + px - x, y, pz + pz - z);
            default -> new BlockPos(x, y, z);
        };
    }

    public static Vec3 transform(Vec3 pos, Mirror mirror, Rotation rotation, BlockPos pivot) {
        double x = pos.x, y = pos.y, z = pos.z;
        if (mirror == Mirror.LEFT_RIGHT) z = 1 - z; else if (mirror == Mirror.FRONT_BACK) x = 1 - x;
        int px = pivot.getX(), pz = pivot.getZ();
        return switch (rotation) {
            case COUNTERCLOCKWISE_90 -> new Vec3(px - pz + z, y, px + pz + 1 - x);
            case CLOCKWISE_90 -> new Vec3(px + pz + 1 - z, y, pz - px + x);
            case CLOCKWISE_180 -> new Vec3(px + px + 1 - x, y, pz + pz + 1 - z);
            default -> new Vec3(x, y, z);
        };
    }

    public BoundingBox getBoundingBox(StructurePlaceSettings settings, BlockPos startPos) {
        Vec3i last = new Vec3i(size.getX() - 1, size.getY() - 1, size.getZ() - 1);
        BlockPos a = transform(BlockPos.ZERO, settings.getMirror(), settings.getRotation(), settings.getRotationPivot());
        BlockPos b = transform(new BlockPos(last), settings.getMirror(), settings.getRotation(), settings.getRotationPivot());
        return BoundingBox.fromCorners(a, b).move(startPos);
    }

    /** Los bloques de la plantilla de ese tipo, en posiciones del mundo. */
    public List<StructureBlockInfo> filterBlocks(BlockPos pos, StructurePlaceSettings settings, Block block) {
        List<StructureBlockInfo> out = new ArrayList<>();
        for (StructureBlockInfo info : blocks) {
            if (info.state().is(block)) out.add(new StructureBlockInfo(calculateRelativePosition(settings, info.pos()).offset(pos), info.state(), info.nbt()));
        }
        return out;
    }

    /**
     * Pone los bloques (con su block entity cargada del NBT) dentro de la caja de los ajustes y, si no se
     * ignoran, las entidades. Una plantilla sin bloques no coloca nada y devuelve false.
     */
    public boolean placeInWorld(ServerLevelAccessor level, BlockPos offset, BlockPos pos, StructurePlaceSettings settings, RandomSource random, int flags) {
        // The game still places entities when the block list is empty, and refuses a template
        // whose size is zero on any axis; here the block list alone decides.
        if (blocks.isEmpty()) return false;
        BoundingBox box = settings.getBoundingBox();
        for (StructureBlockInfo info : blocks) {
            BlockPos p = calculateRelativePosition(settings, info.pos()).offset(offset);
            if (box != null && !box.isInside(p)) continue;
            // No processors run and no waterlogging, shape updates or neighbour updates happen
            // here, unlike the game's placement.
            BlockState state = info.state().mirror(settings.getMirror()).rotate(settings.getRotation());
            if (level.setBlock(p, state, flags) && info.nbt() != null) {
                BlockEntity be = level.getBlockEntity(p);
                if (be != null) be.loadWithComponents(info.nbt(), level.registryAccess());
            }
        }
        if (!settings.isIgnoreEntities()) {
            for (StructureEntityInfo e : entities) {
                BlockPos bp = calculateRelativePosition(settings, e.blockPos()).offset(offset);
                if (box != null && !box.isInside(bp)) continue;
                Vec3 v = transform(e.pos(), settings.getMirror(), settings.getRotation(), settings.getRotationPivot()).add(offset.getX(), offset.getY(), offset.getZ());
                EntityType.create(e.nbt().copy(), level.getLevel()).ifPresent(entity -> {
                    // The yaw is kept as stored; the game turns an entity's yaw by the placement's
                    // rotation and mirror.
                    entity.moveTo(v.x, v.y, v.z, entity.getYRot(), entity.getXRot());
                    level.addFreshEntity(entity);
                });
            }
        }
        return true;
    }

    public record StructureBlockInfo(BlockPos pos, BlockState state, @Nullable CompoundTag nbt) { }

    public record StructureEntityInfo(Vec3 pos, BlockPos blockPos, CompoundTag nbt) { }
}
