// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222): a named player that keeps the chat
// it receives and has a network handler that keeps the packets it is sent.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3222 extends class_1657 {
    public final class_3244 field_13987 = new class_3244();
    private final String name;
    private final List<class_2561> messages = new ArrayList<>();

    public class_3222(class_3218 world, String name) {
        super(class_1299.field_6097, world);
        this.name = name;
    }

    public class_3218 method_51469() { return method_37908(); }

    public void method_43496(class_2561 message) { messages.add(message); }

    public List<class_2561> receivedMessages() { return messages; }

    @Override
    public String method_5845() { return name; }
}
