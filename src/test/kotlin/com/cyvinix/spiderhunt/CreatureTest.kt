/*
 * Exercises the creature's body in a test server: walking on stepping legs while displays, the
 * hitbox and the decoy keep up; a launch that breaks blocks; damage through the decoy and the hurt
 * cooldown; the phase-5 death brood; and iron golems set on the decoy. Two tests work without a
 * creature: Fabrik.solve on a plain joint list, and raycastGround, including a check that it holds
 * no reference to the world it is given. Several tests turn hunting off after the summon, so the
 * creature moves only as the test makes it.
 */
package com.cyvinix.spiderhunt

import com.cyvinix.spiderhunt.creature.Fabrik
import com.cyvinix.spiderhunt.misc.Hunt
import com.cyvinix.spiderhunt.misc.SpiderConfig
import com.cyvinix.spiderhunt.misc.damageCreature
import com.cyvinix.spiderhunt.utilities.DOWN_VECTOR
import com.cyvinix.spiderhunt.utilities.Vector
import com.cyvinix.spiderhunt.utilities.raycastGround
import java.lang.ref.WeakReference
import kotlin.math.abs
import net.minecraft.class_1299
import net.minecraft.class_2246
import net.minecraft.class_2338
import net.minecraft.class_3218
import net.minecraft.class_8113
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class CreatureTest {
    @Test
    fun `the creature walks to its prey on stepping legs, drawn with displays that hitbox and decoy follow`() {
        val player = Game.startEmpty()
        // With shadowing ruled out, the creature closes in rather than holding its distance.
        SpiderConfig.data.silentPursuitChance = 0.0
        player.method_36457(20f)
        Game.command("spider summon")
        // The player moves to z -15.5, well behind the creature summoned near z 5, so it must walk
        // toward -z.
        player.method_5814(0.5, 64.0, -15.5)
        val creature = Game.creature()
        val start = creature.position.clone()
        val feet = creature.limbs.map { it.foot.clone() }
        Game.tick(120)

        // 120 ticks must carry it more than 4 blocks toward -z.
        assertTrue(creature.position.z < start.z - 4, "moved from $start to ${creature.position}")
        // Every foot must have moved more than a block.
        assertTrue(creature.limbs.withIndex().all { (i, limb) -> limb.foot.distance(feet[i]) > 1.0 })
        // Each planted foot that is not mid-step must sit exactly on the ground at y 64.
        assertTrue(creature.limbs.filter { it.grounded && !it.stepping }.all { abs(it.foot.y - 64.0) < 1e-6 })
        val displays = Game.modEntities().filterIsInstance<class_8113.class_8115>()
        // At least 18 + 8 × 4 = 50 displays, each owned by this creature.
        assertTrue(displays.size >= 18 + 8 * 4, "${displays.size} displays")
        assertTrue(displays.all { creature.ownsEntity(it) && !it.blockState.method_26215() })
        val hitbox = creature.hitbox.entity!!
        // The hitbox hangs 0.65 × scale below the position, so at scale 1 it sits 0.65 below.
        assertEquals(creature.position.y - 0.65 * creature.scale, hitbox.method_23318(), 1e-9)
        // The decoy keeps the creature's z.
        assertEquals(creature.position.z, creature.decoy.entity!!.method_23321(), 1e-9)
    }

    @Test
    fun `a jump smashes through the blocks in its way and the creature lands`() {
        Game.startEmpty()
        Game.command("spider summon")
        Game.command("spider hunt off")
        Game.tick()
        val creature = Game.creature()
        // The positions from (2,65,-1) to (2,66,2) make a stone wall two high and four wide across
        // the +x path.
        val wall = class_2338.method_10097(class_2338(2, 65, -1), class_2338(2, 66, 2)).toList()
        wall.forEach { Game.world.method_8501(it, class_2246.field_10340.method_9564()) }
        // The launch is mostly along +x with some lift.
        creature.launch(Vector(0.4, 0.3, 0.0))
        // tickUntil fails the test if the creature is still airborne after 60 ticks.
        Game.tickUntil(60) { !creature.isAirborne }
        assertTrue(creature.position.x > 2.0)
        // The block at (2,65,0) is cleared, so the creature broke through the wall.
        assertTrue(Game.world.method_8320(class_2338(2, 65, 0)).method_26215())
    }

    @Test
    fun `hits on the decoy from a living attacker hurt the creature and give it a grudge, the decoy takes none`() {
        val player = Game.startEmpty()
        Game.command("spider summon")
        Game.command("spider hunt off")
        Game.tick()
        val creature = Game.creature()
        val decoy = creature.decoy.entity!!
        val sources = Game.world.method_48963()
        // A hit from the first source leaves the creature at 60.
        assertFalse(decoy.method_5643(sources.method_48830(), 5f))
        assertEquals(60.0, creature.health)
        // A player's 5 takes it to 55 and makes that player the grudgeTarget; both calls return
        // false.
        assertFalse(decoy.method_5643(sources.method_48802(player), 5f))
        assertEquals(55.0, creature.health)
        assertEquals(player.method_5667(), creature.grudgeTarget)
        // The decoy's health stays at its maximum throughout.
        assertEquals(decoy.method_6063(), decoy.method_6032())
    }

    @Test
    fun `a hit lands only after the hurt cooldown and one that reaches exactly 0 kills`() {
        Game.startEmpty()
        Game.command("spider summon")
        Game.command("spider hunt off")
        Game.tick()
        val creature = Game.creature()
        creature.damageCreature(10.0)
        // The second 10 falls inside the hurt cooldown and is dropped, so health is 50 after one
        // counted hit.
        creature.damageCreature(10.0)
        assertEquals(50.0, creature.health)
        assertEquals(1, creature.hitCounter)
        Game.tick(10)
        // After 10 ticks a 50 hit brings the 50 left to exactly 0, which removes the creature.
        creature.damageCreature(50.0)
        assertNull(AppState.creature)
    }

    @Test
    fun `at phase 5 its death bursts webs and a brood of minis that hunt the player and die on their own health`() {
        val player = Game.startEmpty()
        player.method_36457(20f)
        Game.command("spider summon 5")
        Game.command("spider hunt off")
        Game.tick()
        val corpse = Game.creature().position.clone()
        // 1000 damage makes one hit on the hitbox entity fatal at phase 5.
        player.setAttackDamage(1000.0)
        player.method_7324(Game.creature().hitbox.entity!!)

        assertNull(AppState.creature)
        assertEquals("The creature has been slain! Its brood scatters from the corpse!", Game.lastMessage())
        // The brood is 3 to 5 minis.
        assertTrue(AppState.minis.size in 3..5)
        // A 17 × 13 × 17 box around the corpse, y 60 to 72, must hold at least one field_10343
        // block from the burst.
        val around = class_2338.method_10097(
            class_2338.method_49637(corpse.x - 8, 60.0, corpse.z - 8), class_2338.method_49637(corpse.x + 8, 72.0, corpse.z + 8),
        )
        assertTrue(around.any { Game.world.method_8320(it).method_26204() == class_2246.field_10343 })

        // The wait ends on the first tick the player's health drops below its maximum, so the loss
        // comes from that tick's bites alone.
        Game.tickUntil(400) { player.method_6032() < player.method_6063() }
        // Several minis may bite on the same tick; each takes the mini damage.
        assertEquals(0.0, (player.method_6063() - player.method_6032()).toDouble() % SpiderConfig.data.miniDamage, 1e-4)

        val mini = AppState.minis.first()
        // 20 damage is above the default mini health of 12, so one hit kills; the mini leaves
        // AppState.minis and loses its hitbox entity.
        player.setAttackDamage(20.0)
        player.method_7324(mini.hitbox.entity!!)
        assertFalse(mini in AppState.minis)
        assertNull(mini.hitbox.entity)
    }

    @Test
    fun `idle iron golems near a hunting creature are set on its decoy`() {
        val player = Game.startEmpty()
        Game.command("spider summon")
        Game.tick()
        val creature = Game.creature()
        // Golems 5 blocks either side and one 30 blocks off; only the idle near one should take
        // the decoy as target.
        val idle = Game.spawn(class_1299.field_6147, creature.position.x + 5, 64.0, creature.position.z)
        val busy = Game.spawn(class_1299.field_6147, creature.position.x - 5, 64.0, creature.position.z)
        // This golem already has the player as target and must keep it.
        busy.method_5980(player)
        val far = Game.spawn(class_1299.field_6147, creature.position.x + 30, 64.0, creature.position.z)
        // The idle golem must get its target within 21 ticks.
        Game.tickUntil(21) { idle.method_5968() != null }
        assertSame(creature.decoy.entity, idle.method_5968())
        assertSame(player, busy.method_5968())
        assertNull(far.method_5968())
        // Setting the golems on the decoy leaves hunting on.
        assertTrue(Hunt.enabled)
    }

    @Test
    fun `fabrik puts the tip on a target in reach and stretches the chain toward one out of reach`() {
        // Three joints one unit apart straight up from the origin, so the chain reaches 2 units.
        val joints = listOf(Vector(), Vector(0.0, 1.0, 0.0), Vector(0.0, 2.0, 0.0))
        val lengths = listOf(1.0, 1.0)
        // (1,1,0) is √2 ≈ 1.41 from the root, within reach, so the tip lands on it while links
        // stay 1 long and the root stays put.
        Fabrik.solve(joints, lengths, Vector(), Vector(1.0, 1.0, 0.0), Vector(0.0, 0.4, 0.0))
        assertTrue(joints.last().distance(Vector(1.0, 1.0, 0.0)) < 0.01)
        assertEquals(1.0, joints[0].distance(joints[1]), 1e-6)
        assertEquals(0.0, joints[0].length())

        // The same joints aimed at (5,0,0), out of reach, stretch straight along +x to x 1 and 2
        // at y 0.
        Fabrik.solve(joints, lengths, Vector(), Vector(5.0, 0.0, 0.0), Vector(0.0, 0.4, 0.0))
        assertEquals(1.0, joints[1].x, 1e-9)
        assertEquals(2.0, joints[2].x, 1e-9)
        assertEquals(0.0, joints[2].y, 1e-9)
    }

    @Test
    fun `a ground raycast stops on leaves unless asked to pass them`() {
        Game.startEmpty()
        // A leaves block at y 70 has its top at 71, where the first ray from y 80 stops; a ray
        // that passes leaves reaches the ground top at 64.
        Game.world.method_8501(class_2338(0, 70, 0), class_2246.field_10503.method_9564())
        val from = Vector(0.5, 80.0, 0.5)
        assertEquals(71.0, raycastGround(Game.world, from, DOWN_VECTOR, 30.0)!!.hitPosition.y, 1e-9)
        assertEquals(64.0, raycastGround(Game.world, from, DOWN_VECTOR, 30.0, true)!!.hitPosition.y, 1e-9)
        // A 5-block ray from y 80 ends at 75, above everything, and finds nothing.
        assertNull(raycastGround(Game.world, from, DOWN_VECTOR, 5.0))
        // A second leaves block at 69 is passed as well.
        Game.world.method_8501(class_2338(0, 69, 0), class_2246.field_10503.method_9564())
        assertEquals(64.0, raycastGround(Game.world, from, DOWN_VECTOR, 30.0, true)!!.hitPosition.y, 1e-9)

        // The world is held only by a WeakReference, so if it is still there after up to 10
        // collections, the raycast kept it.
        val dropped = raycastInWorldOfItsOwn(from)
        repeat(10) { if (dropped.get() != null) System.gc() }
        assertNull(dropped.get())
    }

    /** Raycasts in a world that nothing else keeps, so the raycast alone could hold on to it. */
    private fun raycastInWorldOfItsOwn(from: Vector) =
        WeakReference(class_3218(Game.server, Game.world.method_27983()).also { raycastGround(it, from, DOWN_VECTOR, 30.0) })
}
