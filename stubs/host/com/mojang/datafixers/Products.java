// Stand-in de DataFixerUpper (librería de Mojang): grupos de campos de un RecordCodecBuilder.
package com.mojang.datafixers;

import java.util.function.BiFunction;
import java.util.function.Function;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;

public final class Products {
    private Products() { }

    public record P1<F extends K1, T1>(App<F, T1> t1) {
        public <R> App<F, R> apply(Applicative<F, ?> instance, Function<T1, R> function) { return instance.map(function, t1); }
    }

    public record P2<F extends K1, T1, T2>(App<F, T1> t1, App<F, T2> t2) {
        public <R> App<F, R> apply(Applicative<F, ?> instance, BiFunction<T1, T2, R> function) { return instance.apply2(function, t1, t2); }
    }
}
