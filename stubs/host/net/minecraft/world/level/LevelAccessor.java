// Stand-in del juego (Minecraft 1.21.1): acceso común a un nivel (lectura, escritura, sonidos, tiempo).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader {
    RandomSource getRandom();
    MinecraftServer getServer();
    DifficultyInstance getCurrentDifficultyAt(BlockPos pos);
    long getDayTime();
    void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);
    void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz);
    boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft);
    boolean removeBlock(BlockPos pos, boolean isMoving);
    boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker, int recursionLeft);
    boolean addFreshEntity(Entity entity);

    Difficulty getDifficulty();
    default boolean setBlock(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }
    default boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }
    default boolean destroyBlock(BlockPos pos, boolean dropBlock) { return destroyBlock(pos, dropBlock, null, 512); }
    default boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker) { return destroyBlock(pos, dropBlock, breaker, 512); }
    default int getMoonPhase() { return (int) (getDayTime() / 24000L % 8L + 8L) % 8; }
}
