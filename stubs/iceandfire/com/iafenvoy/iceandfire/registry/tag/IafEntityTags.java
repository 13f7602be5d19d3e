// Réplica de Ice and Fire: etiquetas de tipos de entidad.
package com.iafenvoy.iceandfire.registry.tag;

import com.iafenvoy.iceandfire.IceAndFire;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;

public class IafEntityTags {
    public static final TagKey<EntityType<?>> IMMUNE_TO_GORGON_STONE = TagKey.create(Registries.ENTITY_TYPE, IceAndFire.id("immune_to_gorgon_stone"));
}
