// Stand-in de DataFixerUpper (librería de Mojang): codec de un objeto a partir de sus campos.
package com.mojang.serialization.codecs;

import java.util.function.BiFunction;
import java.util.function.Function;

import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;

/** Un campo (o grupo de campos) de O que da un F: cómo leerlo del mapa y cómo escribirlo desde O. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    public static final class Mu<O> implements K1 { }

    private interface Dec<F> { DataResult<F> decode(DynamicOps<Object> ops, MapLike<Object> input); }
    private interface Enc<O> { RecordBuilder<Object> encode(O object, DynamicOps<Object> ops, RecordBuilder<Object> prefix); }

    private final Function<O, F> getter;
    private final Dec<F> decoder;
    private final Enc<O> encoder;

    private RecordCodecBuilder(Function<O, F> getter, Dec<F> decoder, Enc<O> encoder) {
        this.getter = getter;
        this.decoder = decoder;
        this.encoder = encoder;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec::decode, (o, ops, b) -> codec.encode(getter.apply(o), ops, b));
    }

    private static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> box) { return (RecordCodecBuilder<O, F>) box; }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        RecordCodecBuilder<O, O> b = unbox(builder.apply(new Instance<>()));
        return new MapCodec<>() {
            @Override public <T> DataResult<O> decode(DynamicOps<T> ops, MapLike<T> input) {
                return b.decoder.decode((DynamicOps) ops, (MapLike) input);
            }
            @Override public <T> RecordBuilder<T> encode(O input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return (RecordBuilder<T>) (RecordBuilder) b.encoder.encode(input, (DynamicOps) ops, (RecordBuilder) prefix);
            }
        };
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) { return mapCodec(builder).codec(); }

    public static final class Instance<O> implements Applicative<Mu<O>, Instance.Mu<O>> {
        public static final class Mu<O> implements Applicative.Mu { }

        /**
         * Only one- and two-field groups exist here, while the library's Instance offers group
         * overloads for many more fields.
         */
        public <T1> Products.P1<RecordCodecBuilder.Mu<O>, T1> group(App<RecordCodecBuilder.Mu<O>, T1> t1) { return new Products.P1<>(t1); }

        public <T1, T2> Products.P2<RecordCodecBuilder.Mu<O>, T1, T2> group(App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2) {
            return new Products.P2<>(t1, t2);
        }

        @Override public <T, R> App<RecordCodecBuilder.Mu<O>, R> map(Function<? super T, ? extends R> func, App<RecordCodecBuilder.Mu<O>, T> ts) {
            RecordCodecBuilder<O, T> b = unbox(ts);
            return new RecordCodecBuilder<O, R>(b.getter.andThen(func), (ops, in) -> b.decoder.decode(ops, in).map(func), b.encoder);
        }

        /**
         * The second field's decoder runs only when the first succeeds, so only the first failure
         * is reported; the library decodes both fields and merges their errors.
         */
        @Override public <A, B, R> App<RecordCodecBuilder.Mu<O>, R> apply2(BiFunction<A, B, R> func, App<RecordCodecBuilder.Mu<O>, A> a, App<RecordCodecBuilder.Mu<O>, B> b) {
            RecordCodecBuilder<O, A> ra = unbox(a);
            RecordCodecBuilder<O, B> rb = unbox(b);
            return new RecordCodecBuilder<O, R>(o -> func.apply(ra.getter.apply(o), rb.getter.apply(o)),
                    (ops, in) -> ra.decoder.decode(ops, in).flatMap(x -> rb.decoder.decode(ops, in).map(y -> func.apply(x, y))),
                    (o, ops, p) -> rb.encoder.encode(o, ops, ra.encoder.encode(o, ops, p)));
        }
    }
}
