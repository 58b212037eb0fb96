/*
 * Covers the mod's life around the server: loading through the main entrypoint with its config and
 * command, the first-join spawn, removal of stray tagged entities, saving and restoring the hunt
 * across restarts, and falling back to defaults when a save or config cannot be read. Restarts
 * pass keepWorld = true so the world folder and its state file survive. A plain Game.start deletes
 * the folder, so each test begins as a fresh world.
 */
package com.cyvinix.spiderhunt

import com.cyvinix.spiderhunt.misc.Hunt
import com.cyvinix.spiderhunt.misc.SpiderConfig
import java.nio.file.Files
import net.fabricmc.api.ModInitializer
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_1299
import net.minecraft.class_2168
import net.minecraft.server.MinecraftServer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class LoaderTest {
    @Test
    fun `the main entrypoint loads the mod, its config and the spider command`() {
        // The mod object is the only main entrypoint, and Game's init has already run it.
        assertEquals(listOf(SpiderHuntMod), FabricLoader.getInstance().getEntrypoints("main", ModInitializer::class.java))
        val player = Game.start()
        // Game wrote {} to the file, yet after start it holds the defaults, cosmetic widow among
        // them.
        assertTrue(Files.readString(Game.configFile).contains("\"cosmetic\": \"widow\""))
        // Completing "sp" at operator level gives only the spider root.
        val roots = Game.server.method_3734().method_9235().getCompletionSuggestions("sp", class_2168(player, 4)).join().list
        assertEquals(listOf("spider"), roots)
    }

    @Test
    fun `the first living player on a fresh world gets a hunting creature 15 to 35 blocks away`() {
        val player = Game.start()
        Game.tick()
        val distance = Game.horizontalDistance(player, Game.creature().position)
        // The range allows half a block either side of 15 to 35.
        assertTrue(distance in 14.5..35.5, "distance $distance")
        assertTrue(Hunt.enabled)
        assertEquals(1, Hunt.phase)
        // The spawn is recorded in the state file as initialSpawnDone.
        assertTrue(Files.readString(Game.stateFile).contains("\"initialSpawnDone\": true"))
    }

    @Test
    fun `a tagged entity that no live creature owns is discarded as it loads`() {
        Game.startEmpty()
        Game.command("spider summon")
        Game.tick()
        assertTrue(Game.modEntities().isNotEmpty())
        // A field_42460 tagged spiderhunt.piece but owned by no creature is removed as it is
        // added, while the same type untagged stays.
        val stray = class_1299.field_42460.method_5883(Game.world)!!
        stray.method_5780("spiderhunt.piece")
        Game.world.method_8649(stray)
        assertTrue(stray.method_31481())
        val untagged = Game.spawn(class_1299.field_42460, 0.0, 64.0, 0.0)
        assertFalse(untagged.method_31481())
        Game.tick()
        // After a tick, no entity of the live creature has been removed.
        assertTrue(Game.modEntities().none { it.method_31481() })
    }

    @Test
    fun `the hunt is saved on stop and its creature comes back near a player on start`() {
        Game.startEmpty()
        // The phase-3 creature is saved when start stops this server, and it returns 20 to 30
        // blocks from the joining player.
        Game.command("spider summon 3")
        val player = Game.start(keepWorld = true)
        Game.tick()
        assertEquals(3, Hunt.phase)
        assertTrue(Hunt.enabled)
        val distance = Game.horizontalDistance(player, Game.creature().position)
        assertTrue(distance in 19.5..30.5, "distance $distance")

        // A start and stop that no player joins keeps the creature waiting for the next one.
        Game.server.stop()
        MinecraftServer(Game.gameDir).run { start(); tick(); stop() }
        Game.start(keepWorld = true)
        Game.tick()
        // The server that no player joined kept the creature, so it is back at phase 3.
        assertNotNull(AppState.creature)
        assertEquals(3, Hunt.phase)
    }

    @Test
    fun `a malformed save is a fresh world and a saved phase is clamped to 1 to 5`() {
        Game.start()
        Game.server.stop()
        Files.createDirectories(Game.stateFile.parent)
        // Unreadable JSON is read as a fresh world: a first-join creature at phase 1.
        Files.writeString(Game.stateFile, "{ not json")
        Game.start(keepWorld = true)
        Game.tick()
        assertNotNull(AppState.creature)
        assertEquals(1, Hunt.phase)

        Game.server.stop()
        // A saved phase of 9 is clamped to 5, and the creature is built at phase-5 scale.
        Files.writeString(Game.stateFile, """{"initialSpawnDone": true, "enabled": true, "phase": 9, "hasCreature": true}""")
        Game.start(keepWorld = true)
        Game.tick()
        assertEquals(5, Hunt.phase)
        assertEquals(Hunt.scaleForPhase(5), Game.creature().scale)
    }

    @Test
    fun `an unreadable config file gives the defaults and is left as it is`() {
        Game.start()
        // Both the value in memory and the 99 in the file are ignored: loading gives the default
        // 12 and leaves the file's text as it is.
        SpiderConfig.data.miniHealth = 99.0
        Files.writeString(Game.configFile, "miniHealth = 99")
        SpiderConfig.load()
        assertEquals(12.0, SpiderConfig.data.miniHealth)
        assertEquals("miniHealth = 99", Files.readString(Game.configFile))
    }
}
