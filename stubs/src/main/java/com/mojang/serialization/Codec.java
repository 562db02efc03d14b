// Stand-in for DataFixerUpper's Codec, encoding to and from Gson JSON.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Either;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

public interface Codec<A> {
    Codec<String> STRING = primitive(JsonPrimitive::isString, JsonPrimitive::getAsString, JsonPrimitive::new);
    Codec<Integer> INT = primitive(JsonPrimitive::isNumber, JsonPrimitive::getAsInt, JsonPrimitive::new);
    Codec<Long> LONG = primitive(JsonPrimitive::isNumber, JsonPrimitive::getAsLong, JsonPrimitive::new);
    Codec<Double> DOUBLE = primitive(JsonPrimitive::isNumber, JsonPrimitive::getAsDouble, JsonPrimitive::new);
    Codec<Boolean> BOOL = primitive(JsonPrimitive::isBoolean, JsonPrimitive::getAsBoolean, JsonPrimitive::new);

    DataResult<JsonElement> encodeStart(A value);

    DataResult<A> parse(JsonElement json);

    static <A> Codec<A> of(Function<A, DataResult<JsonElement>> encoder, Function<JsonElement, DataResult<A>> decoder) {
        return new Codec<>() {
            public DataResult<JsonElement> encodeStart(A value) {
                return encoder.apply(value);
            }

            public DataResult<A> parse(JsonElement json) {
                return decoder.apply(json);
            }
        };
    }

    private static <A> Codec<A> primitive(Predicate<JsonPrimitive> is, Function<JsonPrimitive, A> get, Function<A, JsonPrimitive> wrap) {
        return of(a -> DataResult.success(wrap.apply(a)), json -> json != null && json.isJsonPrimitive() && is.test(json.getAsJsonPrimitive())
                ? DataResult.success(get.apply(json.getAsJsonPrimitive()))
                : DataResult.error(() -> "Not a valid value: " + json));
    }

    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return of(e -> e.map(first::encodeStart, second::encodeStart), json -> {
            DataResult<F> left = first.parse(json);
            return left.error().isEmpty() ? left.map(Either::left) : second.parse(json).map(Either::right);
        });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return comapFlatMap(a -> DataResult.success(to.apply(a)), from);
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, DataResult<S>> to, Function<? super S, ? extends A> from) {
        return of(s -> encodeStart(from.apply(s)), json -> parse(json).flatMap(to));
    }

    default Codec<List<A>> listOf() {
        return of(list -> {
            JsonArray array = new JsonArray();
            // An element that fails to encode throws from getOrThrow here, unlike DataFixerUpper,
            // where list encoding returns an error result.
            list.forEach(a -> array.add(encodeStart(a).getOrThrow()));
            return DataResult.success(array);
        }, json -> {
            if (json == null || !json.isJsonArray()) {
                return DataResult.error(() -> "Not a list: " + json);
            }
            List<A> list = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray()) {
                DataResult<A> result = parse(element);
                if (result.error().isPresent()) {
                    // Decoding stops at the first failing element and returns its error with no
                    // partial list, unlike DataFixerUpper's list codec, which keeps a partial
                    // result.
                    return result.map(List::of);
                }
                list.add(result.getOrThrow());
            }
            return DataResult.success(List.copyOf(list));
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of((a, obj) -> encodeStart(a).map(json -> {
            obj.add(name, json);
            return obj;
        }), obj -> obj.has(name) ? parse(obj.get(name)) : DataResult.error(() -> "No key " + name + " in " + obj));
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        MapCodec<A> field = fieldOf(name);
        return MapCodec.of((a, obj) -> a.isPresent() ? field.encode(a.get(), obj) : DataResult.success(obj),
                obj -> obj.has(name) && !obj.get(name).isJsonNull() ? field.decode(obj).map(Optional::of) : DataResult.success(Optional.empty()));
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        MapCodec<Optional<A>> field = optionalFieldOf(name);
        return MapCodec.of((a, obj) -> field.encode(a.equals(defaultValue) ? Optional.empty() : Optional.of(a), obj),
                obj -> field.decode(obj).map(a -> a.orElse(defaultValue)));
    }
}
