// Stand-in del juego (Minecraft 1.21.1): tipo de un componente de datos de un ItemStack.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.core.registries.BuiltInRegistries;

public interface DataComponentType<T> {
    /** El codec de guardado, o null si el componente no se guarda. */
    Codec<T> codec();

    static <T> Builder<T> builder() { return new Builder<>(); }

    class Builder<T> {
        private Codec<T> codec;

        public Builder<T> persistent(Codec<T> codec) { this.codec = codec; return this; }

        public DataComponentType<T> build() {
            Codec<T> c = codec;
            return new DataComponentType<>() {
                @Override public Codec<T> codec() { return c; }
                // An unregistered type prints "null" here; the game prints "[unregistered]".
                @Override public String toString() { return String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this)); }
            };
        }
    }
}
