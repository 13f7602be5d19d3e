// Stand-in del juego (Minecraft 1.21.1): propiedad con valores de un enum.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final List<T> values;

    protected EnumProperty(String name, Class<T> clazz, Collection<T> values) { super(name, clazz); this.values = List.copyOf(values); }

    @Override public Collection<T> getPossibleValues() { return values; }
    /**
     * The enum name is lowercased here, while the game uses the value's StringRepresentable
     * serialized name.
     */
    @Override public String getName(T v) { return v.name().toLowerCase(); }
}
