package net.minecraft;

import io.netty.buffer.ByteBuf;

// Stand-in for Minecraft's PacketByteBuf
public record class_2540(ByteBuf buffer) {
    public class_2540 writeDouble(double value) {
        this.buffer.writeDouble(value);
        return this;
    }

    public double readDouble() { return this.buffer.readDouble(); }
}
