/*
 * Drives the spider command through Game.command, which runs a line as the player at operator
 * level 4 unless another source is given, and returns the last chat line. Each test checks both
 * the reply and the state it leaves in AppState, Hunt and SpiderConfig. Every test but the first
 * starts from Game.startEmpty, so no creature exists and hunting is off until a summon. Bad
 * arguments are refused by the parser's bounds with its standard text, and the state from before
 * stays as it was.
 */
package com.cyvinix.spiderhunt

import com.cyvinix.spiderhunt.creature.IdleBrain
import com.cyvinix.spiderhunt.misc.Hunt
import com.cyvinix.spiderhunt.misc.HunterBrain
import com.cyvinix.spiderhunt.misc.SpiderConfig
import java.nio.file.Files
import net.minecraft.class_2168
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class CommandTest {
    @Test
    fun `status reports the creature the first join brought`() {
        // startEmpty would remove the creature the join brings, so a plain start and one tick are
        // used.
        Game.start()
        Game.tick()
        // Phase-1 figures: full health 60, no kills toward a goal of 10, and a 30-block radius.
        assertEquals(
            "Creature: alive, health 60/60, minis: 0, hunting: on, phase 1/5 (~3.0 blocks), " +
                "detection radius 30 blocks, 0/10 kills until it grows",
            Game.command("spider status"),
        )
    }

    @Test
    fun `summon puts a hunting creature where the player looks, else at the player`() {
        val player = Game.startEmpty()
        player.method_36457(20f)
        // Phase 2 is 1.4 times phase 1: ~3.0 × 1.4 = ~4.2 blocks and 30 × 1.4 = 42 blocks.
        assertEquals(
            "Summoned hunting creature at phase 2 (~4.2 blocks, detection radius 42 blocks, 8 damage per hit)",
            Game.command("spider summon 2"),
        )
        // The look from 1.62 above the ground meets it 1.62 / tan(20°) ahead, along +z at yaw 0.
        val creature = Game.creature()
        // tan(20°) ≈ 0.364, so z ≈ 0.5 + 4.45 ≈ 4.95 while x stays at the player's 0.5.
        assertEquals(0.5, creature.position.x, 1e-6)
        assertEquals(0.5 + 1.62 / Math.tan(Math.toRadians(20.0)), creature.position.z, 1e-6)
        // The creature stands rideHeight above the ground at 64, not at the point the look meets.
        assertEquals(64.0 + creature.layout.rideHeight, creature.position.y, 1e-6)
        // The summon turns hunting on, which startEmpty had left off.
        assertTrue(Hunt.enabled)
        assertEquals(2, Hunt.phase)

        // At -90 the look meets no ground, so the summon falls back to the player's own z of 0.5.
        player.method_36457(-90f)
        Game.command("spider summon")
        assertEquals(0.5, Game.creature().position.z, 1e-6)
    }

    @Test
    fun `summon needs a phase from 1 to 5 and an operator`() {
        val player = Game.startEmpty()
        assertEquals("Integer must not be more than 5, found 9", Game.command("spider summon 9"))
        assertNull(AppState.creature)
        // A level-0 source is not an operator, so the command is refused and still no creature
        // exists.
        Game.command("spider summon", class_2168(player, 0))
        assertNull(AppState.creature)
    }

    @Test
    fun `remove takes away creature, minis and their entities and stops the hunt`() {
        Game.startEmpty()
        assertEquals("There is no creature", Game.command("spider remove"))
        Game.command("spider summon")
        // The tick lets the creature add its tagged entities, more than 10 of them.
        Game.tick()
        // The list is taken before removal, so the check below sees these same objects marked
        // removed.
        val entities = Game.modEntities()
        assertTrue(entities.size > 10)
        assertEquals("Creature removed", Game.command("spider remove"))
        assertNull(AppState.creature)
        assertEquals(false, Hunt.enabled)
        assertTrue(entities.all { it.method_31481() })
    }

    @Test
    fun `hunt off parks the creature and hunt on sets it hunting`() {
        Game.startEmpty()
        Game.command("spider summon")
        Game.tick()
        // A brain change shows only after a tick, hence the tick after each command.
        assertTrue(Game.creature().brain is HunterBrain)
        assertEquals("Hunting disabled", Game.command("spider hunt off"))
        Game.tick()
        assertTrue(Game.creature().brain is IdleBrain)
        assertEquals("Hunting enabled", Game.command("spider hunt on"))
        Game.tick()
        assertTrue(Game.creature().brain is HunterBrain)
    }

    @Test
    fun `phase rebuilds the creature at the new size and health and clears the kills`() {
        Game.startEmpty()
        Game.command("spider summon")
        // Kills are set by hand to show that a phase change zeroes them.
        Hunt.kills = 4
        assertEquals("Creature phase set to 3 (~5.9 blocks)", Game.command("spider phase 3"))
        assertEquals(0, Hunt.kills)
        // 1.96 is 1.4 squared (~3.0 × 1.96 ≈ 5.9 blocks), and health scales alike, 60 × 1.96 =
        // 117.6, refilled to the new maximum.
        assertEquals(1.96, Game.creature().scale, 1e-9)
        assertEquals(117.6, Game.creature().maxHealth, 1e-9)
        assertEquals(117.6, Game.creature().health, 1e-9)
    }

    @Test
    fun `scale rebuilds the creature at a manual scale within 0,1 to 20`() {
        Game.startEmpty()
        Game.command("spider summon")
        assertEquals("Set scale to 2.5", Game.command("spider scale 2.5"))
        assertEquals(2.5, Game.creature().scale)
        assertEquals("Double must not be more than 20.0, found 25.0", Game.command("spider scale 25"))
        // The refused 25 leaves the scale at 2.5.
        assertEquals(2.5, Game.creature().scale)
    }

    @Test
    fun `cosmetic lists, sets and saves a style, rejects an unknown one and completes`() {
        val player = Game.startEmpty()
        Game.command("spider summon")
        // The options are listed in lower case, and HUSK below is matched regardless of case.
        assertEquals("Current cosmetic: widow. Options: husk, widow", Game.command("spider cosmetic"))
        val before = Game.creature()
        assertEquals("Cosmetic set to husk", Game.command("spider cosmetic HUSK"))
        // A new cosmetic gives a new creature object.
        assertNotSame(before, Game.creature())
        assertTrue(Files.readString(Game.configFile).contains("\"cosmetic\": \"husk\""))
        assertEquals("Unknown cosmetic 'nosuch'. Options: husk, widow", Game.command("spider cosmetic nosuch"))
        // An unknown name changes nothing, so the saved choice stays husk.
        assertEquals("husk", SpiderConfig.data.cosmetic)
        val completions = Game.server.method_3734().method_9235()
            .getCompletionSuggestions("spider cosmetic ", class_2168(player, 4)).join().list
        assertEquals(listOf("husk", "widow"), completions)
    }

    @Test
    fun `reload reads the config file again and rebuilds the creature`() {
        Game.startEmpty()
        Game.command("spider summon 2")
        val before = Game.creature()
        // The file is changed behind the loaded config, so only reload can pick it up.
        Files.writeString(Game.configFile, """{ "growthFactor": 2.0 }""")
        assertEquals("The Skitter config reloaded (config/spiderhunt.json)", Game.command("spider reload"))
        assertEquals(2.0, SpiderConfig.data.growthFactor)
        assertNotSame(before, Game.creature())
        // At phase 2 the scale equals growthFactor, so 2.0 shows that the reloaded value was used.
        assertEquals(2.0, Game.creature().scale)
    }
}
