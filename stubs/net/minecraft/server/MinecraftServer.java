// Stand-in for the Minecraft server (a host program, not rebuilt): a game directory with a flat overworld,
// the player list, the scoreboard and the command manager. start fires SERVER_STARTED, each tick
// END_SERVER_TICK, stop SERVER_STOPPING.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_269;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_5321;

public class MinecraftServer {
    private final Path gameDir;
    private final class_3324 playerManager = new class_3324();
    private final class_269 scoreboard = new class_269();
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_2170 commandManager;

    public MinecraftServer(Path gameDir) {
        this.gameDir = gameDir;
        worlds.put(class_1937.field_25179, new class_3218(this, class_1937.field_25179));
        commandManager = new class_2170();
    }

    public void start() {
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    public void tick() {
        worlds.values().forEach(class_3218::tick);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
    }

    /** A survival player joins the overworld, standing on the ground at its centre. */
    public class_3222 joinPlayer(String name) {
        class_3218 world = method_30002();
        class_3222 player = new class_3222(world, name);
        player.method_5814(0.5, class_3218.GROUND_LEVEL, 0.5);
        playerManager.method_14571().add(player);
        world.method_8649(player);
        return player;
    }

    public Path method_27050(class_5218 savePath) {
        return gameDir.resolve("world").resolve(savePath.relativePath()).normalize();
    }

    public class_3324 method_3760() { return playerManager; }

    public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); }

    public class_3218 method_30002() { return worlds.get(class_1937.field_25179); }

    public class_269 method_3845() { return scoreboard; }

    public class_2170 method_3734() { return commandManager; }
}
