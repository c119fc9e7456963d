/*
 * Names the three custom packet channels under one namespace: the server's hello, the client's
 * reply, and the server's limit message.
 */
package cn.syrano.speedlimiter;

import net.minecraft.class_2960;

public final class SpeedLimiterNetworking {
    public static final class_2960 HELLO_S2C = new class_2960("fabric_vehicle_speed_limiter", "hello");
    public static final class_2960 HELLO_C2S = new class_2960("fabric_vehicle_speed_limiter", "hello_reply");
    public static final class_2960 LIMIT_S2C = new class_2960("fabric_vehicle_speed_limiter", "speed_limit");

    private SpeedLimiterNetworking() {
    }
}
