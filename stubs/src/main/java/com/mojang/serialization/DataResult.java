// Stand-in for DataFixerUpper's DataResult.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final Supplier<String> error;

    private DataResult(R value, Supplier<String> error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message);
    }

    public Optional<R> result() {
        return error == null ? Optional.ofNullable(value) : Optional.empty();
    }

    /**
     * This gives the message string itself, where DataFixerUpper's error() gives an error object
     * that carries the message.
     */
    public Optional<String> error() {
        return error == null ? Optional.empty() : Optional.of(error.get());
    }

    public <S> DataResult<S> map(Function<? super R, ? extends S> f) {
        return flatMap(r -> success(f.apply(r)));
    }

    public <S> DataResult<S> flatMap(Function<? super R, DataResult<S>> f) {
        return error == null ? f.apply(value) : error(error);
    }

    public R getOrThrow() {
        if (error != null) {
            throw new IllegalStateException(error.get());
        }
        return value;
    }
}
