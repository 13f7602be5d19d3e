// Stand-in de NeoForge 21.1: el lado en que corre el juego; el lanzador lo fija antes de construir los mods.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.DEDICATED_SERVER;
}
