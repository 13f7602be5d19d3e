// Stand-in de DataFixerUpper (librería de Mojang): construye un mapa campo a campo al codificar.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * In DataFixerUpper RecordBuilder is an interface with several implementations; here it is one
 * final class.
 */
public final class RecordBuilder<T> {
    private final DynamicOps<T> ops;
    private final Map<T, T> fields = new LinkedHashMap<>();
    private DataResult<?> error;

    public RecordBuilder(DynamicOps<T> ops) { this.ops = ops; }

    public DynamicOps<T> ops() { return ops; }

    public RecordBuilder<T> add(String key, T value) { fields.put(ops.createString(key), value); return this; }

    public RecordBuilder<T> add(String key, DataResult<T> value) {
        if (value.isError()) error = value; else add(key, value.getOrThrow());
        return this;
    }

    @SuppressWarnings("unchecked")
    public DataResult<T> build(T prefix) { return error != null ? (DataResult<T>) error : ops.mergeToMap(prefix, fields); }
}
