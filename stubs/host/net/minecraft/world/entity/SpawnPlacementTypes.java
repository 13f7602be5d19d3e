// Stand-in del juego (Minecraft 1.21.1): tipos de colocación de aparición.
package net.minecraft.world.entity;

import net.minecraft.tags.FluidTags;

public interface SpawnPlacementTypes {
    SpawnPlacementType NO_RESTRICTIONS = (level, pos, type) -> true;
    SpawnPlacementType IN_WATER = (level, pos, type) -> level.getFluidState(pos).is(FluidTags.WATER);
    SpawnPlacementType IN_LAVA = (level, pos, type) -> level.getFluidState(pos).is(FluidTags.LAVA);
    /**
     * The game's ground check also looks at the block above and at spawnability.
     */
    SpawnPlacementType ON_GROUND = (level, pos, type) -> level.getBlockState(pos.below()).isSolid() && level.getBlockState(pos).isAir();
}
