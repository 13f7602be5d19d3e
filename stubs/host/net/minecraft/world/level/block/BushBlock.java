// Stand-in del juego (Minecraft 1.21.1): planta sin colisión.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

/**
 * No ground check, unlike the game's bush.
 */
public abstract class BushBlock extends Block {
    protected BushBlock(Properties properties) { super(properties); }

    @Override protected abstract MapCodec<? extends BushBlock> codec();
}
