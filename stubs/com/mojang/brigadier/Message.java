// Stand-in for Brigadier's Message (not served by any registry reached here): a text with a plain string.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
