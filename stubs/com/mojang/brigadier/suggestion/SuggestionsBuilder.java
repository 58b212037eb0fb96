// Stand-in for Brigadier's SuggestionsBuilder: keeps the suggestions that start with the typed part.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String remaining;
    private final List<String> texts = new ArrayList<>();

    public SuggestionsBuilder(String remaining) {
        this.remaining = remaining;
    }

    public SuggestionsBuilder suggest(String text) {
        // Filters by prefix, keeps exact matches; Brigadier's drops only exact matches.
        if (text.toLowerCase().startsWith(remaining.toLowerCase())) texts.add(text);
        return this;
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(new Suggestions(texts));
    }
}
