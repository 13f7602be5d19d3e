// Stand-in de DataFixerUpper (librería de Mojang): DynamicOps sobre los JsonElement de Gson.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    protected JsonOps() { }

    @Override public JsonElement empty() { return JsonNull.INSTANCE; }
    @Override public JsonElement createNumeric(Number v) { return new JsonPrimitive(v); }
    @Override public JsonElement createString(String v) { return new JsonPrimitive(v); }

    @Override public JsonElement createList(Stream<JsonElement> input) {
        JsonArray a = new JsonArray();
        input.forEach(a::add);
        return a;
    }

    @Override public DataResult<Number> getNumberValue(JsonElement e) {
        if (e instanceof JsonPrimitive p && p.isNumber()) return DataResult.success(p.getAsNumber());
        if (e instanceof JsonPrimitive p && p.isBoolean()) return DataResult.success(p.getAsBoolean() ? 1 : 0);
        return DataResult.error(() -> "Not a number: " + e);
    }

    @Override public DataResult<String> getStringValue(JsonElement e) {
        return e instanceof JsonPrimitive p && p.isString() ? DataResult.success(p.getAsString()) : DataResult.error(() -> "Not a string: " + e);
    }

    @Override public DataResult<Stream<JsonElement>> getStream(JsonElement e) {
        return e instanceof JsonArray a ? DataResult.success(StreamSupport.stream(a.spliterator(), false)) : DataResult.error(() -> "Not a json array: " + e);
    }

    @Override public DataResult<MapLike<JsonElement>> getMap(JsonElement e) {
        // A field holding JSON null comes back as JsonNull here; the library's JsonOps reports
        // such a field as absent (null).
        return e instanceof JsonObject o ? DataResult.success(o::get) : DataResult.error(() -> "Not a JSON object: " + e);
    }

    @Override public DataResult<JsonElement> mergeToMap(JsonElement map, Map<JsonElement, JsonElement> values) {
        if (!(map instanceof JsonObject) && map != empty()) return DataResult.error(() -> "mergeToMap called with not a map: " + map);
        JsonObject out = map instanceof JsonObject o ? o.deepCopy() : new JsonObject();
        // Keys are read with getAsString and no check, so a numeric key becomes its text; the
        // library's JsonOps returns an error for a key that is not a string.
        values.forEach((k, v) -> out.add(k.getAsString(), v));
        return DataResult.success(out);
    }

    @Override public String toString() { return "JSON"; }
}
