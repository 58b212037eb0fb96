// Working replacement for Brigadier's CommandDispatcher, written from the mod's calls: a tree of literals and
// typed arguments split on spaces; execute runs the command of the node the input ends on, and completion
// offers the literal names and argument suggestions for the last, partly typed word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * Returns the builder itself, where Brigadier returns the built LiteralCommandNode. A root
     * named like an earlier one is added beside it rather than merged, and the earlier one is
     * matched first.
     */
    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
        return command;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = walk(input.trim().split(" +"), source, arguments);
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input.trim());
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /**
     * Takes raw text here; Brigadier's version takes the ParseResults of parse.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        int cut = input.lastIndexOf(' ');
        SuggestionsBuilder builder = new SuggestionsBuilder(input.substring(cut + 1));
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> options = roots;
        try {
            if (cut >= 0) options = walk(input.substring(0, cut).trim().split(" +"), source, arguments).getChildren();
            for (ArgumentBuilder<S, ?> option : options) {
                if (option.getRequirement().test(source)) option.listSuggestions(new CommandContext<>(source, arguments), builder);
            }
        } catch (CommandSyntaxException e) {
            return new SuggestionsBuilder("").buildFuture();
        }
        return builder.buildFuture();
    }

    /** Follows the words down the tree, collecting argument values; throws where a word fits no node. */
    private ArgumentBuilder<S, ?> walk(String[] words, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        List<ArgumentBuilder<S, ?>> options = roots;
        ArgumentBuilder<S, ?> node = null;
        for (String word : words) {
            node = match(options, word, source, arguments);
            options = node.getChildren();
        }
        return node;
    }

    private ArgumentBuilder<S, ?> match(List<ArgumentBuilder<S, ?>> options, String word, S source,
                                        Map<String, Object> arguments) throws CommandSyntaxException {
        CommandSyntaxException argumentError = null;
        for (ArgumentBuilder<S, ?> option : options) {
            if (!option.getRequirement().test(source)) continue;
            try {
                if (option.accepts(word, arguments)) return option;
            } catch (CommandSyntaxException e) {
                argumentError = e;
            }
        }
        if (argumentError != null) throw argumentError;
        throw new CommandSyntaxException("Unknown or incomplete command at '" + word + "'");
    }
}
