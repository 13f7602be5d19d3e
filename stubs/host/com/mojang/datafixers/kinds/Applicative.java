// Stand-in de DataFixerUpper (librería de Mojang): aplicativo, lo justo para Products.P1/P2.
package com.mojang.datafixers.kinds;

import java.util.function.BiFunction;
import java.util.function.Function;

public interface Applicative<F extends K1, Mu extends Applicative.Mu> {
    interface Mu { }

    <T, R> App<F, R> map(Function<? super T, ? extends R> func, App<F, T> ts);

    <A, B, R> App<F, R> apply2(BiFunction<A, B, R> func, App<F, A> a, App<F, B> b);
}
