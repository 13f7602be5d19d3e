// Stand-in de DataFixerUpper (librería de Mojang): tipo de datos para el actualizador (aquí sin uso).
package com.mojang.datafixers.types;

public abstract class Type<A> { }
