// Stand-in for DataFixerUpper's MapCodec, working on the fields of a Gson JsonObject.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class MapCodec<A> {
    private final BiFunction<A, JsonObject, DataResult<JsonObject>> encoder;
    private final Function<JsonObject, DataResult<A>> decoder;

    private MapCodec(BiFunction<A, JsonObject, DataResult<JsonObject>> encoder, Function<JsonObject, DataResult<A>> decoder) {
        this.encoder = encoder;
        this.decoder = decoder;
    }

    public static <A> MapCodec<A> of(BiFunction<A, JsonObject, DataResult<JsonObject>> encoder, Function<JsonObject, DataResult<A>> decoder) {
        return new MapCodec<>(encoder, decoder);
    }

    public DataResult<JsonObject> encode(A value, JsonObject into) {
        return encoder.apply(value, into);
    }

    public DataResult<A> decode(JsonObject json) {
        return decoder.apply(json);
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    public Codec<A> codec() {
        // This codec reads and writes only Gson JSON objects, while the library's MapCodec.codec()
        // works with any DynamicOps format.
        return Codec.of(a -> encode(a, new JsonObject()).map(JsonElement.class::cast),
                json -> json != null && json.isJsonObject() ? decode(json.getAsJsonObject()) : DataResult.error(() -> "Not an object: " + json));
    }
}
