// Stand-in for Brigadier's DoubleArgumentType: a decimal number within a range.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class DoubleArgumentType extends RangedArgumentType<Double> {
    private DoubleArgumentType(double minimum, double maximum) {
        // parseDouble also takes 1e3 or 2d, which Brigadier rejects.
        super("Double", Double::parseDouble, minimum, maximum);
    }

    public static DoubleArgumentType doubleArg(double min, double max) { return new DoubleArgumentType(min, max); }

    public static double getDouble(CommandContext<?> context, String name) { return context.getArgument(name, Double.class); }
}
