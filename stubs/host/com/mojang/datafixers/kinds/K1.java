// Stand-in de DataFixerUpper (librería de Mojang): marca de tipo de orden superior.
package com.mojang.datafixers.kinds;

public interface K1 { }
