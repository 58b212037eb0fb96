// The server console: the host's part of a start, not the game. Loads the mod through the loader's `main`
// entrypoints, starts the stand-in server (flat overworld, game directory run/), lets one operator player
// join in survival looking down at the ground a few blocks ahead, and runs 20 ticks a second. Each input
// line runs as that player (a leading / is optional); a line ending in a Tab prints its completions;
// `stop` or the end of input stops the server. Chat and feedback to the player, and its damage and death,
// are printed.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_3222;

public final class ServerConsole {
    private static final long TICK_NANOS = 50_000_000L;

    private final class_3222 player;
    private int printedMessages;
    private float lastHealth;

    private ServerConsole(class_3222 player) {
        this.player = player;
        this.lastHealth = player.method_6032();
    }

    public static void main(String[] args) throws InterruptedException {
        FabricLoader loader = FabricLoader.getInstance();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        MinecraftServer server = new MinecraftServer(loader.getGameDir());
        server.start();
        class_3222 player = server.joinPlayer("Player");
        player.method_36457(20f);
        class_2168 source = new class_2168(player, 4);
        ServerConsole console = new ServerConsole(player);
        System.out.println("Server started in " + loader.getGameDir() + "; Player joined. Type commands, 'stop' to end.");
        server.tick(); // as in the game, the joined player's first command comes after a tick with that player

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) lines.add(line);
            } catch (IOException ignored) {
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();

        long nextTick = System.nanoTime();
        while (true) {
            for (String line = lines.poll(); line != null; line = lines.poll()) {
                String command = line.strip().replaceFirst("^/", "");
                if (command.equals("stop")) {
                    server.stop();
                    System.out.println("Server stopped");
                    return;
                }
                if (line.endsWith("\t")) {
                    String typed = line.replaceFirst("^\\s*/?", "").replaceFirst("\t+$", "");
                    server.method_3734().method_9235().getCompletionSuggestions(typed, source).join().getList()
                            .forEach(System.out::println);
                } else if (!command.isEmpty()) {
                    server.method_3734().method_44252(source, command);
                }
                console.report();
            }
            server.tick();
            console.report();
            nextTick += TICK_NANOS;
            long wait = nextTick - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
    }

    /** Prints what reached the player since the last report. */
    private void report() {
        var messages = player.receivedMessages();
        for (; printedMessages < messages.size(); printedMessages++) System.out.println(messages.get(printedMessages).getString());
        float health = player.method_6032();
        if (health < lastHealth) {
            System.out.printf("Player took %.1f damage (health %.1f/%.1f)%n", lastHealth - health, health, player.method_6063());
            if (!player.method_5805()) System.out.println("Player died");
        }
        lastHealth = health;
    }
}
