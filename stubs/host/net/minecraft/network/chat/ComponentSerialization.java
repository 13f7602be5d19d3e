// Stand-in del juego (Minecraft 1.21.1): codec de textos JSON ("texto", {"text": ...}, {"translate": ..., "fallback": ..., "with": [...]}).
package net.minecraft.network.chat;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;
import net.minecraft.network.chat.contents.TranslatableContents;

public class ComponentSerialization {
    public static final Codec<Component> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<Component, T>> decode(DynamicOps<T> ops, T input) {
            DataResult<String> plain = ops.getStringValue(input);
            if (plain.isSuccess()) return DataResult.success(Pair.of(Component.literal(plain.getOrThrow()), ops.empty()));
            return ops.getMap(input).flatMap(m -> {
                String key = string(ops, m, "translate");
                // A map with neither key gives the literal text "null" here; Minecraft's codec
                // fails to decode it.
                if (key == null) return DataResult.success(Pair.of(Component.literal(String.valueOf(string(ops, m, "text"))), ops.empty()));
                T with = m.get("with");
                Object[] args = with == null ? new Object[0]
                        : ops.getStream(with).getOrThrow().map(a -> parse(ops, a).getOrThrow()).toArray();
                return DataResult.success(Pair.of(new MutableComponent(null, new TranslatableContents(key, string(ops, m, "fallback"), args)), ops.empty()));
            });
        }

        @Override
        public <T> DataResult<T> encode(Component input, DynamicOps<T> ops, T prefix) {
            TranslatableContents t = input instanceof MutableComponent m ? m.getContents() : null;
            // Only the key or flat text is written; fallback, arguments, style and siblings are
            // lost, unlike Minecraft.
            return (t != null ? ops.mapBuilder().add("translate", ops.createString(t.getKey()))
                    : ops.mapBuilder().add("text", ops.createString(input.getString()))).build(prefix);
        }
    };

    private static <T> String string(DynamicOps<T> ops, MapLike<T> map, String key) {
        T value = map.get(key);
        return value == null ? null : ops.getStringValue(value).result().orElse(null);
    }
}
