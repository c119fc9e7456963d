package net.minecraft.server;

import com.mojang.brigadier.builder.ArgumentBuilder;

import java.util.*;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.PlayChannelHandler;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.*;

// Stand-in for Minecraft's server, its own player manager here
public class MinecraftServer {
    public final Map<UUID, class_3222> players = new HashMap<>();
    public final ArgumentBuilder<class_2168> dispatcher = new ArgumentBuilder<>("", null);

    public MinecraftServer() {
        CommandRegistrationCallback.EVENT.forEach(listener -> listener.register(this.dispatcher, null, null));
    }

    public void execute(Runnable task) { task.run(); }
    public MinecraftServer method_3760() { return this; }
    public class_3222 method_14602(UUID uuid) { return this.players.get(uuid); }
    public Collection<class_3222> method_14571() { return this.players.values(); }

    public class_3244 join(Map<class_2960, PlayChannelHandler> client) {
        class_3244 handler = new class_3244(this, client);
        this.players.put(handler.field_14140.method_5667(), handler.field_14140);
        // JOIN fires at once with a null packet sender.
        ServerPlayConnectionEvents.JOIN.forEach(listener -> listener.onJoin(handler, null, this));
        return handler;
    }

    /**
     * Only END_SERVER_TICK listeners run; the game's tick also runs worlds.
     */
    public void tick() { ServerTickEvents.END_SERVER_TICK.forEach(listener -> listener.accept(this)); }
}
