/*
 * Client side of the handshake. It answers the server's hello with an empty reply. It applies any
 * limit the server sends to the local config without saving it, so the client's cap matches the
 * server's.
 */
package cn.syrano.speedlimiter;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;

public final class VehicleSpeedLimiterClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(
                SpeedLimiterNetworking.HELLO_S2C,
                (client, handler, buffer, responseSender) -> client.execute(() -> ClientPlayNetworking.send(
                        SpeedLimiterNetworking.HELLO_C2S,
                        PacketByteBufs.empty()
                ))
        );

        ClientPlayNetworking.registerGlobalReceiver(
                SpeedLimiterNetworking.LIMIT_S2C,
                (client, handler, buffer, responseSender) -> {
                    // The double is read on the network thread while the buffer is valid; only the
                    // config update is deferred to the client thread.
                    double limit = buffer.readDouble();
                    client.execute(() -> VehicleSpeedLimiter.setRuntimeSpeedLimit(limit));
                }
        );
    }
}
