// Stand-in del juego (Minecraft 1.21.1): atributos de una entidad viva.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        supplier.values().forEach((a, v) -> instances.put(a, new AttributeInstance(a, v)));
    }

    public AttributeInstance getInstance(Holder<Attribute> attribute) { return instances.get(attribute); }
    public boolean hasAttribute(Holder<Attribute> attribute) { return instances.containsKey(attribute); }

    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance instance = instances.get(attribute);
        if (instance == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute);
        }
        return instance.getValue();
    }

    /**
     * A missing attribute gives a NullPointerException here, where the game throws
     * IllegalArgumentException.
     */
    public double getBaseValue(Holder<Attribute> attribute) { return instances.get(attribute).getBaseValue(); }
}
