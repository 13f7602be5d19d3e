// Stand-in del juego (Minecraft 1.21.1): tipo de estructura registrado, da el codec de sus datos.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.MapCodec;

public interface StructureType<S extends Structure> {
    MapCodec<S> codec();
}
