// Stand-in for Minecraft's Screen (intermediary class_437): a client screen with a title; nothing is drawn.
package net.minecraft;

public class class_437 {
    private final class_2561 title;

    public class_437(class_2561 title) {
        this.title = title;
    }

    public class_2561 method_25440() { return title; }
}
