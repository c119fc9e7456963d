package net.fabricmc.fabric.api.client.networking.v1;

import java.util.*;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.*;

// Stand-in for Fabric API's ClientPlayNetworking: RECEIVERS are a client with the mod.
public final class ClientPlayNetworking {
    public static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();
    // The connection whose packet is being handled: send answers on it
    public static class_3244 current;

    public static void registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) { RECEIVERS.put(channel, handler); }

    public static void send(class_2960 channel, class_2540 buffer) {
        // Server receiver runs here directly; Fabric uses the network.
        ServerPlayNetworking.RECEIVERS.get(channel).receive(current.server, current.field_14140, current, buffer, null);
    }

    public interface PlayChannelHandler {
        void receive(Executor client, Object handler, class_2540 buffer, Object sender);
    }
}
