// Stand-in de DataFixerUpper (librería de Mojang): vista de un mapa en el formato T.
package com.mojang.serialization;

public interface MapLike<T> {
    /** El valor de la clave, o null si falta. */
    T get(String key);
}
