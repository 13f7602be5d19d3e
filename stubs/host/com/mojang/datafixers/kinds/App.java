// Stand-in de DataFixerUpper (librería de Mojang): valor A dentro del contenedor F.
package com.mojang.datafixers.kinds;

public interface App<F extends K1, A> { }
