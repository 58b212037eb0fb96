/*
 * Tests hunting end to end on a test server: bites with poison and knock-back, shields, eating
 * mobs and growing, jumping and climbing to prey on a wall, fleeing at low health, shadowing,
 * despawn and delayed respawn, and the prey and shield checks. Every test but the last starts from
 * hunt(), which summons a phase-1 creature a few blocks ahead of the player. The last drives a
 * BlockBreaker by hand. Config values are set on SpiderConfig.data after the start, which reloads
 * them from an empty file, so each change lasts only until the next test starts.
 */
package com.cyvinix.spiderhunt

import com.cyvinix.spiderhunt.misc.BlockBreaker
import com.cyvinix.spiderhunt.misc.GameMaster
import com.cyvinix.spiderhunt.misc.Hunt
import com.cyvinix.spiderhunt.misc.SpiderConfig
import com.cyvinix.spiderhunt.misc.isHuntable
import com.cyvinix.spiderhunt.misc.isHuntableMob
import com.cyvinix.spiderhunt.misc.isShielding
import com.cyvinix.spiderhunt.utilities.Vector
import net.minecraft.class_1294
import net.minecraft.class_1299
import net.minecraft.class_2246
import net.minecraft.class_2338
import net.minecraft.class_8043
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class HunterTest {
    /** Starts with a phase-1 creature summoned a few blocks ahead of the player; no mercy, no shadowing. */
    private fun hunt(): net.minecraft.class_3222 {
        val player = Game.startEmpty()
        // With both chances at 0, neither mercy nor shadowing can be chosen unless a test sets one
        // again.
        SpiderConfig.data.mercyChance = 0.0
        SpiderConfig.data.silentPursuitChance = 0.0
        // The same 20 as in CommandTest, so the summon lands about 4.5 blocks ahead along +z.
        player.method_36457(20f)
        Game.command("spider summon")
        return player
    }

    @Test
    fun `the hunter bites the player for the phase damage, poisons and knocks back`() {
        val player = hunt()
        // Every bite poisons, so the effect shows that a bite landed.
        SpiderConfig.data.poisonChance = 1.0
        // A grab may come first; it ends within 160 ticks and its cooldown leaves the next attempt to a bite.
        Game.tickUntil(400) { player.method_6059(class_1294.field_5899) }
        // The health lost is at least the phase-1 damage.
        assertTrue(player.method_6063() - player.method_6032() >= Hunt.attackDamage(1))
        // The field_1351 part of the velocity must be positive after the bite.
        assertTrue(player.method_18798().field_1351 > 0.0)
    }

    @Test
    fun `a shield facing the hunter deflects its bites until phase 5 disables it`() {
        val player = hunt()
        // While blocking for 200 ticks the player takes no damage and keeps the shield up, yet is
        // still pushed.
        player.setBlocking(true)
        Game.tick(200)
        assertEquals(player.method_6063(), player.method_6032())
        assertTrue(player.method_6039())
        assertTrue(player.method_18798().field_1351 > 0.0)
        // At phase 5 the shield must be taken down within 200 ticks, with health still full at
        // that point.
        Game.command("spider phase 5")
        Game.tickUntil(200) { !player.method_6039() }
        assertEquals(player.method_6063(), player.method_6032())
    }

    @Test
    fun `the hunter grabs and eats mobs, announces each kill and grows when the kills are enough`() {
        val player = hunt()
        // A goal of two kills: the first cow is reported as 1/2, and the second is reported only
        // as growth to phase 2.
        SpiderConfig.data.killsBase = 2
        // The player is sent 300 blocks off, so only the cows are near enough to hunt.
        player.method_5814(0.5, 64.0, -300.0)
        val position = Game.creature().position
        val cows = listOf(3.0, -3.0).map { Game.spawn(class_1299.field_6085, position.x + it, 64.0, position.z) }
        Game.tickUntil(800) { Hunt.phase == 2 && Game.messages().any { it.startsWith("The creature grew") } }
        assertTrue(cows.none { it.method_5805() })
        assertEquals(
            listOf("The creature devoured a Cow (1/2 until it grows)", "The creature grew to phase 2! (~4.2 blocks, sees 42 blocks)"),
            Game.messages().filter { it.startsWith("The creature") },
        )
        // Growth rebuilds at scaleForPhase(2) and clears the kill count.
        assertEquals(Hunt.scaleForPhase(2), Game.creature().scale)
        assertEquals(0, Hunt.kills)
    }

    /** A wall from y 64 up to [top] between the creature and the player, who stands on it. */
    private fun wallWithPreyOnTop(top: Int): net.minecraft.class_3222 {
        val player = hunt()
        // Stone fills x -10 to 10, y 64 to top, z -6 to -3, between the creature near z 5 and the
        // player.
        class_2338.method_10097(class_2338(-10, 64, -6), class_2338(10, top, -3))
            .forEach { Game.world.method_8501(it, class_2246.field_10340.method_9564()) }
        // The player stands on the wall's top at z -4.5.
        player.method_5814(0.5, top + 1.0, -4.5)
        return player
    }

    @Test
    fun `prey on a ledge out of reach brings a long jump that lands on it and shakes the player's camera`() {
        val player = wallWithPreyOnTop(73)
        val creature = Game.creature()
        // The creature must leave the ground within 200 ticks and land within 100 more.
        Game.tickUntil(200) { creature.isAirborne }
        Game.tickUntil(100) { !creature.isAirborne }
        // Landing above y 70 and past z -3 means it reached the top.
        assertTrue(creature.position.y > 70.0 && creature.position.z < -3.0, "at ${creature.position}")
        // A class_8043 packet sent to the player marks the camera shake.
        assertTrue(player.field_13987.sent.any { it is class_8043 })
    }

    @Test
    fun `a wall too high to jump is climbed to prey on top`() {
        // At 83 the wall is climbed; the creature must start and stop climbing and end above y 84,
        // the wall's top surface.
        wallWithPreyOnTop(83)
        val creature = Game.creature()
        Game.tickUntil(300) { creature.climbing }
        Game.tickUntil(400) { !creature.climbing && !creature.isAirborne }
        assertTrue(creature.position.y > 84.0, "at ${creature.position}")
    }

    @Test
    fun `at a tenth of its health the hunter flees, then burrows and slinks away`() {
        val player = hunt()
        Game.tick()
        val creature = Game.creature()
        // A health of exactly a tenth of the maximum is enough to flee on the next tick.
        creature.health = creature.maxHealth * 0.1
        Game.tick()
        assertEquals("The creature shrieks and flees!", Game.lastMessage())
        val before = Game.horizontalDistance(player, creature.position)
        Game.tick(40)
        // In 40 ticks the horizontal gap must grow by more than 5 blocks.
        assertTrue(Game.horizontalDistance(player, creature.position) > before + 5)
        // Within 700 ticks it leaves, says so, and a respawn is queued.
        Game.tickUntil(700) { AppState.creature == null }
        assertEquals("The creature slinks back into the dark...", Game.lastMessage())
        assertTrue(GameMaster.hasPendingRespawn())
    }

    @Test
    fun `a shadowing hunter holds 40 to 52 blocks from the player beyond its sight, then burrows`() {
        val player = hunt()
        SpiderConfig.data.silentPursuitChance = 1.0
        Game.tick(400)
        // With shadowing certain, after 400 ticks it holds 40 to 52 blocks off, past the 30-block
        // phase-1 detection radius.
        assertTrue(Game.horizontalDistance(player, Game.creature().position) in 40.0..52.0)
        Game.tickUntil(400) { AppState.creature == null }
        assertTrue(GameMaster.hasPendingRespawn())
    }

    @Test
    fun `a creature that lost its prey slinks away and returns behind a player after the cooldown`() {
        val player = hunt()
        // After 10 ticks without prey it leaves; with the player 300 blocks off that happens
        // within 30 ticks.
        SpiderConfig.data.despawnAfterLostTicks = 10
        SpiderConfig.data.respawnCooldownTicks = 40
        player.method_5814(0.5, 64.0, 300.5)
        Game.tickUntil(30) { AppState.creature == null }
        assertEquals("The creature slinks back into the dark...", Game.lastMessage())
        // The 40-tick cooldown still holds 30 ticks later, and the creature returns within 20
        // more.
        Game.tick(30)
        assertNull(AppState.creature)
        Game.tickUntil(20) { AppState.creature != null }
        val creature = Game.creature()
        // It comes back 20 to 30 blocks away at a lower z than the player, behind a player facing
        // +z at yaw 0.
        assertTrue(Game.horizontalDistance(player, creature.position) in 19.5..30.5)
        assertTrue(creature.position.z < player.method_23321())
    }

    @Test
    fun `a pending respawn is dropped when hunting stops or a creature exists`() {
        hunt()
        SpiderConfig.data.respawnCooldownTicks = 5
        // Despawning by hand queues a respawn 5 ticks out.
        GameMaster.despawn(Game.creature())
        // Turning hunting off drops it: after 10 ticks nothing came and nothing is pending.
        Game.command("spider hunt off")
        Game.tick(10)
        assertNull(AppState.creature)
        assertFalse(GameMaster.hasPendingRespawn())

        Game.command("spider summon")
        GameMaster.despawn(Game.creature())
        // A summon while a respawn is pending also drops it, so the summoned creature is still
        // there 10 ticks later.
        Game.command("spider summon")
        val summoned = Game.creature()
        Game.tick(10)
        assertSame(summoned, AppState.creature)
        assertFalse(GameMaster.hasPendingRespawn())
    }

    @Test
    fun `only living survival players and dry land mobs are prey, and only a facing shield blocks`() {
        val player = hunt()
        assertTrue(isHuntable(player))
        // Creative and spectator players are not prey; each mode is switched back before the next
        // check.
        player.setCreative(true)
        assertFalse(isHuntable(player))
        player.setCreative(false)
        player.setSpectator(true)
        assertFalse(isHuntable(player))
        player.setSpectator(false)

        val cow = Game.spawn(class_1299.field_6085, 10.5, 64.0, 10.5)
        assertTrue(isHuntableMob(cow))
        // field_6114 and field_6118 are not prey.
        assertFalse(isHuntableMob(Game.spawn(class_1299.field_6114, 12.5, 64.0, 10.5)))
        assertFalse(isHuntableMob(Game.spawn(class_1299.field_6118, 14.5, 64.0, 10.5)))
        // Nor is the creature's own decoy, which exists only after a tick.
        assertFalse(isHuntableMob(Game.creature().also { Game.tick() }.decoy.entity!!))
        // Putting field_10382 into the cow's block stops it counting as prey.
        Game.world.method_8501(class_2338(10, 64, 10), class_2246.field_10382.method_9564())
        assertFalse(isHuntableMob(cow))

        val creature = Game.creature()
        assertFalse(isShielding(player, creature))
        player.setBlocking(true)
        // A shield counts only while blocking and facing the creature at +z; yaw 180 turns the
        // player away.
        assertTrue(isShielding(player, creature))
        player.method_36456(180f)
        assertFalse(isShielding(player, creature))

        // At zero health even a survival player is not prey.
        player.method_6033(0f)
        assertFalse(isHuntable(player))
    }

    @Test
    fun `the breaker wears blocks down by stages, skips fluids, unbreakable and too hard ones, and stops after coasting`() {
        Game.startEmpty()
        Game.command("spider summon")
        Game.command("spider hunt off")
        Game.tick()
        val world = Game.world
        val stone = class_2338(1, 64, 0)
        val water = class_2338(1, 65, 0)
        val bedrock = class_2338(1, 64, 1)
        world.method_8501(stone, class_2246.field_10340.method_9564())
        world.method_8501(water, class_2246.field_10382.method_9564())
        world.method_8501(bedrock, class_2246.field_9987.method_9564())
        // The limit of 150 lets stone through, so bedrock is skipped for being unbreakable, not
        // for being too hard.
        SpiderConfig.data.maxBlockHardness = 150.0
        val ahead = Vector(1.0, 0.0, 0.0)
        // The breaker is ticked by hand; the first argument says digging is wanted and the second
        // gives the direction.
        val breaker = BlockBreaker(Game.creature())
        repeat(3) { breaker.tick(true, ahead) }
        // Stone (hardness 1.5) takes 7 ticks: after 3 it shows stage 3 * 10 / 7.
        assertEquals(4, world.breakingProgress(stone))
        // Four more ticks make the seven stone needs, while water and bedrock stay as they are and
        // show no progress, -1.
        repeat(4) { breaker.tick(true, ahead) }
        assertTrue(world.method_8320(stone).method_26215())
        assertEquals(class_2246.field_10382, world.method_8320(water).method_26204())
        assertEquals(class_2246.field_9987, world.method_8320(bedrock).method_26204())
        assertEquals(-1, world.breakingProgress(water))
        assertEquals(-1, world.breakingProgress(bedrock))

        // A limit of 1.0 rules out stone at 1.5 but lets leaves through.
        SpiderConfig.data.maxBlockHardness = 1.0
        SpiderConfig.data.ticksPerHardness = 200.0
        val leaves = class_2338(1, 65, 1)
        world.method_8501(stone, class_2246.field_10340.method_9564())
        world.method_8501(leaves, class_2246.field_10503.method_9564())
        val second = BlockBreaker(Game.creature())
        // The first tick starts the leaves at stage 0 and leaves the stone untouched.
        second.tick(true, ahead)
        assertEquals(-1, world.breakingProgress(stone))
        assertEquals(0, world.breakingProgress(leaves))
        // Leaves take the 40-tick cap; the work coasts 25 ticks after digging stops being wanted.
        repeat(24) { second.tick(false, null) }
        assertTrue(world.breakingProgress(leaves) > 0)
        second.tick(false, null)
        // The 25th idle tick ends the coast after 26 ticks of work, short of 40, so progress is
        // cleared, the breaker stops and the leaves stay.
        assertEquals(-1, world.breakingProgress(leaves))
        assertFalse(second.isWorking)
        assertEquals(class_2246.field_10503, world.method_8320(leaves).method_26204())
    }
}
