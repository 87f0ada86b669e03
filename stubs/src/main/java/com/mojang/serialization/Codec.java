// Stand-in for DataFixerUpper's codec: encodes a value to plain Java data (numbers, booleans,
// maps) and decodes it back.
package com.mojang.serialization;

import java.util.function.Function;

public interface Codec<A> {
    Codec<Float> FLOAT = primitive(data -> ((Number) data).floatValue());
    Codec<Integer> INT = primitive(data -> ((Number) data).intValue());
    Codec<Boolean> BOOL = primitive(data -> (Boolean) data);

    Object encode(A value);

    A decode(Object data);

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this, false, null);
    }

    /** A missing field decodes as the default. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec<>(name, this, true, defaultValue);
    }

    private static <A> Codec<A> primitive(Function<Object, A> read) {
        return new Codec<>() {
            @Override
            public Object encode(A value) {
                return value;
            }

            @Override
            public A decode(Object data) {
                return read.apply(data);
            }
        };
    }
}
