// Stand-in for Brigadier's Suggestions: the offered texts.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> list) {
    public List<String> getList() { return list; }
}
