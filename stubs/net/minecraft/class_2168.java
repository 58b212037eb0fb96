// Stand-in for Minecraft's ServerCommandSource (intermediary class_2168): who runs a command, with what
// permission level; feedback and errors go to that player's chat.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;

public class class_2168 {
    private final class_3222 player;
    private final int level;

    public class_2168(class_3222 player, int level) {
        this.player = player;
        this.level = level;
    }

    public boolean method_9259(int level) { return this.level >= level; }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        if (player != null) player.method_43496(feedback.get());
    }

    public void method_9213(class_2561 error) {
        if (player != null) player.method_43496(error);
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }
}
