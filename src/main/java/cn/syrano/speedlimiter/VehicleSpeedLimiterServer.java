/*
 * Requires joining clients to run this mod on a dedicated server and keeps their limit in step
 * with the server's. A joining player who cannot receive the hello channel is disconnected. Others
 * get a hello and a 100-tick countdown in a shared map. A reply removes the entry and sends the
 * current limit. Each server tick decrements the entries and disconnects players whose count runs
 * out, and leaving drops the entry. An operator command reads the limit, or sets, saves and
 * broadcasts a new one.
 */
package cn.syrano.speedlimiter;

import com.mojang.brigadier.arguments.DoubleArgumentType;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2170;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class VehicleSpeedLimiterServer implements DedicatedServerModInitializer {
    /**
     * At the usual 20 ticks per second this is five seconds.
     */
    private static final int HANDSHAKE_TIMEOUT_TICKS = 100;
    // Players that were sent the hello packet and have not replied yet, with their remaining ticks
    private static final Map<UUID, Integer> PENDING_HANDSHAKES = new ConcurrentHashMap<>();

    @Override
    public void onInitializeServer() {
        ServerPlayNetworking.registerGlobalReceiver(
                SpeedLimiterNetworking.HELLO_C2S,
                (server, player, handler, buffer, responseSender) -> server.execute(() -> {
                    PENDING_HANDSHAKES.remove(player.method_5667());
                    sendSpeedLimit(player);
                })
        );

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.field_14140;
            // canSend is false when the client has not registered the hello channel, which is how
            // a client without the mod is caught before any packet is sent.
            if (!ServerPlayNetworking.canSend(player, SpeedLimiterNetworking.HELLO_S2C)) {
                handler.method_14367(class_2561.method_43470("This server requires Fabric Vehicle Speed Limiter 1.0.10 on the client."));
                return;
            }

            // A repeat join for the same UUID resets the countdown to the full value.
            PENDING_HANDSHAKES.put(player.method_5667(), HANDSHAKE_TIMEOUT_TICKS);
            ServerPlayNetworking.send(player, SpeedLimiterNetworking.HELLO_S2C, PacketByteBufs.empty());
        });

        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                PENDING_HANDSHAKES.remove(handler.field_14140.method_5667())
        );

        // Count down pending handshakes and kick players whose client never replied
        ServerTickEvents.END_SERVER_TICK.register(server -> PENDING_HANDSHAKES.forEach((playerId, remainingTicks) -> {
            // ConcurrentHashMap allows changes during forEach. replace only succeeds if the count
            // is still the one seen, so an entry removed or reset meanwhile is not overwritten.
            // Starting at 100, the count reaches 1 after 99 ticks, and the player is kicked on the
            // 100th.
            if (remainingTicks > 1) {
                PENDING_HANDSHAKES.replace(playerId, remainingTicks, remainingTicks - 1);
                return;
            }
            // The conditional remove lets each expired entry trigger at most one kick. A null
            // lookup means the player is no longer online.
            if (PENDING_HANDSHAKES.remove(playerId, remainingTicks)) {
                class_3222 player = server.method_3760().method_14602(playerId);
                if (player != null) {
                    player.field_13987.method_14367(class_2561.method_43470("Fabric Vehicle Speed Limiter is missing or incompatible."));
                }
            }
        }));

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                class_2170.method_9247("aircraftspeedlimit")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9247("get").executes(context -> {
                            context.getSource().method_9226(() -> class_2561.method_43470(
                                    "Aircraft speed limit: "
                                            + VehicleSpeedLimiter.getSpeedLimit()
                                            + " blocks/second"
                            ), false);
                            return 1;
                        }))
                        .then(class_2170.method_9247("set")
                                .then(class_2170.method_9244("speed", DoubleArgumentType.doubleArg(0.1D, 1_000.0D))
                                        .executes(context -> {
                                            double speed = DoubleArgumentType.getDouble(context, "speed");
                                            VehicleSpeedLimiter.setAndSaveSpeedLimit(speed);
                                            // Pushes the saved limit through sendSpeedLimit to
                                            // each player in this list. Players without the limit
                                            // channel are skipped there.
                                            context.getSource().method_9211().method_3760().method_14571()
                                                    .forEach(VehicleSpeedLimiterServer::sendSpeedLimit);
                                            context.getSource().method_9226(() -> class_2561.method_43470(
                                                    "Aircraft speed limit set to "
                                                            + VehicleSpeedLimiter.getSpeedLimit()
                                                            + " blocks/second"
                                            ), true);
                                            return 1;
                                        })
                                ))
        ));
    }

    /**
     * Sends the current limit as a single double, matching the client's readDouble. A player who
     * cannot receive the channel gets nothing.
     */
    private static void sendSpeedLimit(class_3222 player) {
        if (!ServerPlayNetworking.canSend(player, SpeedLimiterNetworking.LIMIT_S2C)) {
            return;
        }

        class_2540 buffer = PacketByteBufs.create();
        buffer.writeDouble(VehicleSpeedLimiter.getSpeedLimit());
        ServerPlayNetworking.send(player, SpeedLimiterNetworking.LIMIT_S2C, buffer);
    }
}
