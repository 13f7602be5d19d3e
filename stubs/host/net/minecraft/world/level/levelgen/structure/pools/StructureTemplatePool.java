// Stand-in del juego (Minecraft 1.21.1): grupo de plantillas jigsaw con pesos (data/<ns>/worldgen/template_pool).
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.ArrayList;
import java.util.List;
import java.util.Arrays;
import java.util.Locale;

import javax.annotation.Nullable;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;

public class StructureTemplatePool {
    /** Lee "elements" ({"element": ..., "weight": n}); "fallback" no se usa: no se encadenan piezas. */
    public static final Codec<StructureTemplatePool> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            RecordCodecBuilder.<Pair<StructurePoolElement, Integer>>create(j -> j.group(
                    StructurePoolElement.CODEC.fieldOf("element").forGetter(Pair::getFirst),
                    Codec.INT.fieldOf("weight").forGetter(Pair::getSecond)).apply(j, Pair::of))
                    .listOf().fieldOf("elements").forGetter((StructureTemplatePool p) -> p.rawTemplates))
            .apply(i, l -> new StructureTemplatePool(null, l)));

    private final List<Pair<StructurePoolElement, Integer>> rawTemplates;
    private final List<StructurePoolElement> templates = new ArrayList<>();

    /**
     * The fallback argument is ignored here; the game keeps it as the pool to fall back to.
     */
    public StructureTemplatePool(@Nullable Holder<StructureTemplatePool> fallback, List<Pair<StructurePoolElement, Integer>> rawTemplates) {
        this.rawTemplates = List.copyOf(rawTemplates);
        // The game's codec limits each weight to 1 through 150; here any int is taken, and zero or
        // below adds no copies.
        for (Pair<StructurePoolElement, Integer> p : rawTemplates) {
            for (int n = 0; n < p.getSecond(); n++) templates.add(p.getFirst());
        }
    }

    /** Un elemento al azar según los pesos, o null si el grupo está vacío. */
    @Nullable
    public StructurePoolElement getRandomTemplate(RandomSource random) {
        return templates.isEmpty() ? null : templates.get(random.nextInt(templates.size()));
    }

    public enum Projection {
        RIGID, TERRAIN_MATCHING;

        public static final Codec<Projection> CODEC = Codec.STRING.comapFlatMap(s -> Arrays.stream(values()).filter(v -> v.name().equalsIgnoreCase(s)).findFirst()
                .map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown element name:" + s)), v -> v.name().toLowerCase(Locale.ROOT));
    }
}
