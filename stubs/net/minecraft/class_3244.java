package net.minecraft;

import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.PlayChannelHandler;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;

// Stand-in for Minecraft's ServerPlayNetworkHandler, tied to a client's receivers
public class class_3244 {
    public final MinecraftServer server;
    public final Map<class_2960, PlayChannelHandler> client;
    public final class_3222 field_14140 = new class_3222(this);
    public class_2561 disconnectReason;

    public class_3244(MinecraftServer server, Map<class_2960, PlayChannelHandler> client) {
        this.server = server;
        this.client = client;
    }

    public void method_14367(class_2561 reason) {
        // Removes the player and fires DISCONNECT at once; the game sends the reason and closes
        // the connection first.
        if (this.server.players.remove(this.field_14140.method_5667()) != null) {
            this.disconnectReason = reason;
            ServerPlayConnectionEvents.DISCONNECT.forEach(listener -> listener.accept(this, this.server));
        }
    }
}
