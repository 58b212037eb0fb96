package com.cyvinix.spiderhunt

import com.cyvinix.spiderhunt.creature.Creature
import com.cyvinix.spiderhunt.misc.SpiderConfig
import com.cyvinix.spiderhunt.utilities.Vector
import com.cyvinix.spiderhunt.utilities.horizontalDistance
import com.cyvinix.spiderhunt.utilities.toVector
import java.nio.file.Files
import java.nio.file.Path
import net.fabricmc.api.ModInitializer
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_1297
import net.minecraft.class_1299
import net.minecraft.class_2168
import net.minecraft.class_238
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.server.MinecraftServer

/**
 * The mod as the host runs it in tests: loaded once through the `main` entrypoint of fabric.mod.json, in a
 * temporary game directory, with a fresh stand-in server and one operator player per [start].
 */
object Game {
    val gameDir: Path = Files.createTempDirectory("skitter")

    init {
        System.setProperty("fabric.gameDir", gameDir.toString())
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer::class.java).forEach { it.onInitialize() }
    }

    lateinit var server: MinecraftServer
    lateinit var player: class_3222
    val world: class_3218 get() = server.method_30002()
    val configFile: Path get() = gameDir.resolve("config/spiderhunt.json")
    val stateFile: Path get() = gameDir.resolve("world/data/spiderhunt_state.json")

    /**
     * Stops the last server (the mod saves and resets its state), empties the world save unless [keepWorld],
     * puts the config back to its defaults, and starts a server that a player joins.
     */
    fun start(keepWorld: Boolean = false): class_3222 {
        if (::server.isInitialized) server.stop()
        if (!keepWorld) gameDir.resolve("world").toFile().deleteRecursively()
        Files.writeString(configFile, "{}")
        SpiderConfig.load()
        server = MinecraftServer(gameDir)
        server.start()
        player = server.joinPlayer("Player")
        return player
    }

    /** Starts with no creature and hunting off: the first-join creature is spawned, then removed. */
    fun startEmpty(): class_3222 {
        start()
        tick()
        command("spider remove")
        return player
    }

    fun tick(times: Int = 1) = repeat(times) { server.tick() }

    /** Ticks until [done] holds, failing after [limit] ticks. */
    fun tickUntil(limit: Int, done: () -> Boolean) {
        for (i in 0 until limit) {
            if (done()) return
            server.tick()
        }
        check(done()) { "not done within $limit ticks" }
    }

    /** Runs a command line as the player and returns the last line it got back. */
    fun command(line: String, source: class_2168 = class_2168(player, 4)): String {
        server.method_3734().method_44252(source, line)
        return lastMessage()
    }

    fun lastMessage(): String = player.receivedMessages().lastOrNull()?.string ?: ""

    fun messages(): List<String> = player.receivedMessages().map { it.string }

    fun creature(): Creature = AppState.creature ?: error("no creature")

    fun <T : class_1297> spawn(type: class_1299<T>, x: Double, y: Double, z: Double): T =
        type.method_5883(world)!!.also { it.method_5814(x, y, z); world.method_8649(it) }

    /** Entities carrying one of the mod's tags that are still in the world. */
    fun modEntities(): List<class_1297> = world.method_8390(class_1297::class.java, class_238(-1e4, -1e4, -1e4, 1e4, 1e4, 1e4)) {
        it.method_5752().any { tag -> tag.startsWith("spiderhunt.") }
    }

    fun horizontalDistance(entity: class_1297, position: Vector) = entity.method_19538().toVector().horizontalDistance(position)
}
