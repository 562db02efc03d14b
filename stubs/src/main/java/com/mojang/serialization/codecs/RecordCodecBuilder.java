// Stand-in for DataFixerUpper's RecordCodecBuilder (groups of three fields).
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> codec;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) {
        this.codec = codec;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).codec;
    }

    private DataResult<JsonObject> encode(O value, JsonObject into) {
        return codec.encode(getter.apply(value), into);
    }

    public static final class Instance<O> {
        /**
         * Only groups of exactly three fields exist in this stub, whereas DataFixerUpper's
         * Instance.group has overloads from one field up to sixteen.
         */
        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
            return new P3<>(a, b, c);
        }
    }

    public record P3<O, A, B, C>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function3<A, B, C, O> function) {
            return new RecordCodecBuilder<>(MapCodec.of(
                    (o, obj) -> a.encode(o, obj).flatMap(j -> b.encode(o, j)).flatMap(j -> c.encode(o, j)),
                    obj -> a.codec.decode(obj).flatMap(x -> b.codec.decode(obj).flatMap(y -> c.codec.decode(obj).map(z -> function.apply(x, y, z))))),
                    Function.identity());
        }
    }
}
