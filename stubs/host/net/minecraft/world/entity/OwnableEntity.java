// Stand-in del juego (Minecraft 1.21.1): entidad con dueño.
package net.minecraft.world.entity;

import java.util.UUID;

public interface OwnableEntity {
    UUID getOwnerUUID();
    LivingEntity getOwner();
}
