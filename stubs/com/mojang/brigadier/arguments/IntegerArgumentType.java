// Stand-in for Brigadier's IntegerArgumentType: a whole number within a range.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class IntegerArgumentType extends RangedArgumentType<Integer> {
    private IntegerArgumentType(int minimum, int maximum) {
        // parseInt also takes +5, which Brigadier rejects.
        super("Integer", Integer::parseInt, minimum, maximum);
    }

    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }

    public static int getInteger(CommandContext<?> context, String name) { return context.getArgument(name, Integer.class); }
}
