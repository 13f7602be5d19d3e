// Stand-in del juego (Minecraft 1.21.1): lectura de un nivel (luz, alturas, bioma).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Uses the motion-blocking heightmap; the game checks sky light against the maximum light level.
 */
public interface LevelReader extends BlockGetter, EntityGetter {
    int getHeight(Heightmap.Types type, int x, int z);
    int getBrightness(LightLayer layer, BlockPos pos);
    int getRawBrightness(BlockPos pos, int amount);
    int getSkyDarken();
    Holder<Biome> getBiome(BlockPos pos);
    boolean isClientSide();
    RegistryAccess registryAccess();

    default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) { return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ()); }
    default boolean canSeeSky(BlockPos pos) { return getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()) <= pos.getY(); }
}
