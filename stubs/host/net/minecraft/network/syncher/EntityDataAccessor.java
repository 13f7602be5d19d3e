// Stand-in del juego (Minecraft 1.21.1): clave de un dato sincronizado de una entidad.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
