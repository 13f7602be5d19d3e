// Stand-in del juego (Minecraft 1.21.1): aleatorio de la generación, sembrado por chunk.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

public class WorldgenRandom implements RandomSource {
    private RandomSource random;

    public WorldgenRandom(RandomSource random) { this.random = random; }

    /** Semilla de una estructura grande en el chunk (x, z), como el juego. */
    public void setLargeFeatureSeed(long seed, int chunkX, int chunkZ) {
        RandomSource r = RandomSource.create(seed);
        long a = r.nextLong(), b = r.nextLong();
        random = RandomSource.create(chunkX * a ^ chunkZ * b ^ seed);
    }

    @Override public int nextInt() { return random.nextInt(); }
    @Override public int nextInt(int bound) { return random.nextInt(bound); }
    @Override public long nextLong() { return random.nextLong(); }
    @Override public boolean nextBoolean() { return random.nextBoolean(); }
    @Override public float nextFloat() { return random.nextFloat(); }
    @Override public double nextDouble() { return random.nextDouble(); }
    @Override public double nextGaussian() { return random.nextGaussian(); }
}
