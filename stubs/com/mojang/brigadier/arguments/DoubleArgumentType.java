package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

// Stand-in for Brigadier's DoubleArgumentType: a number within its bounds.
public record DoubleArgumentType(double minimum, double maximum) {
    public static DoubleArgumentType doubleArg(double minimum, double maximum) { return new DoubleArgumentType(minimum, maximum); }
    public static double getDouble(CommandContext<?> context, String name) { return (Double) context.arguments().get(name); }

    public double parse(String word) throws CommandSyntaxException {
        // NaN for a word that is no number, which the range refuses
        double value = word.matches("-?\\d*\\.?\\d+") ? Double.parseDouble(word) : Double.NaN;
        if (value >= this.minimum && value <= this.maximum) {
            return value;
        }
        // Non-numbers get this error; Brigadier reports an expected double.
        throw new CommandSyntaxException("Expected a number from " + this.minimum + " to " + this.maximum);
    }
}
