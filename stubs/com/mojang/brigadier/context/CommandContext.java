package com.mojang.brigadier.context;

import java.util.Map;

// Stand-in for Brigadier's CommandContext
public record CommandContext<S>(S source, Map<String, Object> arguments) {
    public S getSource() { return this.source; }
}
