// Stand-in for Minecraft's PacketCodec (net.minecraft.network.codec.PacketCodec): decodes a value from a buffer and
// encodes it into one.
package net.minecraft;

import com.mojang.datafixers.util.Function3;

import java.util.function.BiFunction;
import java.util.function.Function;

public interface class_9139<B, V> extends class_9141<B, V> {
    @Override
    V decode(B buf);

    void encode(B buf, V value);

    /** of(ValueFirstEncoder, PacketDecoder) */
    static <B, V> class_9139<B, V> method_56438(class_9143<B, V> encoder, class_9141<B, V> decoder) {
        return new class_9139<>() {
            @Override
            public V decode(B buf) {
                return decoder.decode(buf);
            }

            @Override
            public void encode(B buf, V value) {
                encoder.encode(value, buf);
            }
        };
    }

    /** unit: writes nothing, always decodes to the value (encoding another value fails). */
    static <B, V> class_9139<B, V> method_56431(V value) {
        return new class_9139<>() {
            @Override
            public V decode(B buf) {
                return value;
            }

            @Override
            public void encode(B buf, V encoded) {
                if (!encoded.equals(value)) {
                    throw new IllegalStateException("Can't encode '" + encoded + "', expected '" + value + "'");
                }
            }
        };
    }

    /** tuple of one field */
    static <B, C, T1> class_9139<B, C> method_56434(class_9139<? super B, T1> codec1, Function<C, T1> from1, Function<T1, C> to) {
        return new class_9139<>() {
            @Override
            public C decode(B buf) {
                return to.apply(codec1.decode(buf));
            }

            @Override
            public void encode(B buf, C value) {
                codec1.encode(buf, from1.apply(value));
            }
        };
    }

    /** tuple of two fields */
    static <B, C, T1, T2> class_9139<B, C> method_56435(class_9139<? super B, T1> codec1, Function<C, T1> from1,
                                                        class_9139<? super B, T2> codec2, Function<C, T2> from2,
                                                        BiFunction<T1, T2, C> to) {
        return new class_9139<>() {
            @Override
            public C decode(B buf) {
                T1 first = codec1.decode(buf);
                T2 second = codec2.decode(buf);
                return to.apply(first, second);
            }

            @Override
            public void encode(B buf, C value) {
                codec1.encode(buf, from1.apply(value));
                codec2.encode(buf, from2.apply(value));
            }
        };
    }

    /** tuple of three fields */
    static <B, C, T1, T2, T3> class_9139<B, C> method_56436(class_9139<? super B, T1> codec1, Function<C, T1> from1,
                                                            class_9139<? super B, T2> codec2, Function<C, T2> from2,
                                                            class_9139<? super B, T3> codec3, Function<C, T3> from3,
                                                            Function3<T1, T2, T3, C> to) {
        return new class_9139<>() {
            @Override
            public C decode(B buf) {
                T1 first = codec1.decode(buf);
                T2 second = codec2.decode(buf);
                T3 third = codec3.decode(buf);
                return to.apply(first, second, third);
            }

            @Override
            public void encode(B buf, C value) {
                codec1.encode(buf, from1.apply(value));
                codec2.encode(buf, from2.apply(value));
                codec3.encode(buf, from3.apply(value));
            }
        };
    }
}
