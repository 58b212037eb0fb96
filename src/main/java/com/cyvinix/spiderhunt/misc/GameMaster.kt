/*
 * Despawning and delayed respawning of the hunt creature. despawn() announces the exit, plays
 * effects, stores the world and a cooldown, then clears AppState.creature. tick() must be called
 * repeatedly: it counts the cooldown down, cancels if the hunt stopped or a creature already
 * exists, and at zero places a new creature 20 to 30 blocks behind a random qualifying target,
 * dropped onto the ground and facing that target.
 */
package com.cyvinix.spiderhunt.misc

import com.cyvinix.spiderhunt.AppState
import com.cyvinix.spiderhunt.creature.Creature
import com.cyvinix.spiderhunt.utilities.DOWN_VECTOR
import com.cyvinix.spiderhunt.utilities.Vector
import com.cyvinix.spiderhunt.utilities.playSound
import com.cyvinix.spiderhunt.utilities.raycastGround
import com.cyvinix.spiderhunt.utilities.spawnParticle
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random
import net.minecraft.class_2398
import net.minecraft.class_3218
import net.minecraft.class_3417

object GameMaster {
    private const val RESPAWN_MIN_DISTANCE = 20.0
    private const val RESPAWN_MAX_DISTANCE = 30.0

    /**
     * -1 means no respawn is pending, 0 means a spawn is due on this tick() call, and a positive
     * value counts the remaining calls.
     */
    private var respawnCooldown = -1
    private var respawnWorld: class_3218? = null

    /**
     * Passing 0 makes the very next tick() attempt the spawn.
     */
    fun despawn(creature: Creature, cooldownTicks: Int = SpiderConfig.data.respawnCooldownTicks) {
        Hunt.announce(creature, "The creature slinks back into the dark...")

        playSound(creature.world, creature.position, class_3417.field_14879, 1.2f, 0.5f)
        spawnParticle(creature.world, class_2398.field_11203, creature.position, 40, creature.scale * 0.8, creature.scale * 0.5, creature.scale * 0.8, 0.04)
        spawnParticle(creature.world, class_2398.field_11233, creature.position, 25, creature.scale * 0.6, creature.scale * 0.4, creature.scale * 0.6, 0.06)

        // Stored so tick() still knows where to spawn after AppState.creature is cleared.
        respawnWorld = creature.world
        respawnCooldown = cooldownTicks
        AppState.creature = null
    }

    fun tick() {
        if (respawnCooldown < 0) return

        // Cancels rather than spawning a second creature alongside an existing one.
        if (!Hunt.enabled || AppState.creature != null) {
            respawnCooldown = -1
            respawnWorld = null
            return
        }

        // For example, a cooldown of 3 is decremented by three calls, and the fourth call spawns.
        if (respawnCooldown > 0) {
            respawnCooldown--
            return
        }

        val world = respawnWorld
        if (world == null) {
            respawnCooldown = -1
            return
        }

        val targets = world.method_18456().filter { it.method_5805() && !it.method_7337() && !it.method_7325() }
        // With no qualifying target the cooldown stays at 0, so each later tick() retries.
        val target = targets.randomOrNull() ?: return

        // Pick a spot behind the player, slightly off to either side
        val yawRadians = Math.toRadians(target.method_36454().toDouble())
        // Unit vector in the horizontal plane; a yaw of 0 gives (0, 0, -1).
        val behind = Vector(sin(yawRadians), 0.0, -cos(yawRadians))
        // Random sideways offset of up to 0.7 radians either way.
        behind.rotateAroundY(Random.nextDouble(-0.7, 0.7))

        val distance = Random.nextDouble(RESPAWN_MIN_DISTANCE, RESPAWN_MAX_DISTANCE)
        val candidateX = target.method_23317() + behind.x * distance
        val candidateZ = target.method_23321() + behind.z * distance

        // The ray starts 16 above the target and runs 48 down, finding ground from 16 above to 32
        // below it; otherwise the target's height is used.
        val hit = raycastGround(world, Vector(candidateX, target.method_23318() + 16.0, candidateZ), DOWN_VECTOR, 48.0)
        val position = hit?.hitPosition ?: Vector(candidateX, target.method_23318(), candidateZ)

        // Yaw pointing from the spawn spot back toward the target.
        val yaw = Math.toDegrees(atan2(-(target.method_23317() - candidateX), target.method_23321() - candidateZ)).toFloat()
        val spawned = AppState.createCreature(world, position, yaw)

        playSound(world, spawned.position, class_3417.field_38068, 2.0f, 0.7f)

        // Cleared only after a successful spawn.
        respawnCooldown = -1
        respawnWorld = null
    }

    fun hasPendingRespawn() = respawnCooldown >= 0

    fun reset() {
        respawnCooldown = -1
        respawnWorld = null
    }
}
