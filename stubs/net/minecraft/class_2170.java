// Stand-in for Minecraft's CommandManager (intermediary class_2170): builds the Brigadier dispatcher with two of
// the game's own commands (gamemode, summon <mob>), fires CommandRegistrationCallback, and runs a command line
// for a source.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

public class class_2170 {
    public enum class_5364 { field_25420 }

    private static final Map<String, class_1299<?>> MOBS = Map.of("cow", class_1299.field_6085, "iron_golem",
            class_1299.field_6147, "squid", class_1299.field_6114, "guardian", class_1299.field_6118);

    private static final List<String> MODES = List.of("survival", "creative", "spectator");

    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170() {
        dispatcher.register(method_9247("gamemode").requires(source -> source.method_9259(2))
                .then(method_9244("mode", StringArgumentType.word())
                        .suggests((context, builder) -> {
                            MODES.forEach(builder::suggest);
                            return builder.buildFuture();
                        })
                        .executes(context -> {
                            String mode = StringArgumentType.getString(context, "mode");
                            // Only survival, creative and spectator exist here, and only the
                            // source's own mode changes. Minecraft's gamemode also takes adventure
                            // and an optional target.
                            if (!MODES.contains(mode)) throw new CommandSyntaxException("Unknown game mode: " + mode);
                            class_3222 player = context.getSource().method_9207();
                            player.setCreative(mode.equals("creative"));
                            player.setSpectator(mode.equals("spectator"));
                            context.getSource().method_9226(() -> class_2561.method_43470("Set own game mode to " + mode), false);
                            return 1;
                        })));
        dispatcher.register(method_9247("summon").requires(source -> source.method_9259(2))
                .then(method_9244("entity", StringArgumentType.word())
                        .suggests((context, builder) -> {
                            MOBS.keySet().stream().sorted().forEach(builder::suggest);
                            return builder.buildFuture();
                        })
                        .executes(context -> {
                            class_1299<?> type = MOBS.get(StringArgumentType.getString(context, "entity"));
                            if (type == null) throw new CommandSyntaxException("Unknown entity: " + StringArgumentType.getString(context, "entity"));
                            class_3222 player = context.getSource().method_9207();
                            // Only four mobs can be summoned, always at the player's position.
                            // Minecraft's summon accepts any summonable entity id with an optional
                            // position and NBT.
                            class_1297 mob = type.method_5883(player.method_51469());
                            mob.method_5814(player.method_23317(), player.method_23318(), player.method_23321());
                            player.method_51469().method_8649(mob);
                            context.getSource().method_9226(() -> class_2561.method_43470("Summoned new " + type.method_5897().getString()), false);
                            return 1;
                        })));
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
