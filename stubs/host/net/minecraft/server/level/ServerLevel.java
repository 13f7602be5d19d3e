// Stand-in del juego (Minecraft 1.21.1): el nivel del servidor, que avanza tick a tick.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    /** Partículas enviadas a los clientes, guardadas para poder leerlas. */
    public final List<ParticleOptions> sentParticles = new ArrayList<>();
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final StructureManager structureManager = new StructureManager(this);
    private final StructureTemplateManager templates = new StructureTemplateManager();
    private final ChunkGenerator generator = new FlatLevelSource(flatLayers);
    private DimensionDataStorage dataStorage;
    private int weatherTime;

    public ServerLevel() { this(null, OVERWORLD); }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false);
        this.server = server;
        this.dimension = dimension;
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public ServerLevel getLevel() { return this; }
    /**
     * This is always 0; the game returns the world's seed.
     */
    @Override public long getSeed() { return 0L; }
    @Override public ResourceKey<Level> dimension() { return dimension; }
    @Override public RegistryAccess registryAccess() { return server != null ? server.registryAccess() : super.registryAccess(); }
    public StructureManager structureManager() { return structureManager; }
    public StructureTemplateManager getStructureManager() { return templates; }

    public DimensionDataStorage getDataStorage() {
        if (dataStorage == null) dataStorage = new DimensionDataStorage(null, null, registryAccess());
        return dataStorage;
    }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    public void addNewPlayer(ServerPlayer player) { addFreshEntity(player); }

    /** Como el seguimiento de entidades del juego (sin distancia): cada jugador empieza a ver la entidad nueva, y un jugador nuevo las que ya hay. */
    @Override
    public boolean addFreshEntity(Entity entity) {
        if (!super.addFreshEntity(entity)) return false;
        for (ServerPlayer p : players()) if (p != entity) entity.startSeenByPlayer(p);
        if (entity instanceof ServerPlayer np) for (Entity e : getAllEntities()) if (e != np) e.startSeenByPlayer(np);
        return true;
    }

    public Entity getEntity(UUID id) {
        for (Entity e : getAllEntities()) if (e.getUUID().equals(id)) return e;
        return null;
    }

    /**
     * Only the particle type is recorded and 1 is returned. The game sends packets to nearby
     * players and returns how many received them.
     */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        sentParticles.add(particle);
        return 1;
    }

    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
        // One counter serves both phases here; the game keeps separate clear, rain and thunder
        // timers.
        this.weatherTime = raining ? weatherTime : clearTime;
    }

    /** El chunk (x, z); si es nuevo lo crea vacío y publica ChunkEvent.Load. */
    public LevelChunk getChunk(int x, int z) {
        // An unknown chunk is created empty with no terrain, where the game loads or generates it.
        LevelChunk c = chunks.get(ChunkPos.asLong(x, z));
        if (c == null) {
            c = new LevelChunk(this, new ChunkPos(x, z));
            chunks.put(ChunkPos.asLong(x, z), c);
            NeoForge.EVENT_BUS.post(new ChunkEvent.Load(c, true));
        }
        return c;
    }

    /** Genera un chunk nuevo con la estructura: punto de generación, inicio guardado, piezas y afterPlace; luego ChunkEvent.Load. */
    public LevelChunk generateChunkWithStructure(Structure structure, ChunkPos pos) {
        LevelChunk c = new LevelChunk(this, pos);
        chunks.put(pos.toLong(), c);
        StructureStart start = structure.generate(registryAccess(), generator, new RandomState(), templates, getSeed(), pos, 0, this);
        if (start.isValid()) {
            c.setStartForStructure(structure, start);
            generator.applyBiomeDecoration(this, c, structureManager);
        }
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(c, true));
        return c;
    }

    public void tick() { tick(() -> true); }

    /** LevelTickEvent.Pre, clima y tiempo, cada entidad (con sus eventos de tick), entidades de bloque, LevelTickEvent.Post. */
    public void tick(BooleanSupplier haveTime) {
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(haveTime, this));
        // Weather flips only when the counter runs out, then lasts a fixed 12000 ticks with
        // thunder off. The game draws random durations and can start thunder.
        if (weatherTime > 0 && --weatherTime == 0) { raining = !raining; thundering = false; weatherTime = 12000; }
        rainLevel = Math.max(0, Math.min(1, rainLevel + (raining ? 0.01F : -0.01F)));
        thunderLevel = Math.max(0, Math.min(1, thunderLevel + (thundering ? 0.01F : -0.01F)));
        gameTime++;
        // Day time advances every tick, ignoring the daylight-cycle game rule that the game
        // checks.
        dayTime++;
        for (Entity e : getAllEntities()) {
            if (e.isRemoved()) continue;
            e.setOldPosAndRot();
            e.tickCount++;
            if (NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(e)).isCanceled()) continue;
            if (e instanceof Player p) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(p));
            e.tick();
            if (e instanceof Player p) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e));
        }
        tickBlockEntities();
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(haveTime, this));
    }
}
