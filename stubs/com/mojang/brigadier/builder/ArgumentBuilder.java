// Stand-in for Brigadier's ArgumentBuilder; here the built tree is made of the builders themselves.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    protected abstract T getThis();

    /** Whether [word] fits this node; an argument stores its value, or throws when the word is not valid. */
    public abstract boolean accepts(String word, Map<String, Object> arguments) throws CommandSyntaxException;

    public abstract void listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) throws CommandSyntaxException;

    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public List<ArgumentBuilder<S, ?>> getChildren() { return children; }

    public Command<S> getCommand() { return command; }

    public Predicate<S> getRequirement() { return requirement; }
}
