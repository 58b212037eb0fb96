// Shared part of the stand-in number argument types: a number of one kind within a range.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Function;

abstract class RangedArgumentType<T extends Comparable<T>> implements ArgumentType<T> {
    private final String kind;
    private final Function<String, T> parser;
    private final T minimum, maximum;

    RangedArgumentType(String kind, Function<String, T> parser, T minimum, T maximum) {
        this.kind = kind;
        this.parser = parser;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    @Override
    public T parse(String word) throws CommandSyntaxException {
        // Gets one whole word already split on spaces; Brigadier's parse reads from a
        // StringReader.
        T value;
        try {
            value = parser.apply(word);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid " + kind.toLowerCase() + " '" + word + "'");
        }
        if (value.compareTo(minimum) < 0) throw new CommandSyntaxException(kind + " must not be less than " + minimum + ", found " + value);
        if (value.compareTo(maximum) > 0) throw new CommandSyntaxException(kind + " must not be more than " + maximum + ", found " + value);
        return value;
    }
}
