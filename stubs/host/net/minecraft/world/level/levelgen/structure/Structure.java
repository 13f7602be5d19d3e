// Stand-in del juego (Minecraft 1.21.1): una estructura; busca dónde generarse y da sus piezas (sin biomas).
package net.minecraft.world.level.levelgen.structure;

import java.util.Optional;
import java.util.function.Consumer;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class Structure {
    /** JSON de data/<ns>/worldgen/structure: "type" elige el StructureType registrado y su codec lee el resto. */
    public static final Codec<Structure> DIRECT_CODEC = Codec.STRING
            .<StructureType<?>>xmap(s -> BuiltInRegistries.STRUCTURE_TYPE.get(ResourceLocation.parse(s)), t -> String.valueOf(BuiltInRegistries.STRUCTURE_TYPE.getKey(t)))
            .dispatch("type", Structure::type, StructureType::codec);

    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) { this.settings = settings; }

    public static <S extends Structure> RecordCodecBuilder<S, StructureSettings> settingsCodec(RecordCodecBuilder.Instance<S> instance) {
        return StructureSettings.CODEC.forGetter(s -> s.settings);
    }

    /** Busca el punto en el chunk y, si lo hay, construye un inicio con sus piezas; si no, INVALID_START. */
    public StructureStart generate(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, RandomState randomState,
            StructureTemplateManager templates, long seed, ChunkPos chunkPos, int references, LevelHeightAccessor heightAccessor) {
        GenerationContext ctx = new GenerationContext(registryAccess, chunkGenerator, randomState, templates, seed, chunkPos, heightAccessor);
        // Unlike the game, this stub makes no biome check here; the game also drops a found point
        // whose biome is not among the structure's biomes.
        Optional<GenerationStub> stub = findGenerationPoint(ctx);
        if (stub.isPresent()) {
            StructureStart start = new StructureStart(this, chunkPos, references, stub.get().getPiecesBuilder().build());
            if (start.isValid()) return start;
        }
        return StructureStart.INVALID_START;
    }

    protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

    public abstract StructureType<?> type();

    public void afterPlace(WorldGenLevel level, StructureManager structureManager, ChunkGenerator chunkGenerator, RandomSource random,
            BoundingBox boundingBox, ChunkPos chunkPos, PiecesContainer pieces) { }

    public record StructureSettings(GenerationStep.Decoration step, TerrainAdjustment terrainAdaptation) {
        /**
         * The game's settings also read biomes and spawn_overrides; this stub reads only step and
         * terrain_adaptation.
         */
        public static final MapCodec<StructureSettings> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                GenerationStep.Decoration.CODEC.fieldOf("step").forGetter(StructureSettings::step),
                TerrainAdjustment.CODEC.optionalFieldOf("terrain_adaptation", TerrainAdjustment.NONE).forGetter(StructureSettings::terrainAdaptation))
                .apply(i, StructureSettings::new));
    }

    public record GenerationContext(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, RandomState randomState,
            StructureTemplateManager structureTemplateManager, WorldgenRandom random, long seed, ChunkPos chunkPos, LevelHeightAccessor heightAccessor) {
        public GenerationContext(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, RandomState randomState,
                StructureTemplateManager templates, long seed, ChunkPos chunkPos, LevelHeightAccessor heightAccessor) {
            this(registryAccess, chunkGenerator, randomState, templates, makeRandom(seed, chunkPos), seed, chunkPos, heightAccessor);
        }

        private static WorldgenRandom makeRandom(long seed, ChunkPos pos) {
            WorldgenRandom r = new WorldgenRandom(RandomSource.create(seed));
            r.setLargeFeatureSeed(seed, pos.x, pos.z);
            return r;
        }
    }

    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
        public StructurePiecesBuilder getPiecesBuilder() {
            StructurePiecesBuilder builder = new StructurePiecesBuilder();
            generator.accept(builder);
            return builder;
        }
    }
}
