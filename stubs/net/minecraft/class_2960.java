package net.minecraft;

// Stand-in for Minecraft's Identifier
public record class_2960(String namespace, String path) {
}
