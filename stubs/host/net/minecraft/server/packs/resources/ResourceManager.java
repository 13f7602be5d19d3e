// Stand-in del juego (Minecraft 1.21.1): acceso a los recursos por id.
package net.minecraft.server.packs.resources;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface ResourceManager {
    Optional<Resource> getResource(ResourceLocation location);
}
