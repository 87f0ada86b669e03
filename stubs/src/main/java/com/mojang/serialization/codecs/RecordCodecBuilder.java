// Stand-in for DataFixerUpper's record codec builder: a record is encoded as a map of its fields.
package com.mojang.serialization.codecs;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import com.mojang.datafixers.util.Function5;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

public record RecordCodecBuilder<O, F>(MapCodec<F> field, Function<O, F> getter) {
    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private void encodeInto(O value, Map<String, Object> map) {
        field.encode(getter.apply(value), map);
    }

    public static final class Instance<O> {
        /**
         * Only five-field records are supported; DataFixerUpper has group overloads for other
         * field counts.
         */
        public <F1, F2, F3, F4, F5> P5<O, F1, F2, F3, F4, F5> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5) {
            return new P5<>(f1, f2, f3, f4, f5);
        }
    }

    public record P5<O, F1, F2, F3, F4, F5>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
            RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5) {
        /**
         * The instance argument is ignored here.
         */
        public Codec<O> apply(Instance<O> instance, Function5<F1, F2, F3, F4, F5, O> constructor) {
            return new Codec<>() {
                @Override
                public Object encode(O value) {
                    Map<String, Object> map = new LinkedHashMap<>();
                    f1.encodeInto(value, map);
                    f2.encodeInto(value, map);
                    f3.encodeInto(value, map);
                    f4.encodeInto(value, map);
                    f5.encodeInto(value, map);
                    return map;
                }

                @Override
                public O decode(Object data) {
                    // Data that is not a map throws ClassCastException, rather than giving an
                    // error result as in DataFixerUpper.
                    Map<?, ?> map = (Map<?, ?>) data;
                    return constructor.apply(f1.field.decode(map), f2.field.decode(map), f3.field.decode(map),
                            f4.field.decode(map), f5.field.decode(map));
                }
            };
        }
    }
}
