// Stand-in for Brigadier's LiteralArgumentBuilder: a fixed word.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Map;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() { return this; }

    /**
     * An earlier sibling argument can take this word; Brigadier prefers a matching literal.
     */
    @Override
    public boolean accepts(String word, Map<String, Object> arguments) { return literal.equals(word); }

    @Override
    public void listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) { builder.suggest(literal); }
}
