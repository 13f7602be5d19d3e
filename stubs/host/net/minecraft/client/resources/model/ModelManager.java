// Stand-in del juego (Minecraft 1.21.1): el gestor de modelos horneados; sin modelos de bloque ni de ítem.
package net.minecraft.client.resources.model;

public class ModelManager {
}
