// Stand-in del juego (Minecraft 1.21.1): ajuste del terreno alrededor de una estructura (sin efecto: no hay ruido).
package net.minecraft.world.level.levelgen.structure;

import java.util.Arrays;
import java.util.Locale;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public enum TerrainAdjustment {
    NONE, BURY, BEARD_THIN, BEARD_BOX, ENCAPSULATE;

    /**
     * Names match ignoring case here. The game accepts only the lower-case names.
     */
    public static final Codec<TerrainAdjustment> CODEC = Codec.STRING.comapFlatMap(s -> Arrays.stream(values()).filter(v -> v.name().equalsIgnoreCase(s)).findFirst()
                .map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown element name:" + s)), v -> v.name().toLowerCase(Locale.ROOT));
}
