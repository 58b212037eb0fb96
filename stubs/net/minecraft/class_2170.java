// Stand-in for Minecraft's CommandManager (intermediary class_2170): builds the Brigadier dispatcher, fires
// CommandRegistrationCallback, and runs a command line for a source.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

public class class_2170 {
    public enum class_5364 { field_25420 }

    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170() {
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_5364.field_25420);
    }

    public CommandDispatcher<class_2168> method_9235() { return dispatcher; }

    public static LiteralArgumentBuilder<class_2168> method_9247(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** Runs a line (a leading slash is optional); a syntax error goes back to the source. */
    public int method_44252(class_2168 source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
            return 0;
        }
    }
}
