// Réplica de MCA: componente de ítem con los padres de un bebé.
package net.conczin.mca.item.components;

import java.util.UUID;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record BabyParentsComponent(UUID father, UUID mother) {
    private static final Codec<UUID> UUID_CODEC = Codec.STRING.xmap(UUID::fromString, UUID::toString);
    public static final Codec<BabyParentsComponent> CODEC = RecordCodecBuilder.create(i -> i.group(
            UUID_CODEC.fieldOf("father").forGetter(BabyParentsComponent::father),
            UUID_CODEC.fieldOf("mother").forGetter(BabyParentsComponent::mother)).apply(i, BabyParentsComponent::new));
}
