// Stand-in del juego (Minecraft 1.21.1): navegación en vuelo (llega en las tres dimensiones).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class FlyingPathNavigation extends PathNavigation {
    public FlyingPathNavigation(Mob mob, Level level) { super(mob, level); }

    @Override protected boolean reached(double dx, double dy, double dz, double reach) { return dx * dx + dy * dy + dz * dz < reach * reach; }
}
