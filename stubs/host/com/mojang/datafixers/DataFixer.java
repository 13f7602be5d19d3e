// Stand-in de DataFixerUpper (librería de Mojang): actualizador de datos guardados (aquí no cambia nada).
package com.mojang.datafixers;

public interface DataFixer { }
