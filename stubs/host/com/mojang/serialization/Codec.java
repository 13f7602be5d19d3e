// Stand-in de DataFixerUpper (librería de Mojang): codificador/decodificador entre A y un formato T.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import com.mojang.datafixers.util.Pair;

public interface Codec<A> {
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return decode(ops, input).map(Pair::getFirst); }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) { return encode(input, ops, ops.empty()); }

    Codec<String> STRING = primitive(DynamicOps::getStringValue, (ops, v) -> ops.createString(v));
    Codec<Integer> INT = primitive((ops, t) -> ops.getNumberValue(t).map(Number::intValue), (ops, v) -> ops.createInt(v));

    /** Codec de un valor simple; ops se trata como DynamicOps<Object>. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <A> Codec<A> primitive(java.util.function.BiFunction<DynamicOps<Object>, Object, DataResult<A>> read,
            java.util.function.BiFunction<DynamicOps<Object>, A, Object> write) {
        return new Codec<>() {
            @Override public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return read.apply((DynamicOps) ops, input).map(a -> Pair.of(a, ops.empty()));
            }
            @Override public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return DataResult.success((T) write.apply((DynamicOps) ops, input));
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return comapFlatMap(a -> DataResult.success(to.apply(a)), from);
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> to.apply(p.getFirst()).map(s -> Pair.of((S) s, p.getSecond())));
            }
            @Override public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) { return self.encode(from.apply(input), ops, prefix); }
        };
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            @Override public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(s -> {
                    List<A> out = new ArrayList<>();
                    for (T e : (Iterable<T>) s::iterator) {
                        DataResult<A> r = self.parse(ops, e);
                        // Returns the first failing element's error at once, with no partial list;
                        // the library's list codec goes on through the remaining elements and
                        // keeps those that decoded as a partial result.
                        if (r.isError()) return r.map(x -> null);
                        out.add(r.getOrThrow());
                    }
                    return DataResult.success(Pair.of(List.copyOf(out), ops.empty()));
                });
            }
            // Ignores prefix and stops at the first element that fails to encode; the library's
            // list codec merges into prefix and keeps encoding the rest into a partial result.
            @Override public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
                List<T> out = new ArrayList<>();
                for (A a : input) {
                    DataResult<T> r = self.encodeStart(ops, a);
                    if (r.isError()) return r;
                    out.add(r.getOrThrow());
                }
                return DataResult.success(ops.createList(out.stream()));
            }
        };
    }

    /** Campo obligatorio {@code name} de un mapa. */
    default MapCodec<A> fieldOf(String name) {
        return optionalFieldOf(name).flatXmap(o -> o.map(DataResult::success).orElseGet(() -> DataResult.error(() -> "No key " + name)),
                a -> DataResult.success(Optional.of(a)));
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), a -> a.equals(defaultValue) ? Optional.empty() : Optional.of(a));
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, MapLike<T> input) {
                T v = input.get(name);
                return v == null || v == ops.empty() ? DataResult.success(Optional.empty()) : self.parse(ops, v).map(Optional::of);
            }
            @Override public <T> RecordBuilder<T> encode(Optional<A> input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return input.isPresent() ? prefix.add(name, self.encodeStart(ops, input.get())) : prefix;
            }
        };
    }

    /** Codec de un mapa con una clave {@code typeKey} que elige el MapCodec del resto de campos. */
    @SuppressWarnings("unchecked")
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        Codec<A> self = this;
        return new MapCodec<E>() {
            @Override public <T> DataResult<E> decode(DynamicOps<T> ops, MapLike<T> input) {
                T t = input.get(typeKey);
                if (t == null) return DataResult.error(() -> "Input does not contain a key [" + typeKey + "]");
                return self.parse(ops, t).flatMap(a -> {
                    MapCodec<? extends E> c = a == null ? null : codec.apply(a);
                    return c == null ? DataResult.error(() -> "Unknown " + typeKey + ": " + t) : (DataResult<E>) c.decode(ops, input);
                });
            }
            @Override public <T> RecordBuilder<T> encode(E input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                A a = type.apply(input);
                return ((MapCodec<E>) codec.apply(a)).encode(input, ops, prefix.add(typeKey, self.encodeStart(ops, a)));
            }
        }.codec();
    }
}
