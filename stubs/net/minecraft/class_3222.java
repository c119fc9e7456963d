package net.minecraft;

// Stand-in for Minecraft's ServerPlayerEntity
public class class_3222 extends class_1297 {
    public final class_3244 field_13987;

    public class_3222(class_3244 connection) { this.field_13987 = connection; }
}
