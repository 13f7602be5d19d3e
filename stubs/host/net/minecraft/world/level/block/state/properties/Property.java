// Stand-in del juego (Minecraft 1.21.1): propiedad de un estado de bloque.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Optional;

/**
 * Equality is identity here, while the game compares name, value class and values.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) { this.name = name; this.clazz = clazz; }

    public String getName() { return name; }
    public Class<T> getValueClass() { return clazz; }
    public abstract Collection<T> getPossibleValues();
    public abstract String getName(T value);

    public Optional<T> getValue(String s) {
        for (T v : getPossibleValues()) if (getName(v).equals(s)) return Optional.of(v);
        return Optional.empty();
    }

    @Override public String toString() { return "Property{name=" + name + ", clazz=" + clazz + "}"; }
}
