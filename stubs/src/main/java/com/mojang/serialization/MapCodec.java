// Stand-in for DataFixerUpper's map codec: one named field of a record.
package com.mojang.serialization;

import java.util.Map;
import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

public record MapCodec<A>(String name, Codec<A> codec, boolean optional, A defaultValue) {
    public void encode(A value, Map<String, Object> map) {
        map.put(name, codec.encode(value));
    }

    public A decode(Map<?, ?> map) {
        Object data = map.get(name);
        if (data != null) return codec.decode(data);
        if (optional) return defaultValue;
        // Throws here, where DataFixerUpper returns an error result.
        throw new IllegalArgumentException("No key " + name + " in " + map);
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}
