// Stand-in del juego (Minecraft 1.21.1): pasos de la generación (solo el paso de decoración de una estructura).
package net.minecraft.world.level.levelgen;

import java.util.Arrays;
import java.util.Locale;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public class GenerationStep {
    public enum Decoration {
        RAW_GENERATION, LAKES, LOCAL_MODIFICATIONS, UNDERGROUND_STRUCTURES, SURFACE_STRUCTURES, STRONGHOLDS,
        UNDERGROUND_ORES, UNDERGROUND_DECORATION, FLUID_SPRINGS, VEGETAL_DECORATION, TOP_LAYER_MODIFICATION;

        /**
         * Names match ignoring case here, while the game's codec requires the exact lowercase
         * name.
         */
        public static final Codec<Decoration> CODEC = Codec.STRING.comapFlatMap(s -> Arrays.stream(values()).filter(v -> v.name().equalsIgnoreCase(s)).findFirst()
                .map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown element name:" + s)), v -> v.name().toLowerCase(Locale.ROOT));
    }
}
