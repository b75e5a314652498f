package org.brivelin.falatiaEssentials;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record AuthPayload(String token) implements class_8710 {

    public static final class_8710.class_9154<AuthPayload> ID = new class_8710.class_9154<>(class_2960.method_60654("falatia:auth"));

    public static final class_9139<class_2540, AuthPayload> CODEC = class_9139.method_56438(
            (payload, buf) -> buf.method_10814(payload.token()),
            buf -> new AuthPayload(buf.method_19772())
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
