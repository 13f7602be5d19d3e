// Stand-in de DataFixerUpper (librería de Mojang): operaciones sobre un formato de datos T (JSON, NBT...).
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();
    T createNumeric(Number value);
    T createString(String value);
    T createList(Stream<T> input);
    DataResult<Number> getNumberValue(T input);
    DataResult<String> getStringValue(T input);
    DataResult<Stream<T>> getStream(T input);
    DataResult<MapLike<T>> getMap(T input);
    /** Añade los campos al mapa {@code map} (o a uno nuevo si es vacío). */
    DataResult<T> mergeToMap(T map, Map<T, T> values);

    default T createInt(int value) { return createNumeric(value); }
    default RecordBuilder<T> mapBuilder() { return new RecordBuilder<>(this); }
}
