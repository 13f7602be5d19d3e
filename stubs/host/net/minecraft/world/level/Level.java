// Stand-in del juego (Minecraft 1.21.1): un nivel con bloques, entidades, tiempo, clima, sonidos y partículas.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * A chunkless world kept in maps. Every level here reports the overworld, a height of 384 from -64
 * and a single biome. The game takes the dimension and height from each level and the biome from
 * each position.
 */
public abstract class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    private static final RegistryAccess REGISTRIES = new RegistryAccess.ImmutableRegistryAccess();
    private static final float[] MOON_BRIGHTNESS = { 1.0F, 0.75F, 0.5F, 0.25F, 0.0F, 0.25F, 0.5F, 0.75F };

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    protected final List<Entity> entities = new ArrayList<>();
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockEntityTicker<BlockEntity>> tickers = new HashMap<>();
    /** Suelo plano: capa i en y = i, en todo el mundo (vacío: todo aire). */
    public final List<BlockState> flatLayers = new ArrayList<>();
    /** Bioma de todo el nivel. */
    public ResourceKey<Biome> biome = Biomes.PLAINS;
    /** Lo ocurrido que no cambia el mundo, guardado para poder leerlo. */
    public final List<ParticleOptions> particles = new ArrayList<>();
    public final List<PlayedSound> playedSounds = new ArrayList<>();
    public final List<BlockPos> blockUpdates = new ArrayList<>();
    protected long gameTime, dayTime;
    protected boolean raining, thundering;
    protected float rainLevel, thunderLevel;
    protected Difficulty difficulty = Difficulty.NORMAL;
    private DamageSources damageSources;

    public record PlayedSound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) { }

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    @Override public boolean isClientSide() { return isClientSide; }
    @Override public RandomSource getRandom() { return random; }
    @Override public MinecraftServer getServer() { return null; }
    @Override public RegistryAccess registryAccess() { return REGISTRIES; }
    public ResourceKey<Level> dimension() { return OVERWORLD; }
    public long getGameTime() { return gameTime; }
    @Override public long getDayTime() { return dayTime; }
    public void setDayTime(long time) { dayTime = time; }
    @Override public Difficulty getDifficulty() { return difficulty; }
    public void setDifficulty(Difficulty d) { difficulty = d; }
    @Override public int getHeight() { return 384; }
    @Override public int getMinBuildHeight() { return -64; }
    public boolean mayInteract(Player player, BlockPos pos) { return true; }
    @Override public void close() { }

    public DamageSources damageSources() {
        if (damageSources == null) damageSources = new DamageSources(registryAccess());
        return damageSources;
    }

    // --- Tiempo y clima ---

    public float getTimeOfDay(float partialTick) {
        double d = dayTime / 24000.0 - 0.25;
        d -= Math.floor(d);
        double e = 0.5 - Math.cos(d * Math.PI) / 2.0;
        return (float) (d * 2.0 + e) / 3.0F;
    }

    @Override
    public int getSkyDarken() {
        double d = 1.0 - (Math.cos(getTimeOfDay(1.0F) * Math.PI * 2) * 2.0 + 0.5);
        d = 1.0 - Math.max(0, Math.min(1, d));
        d *= 1.0 - rainLevel * 5.0 / 16.0;
        d *= 1.0 - rainLevel * thunderLevel * 5.0 / 16.0;
        return (int) ((1.0 - d) * 11.0);
    }

    public boolean isDay() { return getSkyDarken() < 4; }
    public boolean isNight() { return !isDay(); }
    public float getMoonBrightness() { return MOON_BRIGHTNESS[getMoonPhase()]; }
    public float getThunderLevel(float partialTick) { return thunderLevel * rainLevel; }
    public boolean isRaining() { return rainLevel > 0.2F; }
    public boolean isThundering() { return getThunderLevel(1.0F) > 0.9F; }

    @Override
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        // In this stub the inhabited time is always 0. The game reads it from the chunk at pos, so
        // regional difficulty grows while players stay there.
        return new DifficultyInstance(getDifficulty(), getDayTime(), 0L, getMoonBrightness());
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        Registry<Biome> r = registryAccess().registryOrThrow(Registries.BIOME);
        return r.getHolder(biome).orElseGet(() -> r.registerEntry(biome.location(), new Biome()));
    }

    // --- Bloques ---

    protected BlockState baseState(BlockPos pos) {
        int i = pos.getY();
        return i >= 0 && i < flatLayers.size() ? flatLayers.get(i) : Blocks.AIR.defaultBlockState();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState s = blocks.get(pos);
        return s != null ? s : isOutsideBuildHeight(pos) ? Blocks.VOID_AIR.defaultBlockState() : baseState(pos);
    }

    @Override public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /** Pone el estado; crea, actualiza o quita la entidad de bloque según el bloque nuevo. */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        // Only flag 64 is read, and recursionLeft is unused. No neighbour updates, shape updates,
        // client sync or light changes follow, unlike the game's flags 1 and 2.
        if (isOutsideBuildHeight(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state == baseState(pos)) blocks.remove(pos); else blocks.put(pos, state);
        BlockEntity be = blockEntities.get(pos);
        if (be != null && (old.getBlock() != state.getBlock() || !state.hasBlockEntity())) { removeBlockEntity(pos); be = null; }
        if (state.hasBlockEntity()) {
            if (be == null) {
                be = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
                if (be != null) setBlockEntity(be);
            } else {
                be.setBlockState(state);
                updateTicker(be);
            }
        }
        old.onRemove(this, pos, state, (flags & 64) != 0);
        state.onPlace(this, pos, old, (flags & 64) != 0);
        return true;
    }

    public void setBlockEntity(BlockEntity be) {
        BlockPos pos = be.getBlockPos();
        if (!getBlockState(pos).hasBlockEntity()) return;
        BlockEntity old = blockEntities.put(pos, be);
        if (old != null && old != be) old.setRemoved();
        be.setLevel(this);
        be.clearRemoved();
        be.onLoad();
        updateTicker(be);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        tickers.remove(pos);
        if (be != null) be.setRemoved();
    }

    @SuppressWarnings("unchecked")
    private void updateTicker(BlockEntity be) {
        BlockState state = be.getBlockState();
        BlockEntityTicker<BlockEntity> t = state.getBlock() instanceof EntityBlock eb
                ? eb.getTicker(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<BlockEntity>) be.getType()) : null;
        if (t == null) tickers.remove(be.getBlockPos()); else tickers.put(be.getBlockPos(), t);
    }

    /** Los tickers de las entidades de bloque, en orden de colocación. */
    protected void tickBlockEntities() {
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            BlockEntityTicker<BlockEntity> t = tickers.get(be.getBlockPos());
            if (t != null && !be.isRemoved() && blockEntities.get(be.getBlockPos()) == be) t.tick(this, be.getBlockPos(), be.getBlockState(), be);
        }
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), 3 | (isMoving ? 64 : 0));
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        // The game also plays the break effect (level event 2001) and emits a BLOCK_DESTROY game
        // event. Neither happens in this stub.
        if (dropBlock) Block.dropResources(state, this, pos, getBlockEntity(pos), breaker, net.minecraft.world.item.ItemStack.EMPTY);
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), 3, recursionLeft);
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) { blockUpdates.add(pos.immutable()); }

    /** Altura del primer bloque libre sobre el último bloque no aire de la columna. */
    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int y = getMaxBuildHeight() - 1; y >= getMinBuildHeight(); y--) {
            BlockState s = getBlockState(p.set(x, y, z));
            // Every type except MOTION_BLOCKING_NO_LEAVES counts any non-air block. In the game,
            // the motion-blocking and ocean-floor heightmaps skip blocks that don't block motion.
            if (!s.isAir() && (type != Heightmap.Types.MOTION_BLOCKING_NO_LEAVES || !s.is(net.minecraft.tags.BlockTags.LEAVES))) return y + 1;
        }
        return getMinBuildHeight();
    }

    @Override
    public int getBrightness(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) return canSeeSky(pos) ? 15 : 0;
        int light = 0;
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            int emission = e.getValue().getLightEmission();
            // There is no light engine here. Block light is the strongest source's emission minus
            // the Manhattan distance, with no blocking by walls; for example, emission 14 three
            // blocks away gives 11.
            if (emission > light) light = Math.max(light, emission - e.getKey().distManhattan(pos));
        }
        return light;
    }

    @Override
    public int getRawBrightness(BlockPos pos, int amount) {
        return Math.max(getBrightness(LightLayer.SKY, pos) - amount, getBrightness(LightLayer.BLOCK, pos));
    }

    /** Rayo por las celdas que atraviesa (Amanatides-Woo); se para en el primer bloque o fluido que cuenta. */
    @Override
    public BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo(), d = to.subtract(from);
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        int sx = (int) Math.signum(d.x), sy = (int) Math.signum(d.y), sz = (int) Math.signum(d.z);
        double tdx = sx == 0 ? Double.MAX_VALUE : Math.abs(1 / d.x), tdy = sy == 0 ? Double.MAX_VALUE : Math.abs(1 / d.y), tdz = sz == 0 ? Double.MAX_VALUE : Math.abs(1 / d.z);
        double tx = sx == 0 ? Double.MAX_VALUE : tdx * (sx > 0 ? x + 1 - from.x : from.x - x);
        double ty = sy == 0 ? Double.MAX_VALUE : tdy * (sy > 0 ? y + 1 - from.y : from.y - y);
        double tz = sz == 0 ? Double.MAX_VALUE : tdz * (sz > 0 ? z + 1 - from.z : from.z - z);
        double t = 0;
        Direction face = Direction.getNearest(-d.x, -d.y, -d.z);
        while (t <= 1) {
            BlockPos pos = new BlockPos(x, y, z);
            // Each stopping cell counts as a full cube, so the hit point is where the ray enters
            // the cell. The game intersects the block's real shape instead.
            if (ctx.hits(getBlockState(pos), getFluidState(pos))) return new BlockHitResult(from.add(d.scale(t)), face, pos, t == 0);
            if (tx <= ty && tx <= tz) { t = tx; tx += tdx; x += sx; face = sx > 0 ? Direction.WEST : Direction.EAST; }
            else if (ty <= tz) { t = ty; ty += tdy; y += sy; face = sy > 0 ? Direction.DOWN : Direction.UP; }
            else { t = tz; tz += tdz; z += sz; face = sz > 0 ? Direction.NORTH : Direction.SOUTH; }
        }
        return BlockHitResult.miss(to, Direction.getNearest(d.x, d.y, d.z), BlockPos.containing(to));
    }

    // --- Entidades ---

    /** Publica EntityJoinLevelEvent (cancelable) y añade la entidad. */
    @Override
    public boolean addFreshEntity(Entity entity) {
        if (entity.level() != this) entity.setLevel(this);
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        // Adding an entity that is already present still returns true. The game's server level
        // rejects an entity whose UUID already exists.
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    /** Las entidades presentes, sin las quitadas. */
    public List<Entity> getAllEntities() {
        entities.removeIf(Entity::isRemoved);
        return List.copyOf(entities);
    }

    public Entity getEntity(int id) {
        for (Entity e : entities) if (e.getId() == id && !e.isRemoved()) return e;
        return null;
    }

    @Override
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e != except && e.getBoundingBox().intersects(box) && (filter == null || filter.test(e))) out.add(e);
        return out;
    }

    @Override
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            if (type.isInstance(e) && e.getBoundingBox().intersects(box) && (filter == null || filter.test(type.cast(e)))) out.add(type.cast(e));
        }
        return out;
    }

    @Override
    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e instanceof Player p) out.add(p);
        return out;
    }

    // --- Sonidos, partículas, explosiones ---

    @Override
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // The sound is only recorded, and except is ignored. The game doesn't send the sound to
        // that player.
        playedSounds.add(new PlayedSound(sound, source, x, y, z, volume, pitch));
    }

    public void playSound(Player except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
        playSound(except, x, y, z, sound.value(), source, volume, pitch);
    }

    public void playSound(Player except, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, entity.getX(), entity.getY(), entity.getZ(), sound, source, volume, pitch);
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        // The sound is recorded on either side. In the game this call does nothing on the server.
        playSound(null, x, y, z, sound, source, volume, pitch);
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) { particles.add(particle); }

    public Explosion explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        return explode(source, x, y, z, radius, false, interaction);
    }

    /** Publica ExplosionEvent.Start (cancelable), calcula bloques y entidades, publica Detonate y aplica. */
    public Explosion explode(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        Explosion.BlockInteraction bi = switch (interaction) {
            case NONE -> Explosion.BlockInteraction.KEEP;
            case TRIGGER -> Explosion.BlockInteraction.TRIGGER_BLOCK;
            // BLOCK, MOB and TNT all become DESTROY here, so every broken block drops. The game
            // chooses DESTROY_WITH_DECAY from the decay game rules, and KEEP for MOB when mob
            // griefing is off.
            default -> Explosion.BlockInteraction.DESTROY;
        };
        Explosion explosion = new Explosion(this, source, x, y, z, radius, fire, bi);
        if (NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.level.ExplosionEvent.Start(this, explosion)).isCanceled()) return explosion;
        explosion.explode();
        // Particles always spawn and blocks break in this one call. The game's server level passes
        // false and sends the explosion to clients.
        explosion.finalizeExplosion(true);
        return explosion;
    }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }
}
