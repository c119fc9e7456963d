package net.fabricmc.fabric.api.networking.v1;

import java.util.*;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

// Stand-in for Fabric API's ServerPlayNetworking.
public final class ServerPlayNetworking {
    public static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

    public static void registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) { RECEIVERS.put(channel, handler); }

    public static boolean canSend(class_3222 player, class_2960 channel) { return player.field_13987.client.containsKey(channel); }

    // The client's receiver for the channel gets the packet, if it has one
    public static void send(class_3222 player, class_2960 channel, class_2540 buffer) {
        ClientPlayNetworking.current = player.field_13987;
        // Runs the client's receiver at once on this thread, where Fabric sends the packet over
        // the connection.
        player.field_13987.client.getOrDefault(channel, (client, handler, packet, sender) -> { }).receive(Runnable::run, null, buffer, null);
    }

    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buffer, Object sender);
    }
}
