package net.minecraft;

import java.util.function.*;

import net.minecraft.server.MinecraftServer;

// Stand-in for Minecraft's ServerCommandSource
public record class_2168(MinecraftServer server, int level, Consumer<class_2561> output) {
    public boolean method_9259(int level) { return this.level >= level; }
    /**
     * Ignores broadcastToOps, which in the game relays feedback to operators.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { this.output.accept(feedback.get()); }
    public MinecraftServer method_9211() { return this.server; }
}
