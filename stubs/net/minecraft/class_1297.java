package net.minecraft;

import java.util.UUID;

// Stand-in for Minecraft's Entity
public class class_1297 {
    private final UUID uuid = UUID.randomUUID();
    private class_243 velocity = new class_243(0.0D, 0.0D, 0.0D);

    public class_243 method_18798() { return this.velocity; }
    public void method_18799(class_243 velocity) { this.velocity = velocity; }
    public UUID method_5667() { return this.uuid; }
    /**
     * Empty here; the game's entity tick does work.
     */
    public void method_5773() { }
}
