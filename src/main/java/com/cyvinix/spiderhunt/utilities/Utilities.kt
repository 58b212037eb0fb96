package com.cyvinix.spiderhunt.utilities

import com.cyvinix.spiderhunt.compat.SpiderCompat
import java.io.Closeable
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import net.minecraft.class_1297
import net.minecraft.class_1299
import net.minecraft.class_239
import net.minecraft.class_2394
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_3414
import net.minecraft.class_3419
import net.minecraft.class_3481
import net.minecraft.class_3959
import net.minecraft.class_6880
import net.minecraft.class_8043

/** Runs [task] once after [delay] ticks (at least one). */
fun runLater(delay: Long, task: () -> Unit) =
    Scheduler.schedule(delay, -1L) { task() }

/** Runs [task] every [period] ticks after an initial [delay], receiving its own handle. */
fun interval(delay: Long, period: Long, task: (Closeable) -> Unit) =
    Scheduler.schedule(delay, period.coerceAtLeast(1L), task)

/** Runs [task] every tick, receiving its own handle. */
fun onTick(task: (Closeable) -> Unit) =
    interval(0L, 1L, task)

/** One marker entity per world, used as the shape context for raycasts. */
private val shapeContextEntities = WeakHashMap<class_3218, WeakReference<class_1297>>()

/**
 * Weak keys let a dropped world's entry go; the marker holds its world, so it is held weakly too,
 * and made again once collected. The marker is created here but never added to the world.
 */
private fun shapeContextEntity(world: class_3218): class_1297 =
    shapeContextEntities[world]?.get() ?: SpiderCompat.create(class_1299.field_33456, world)!!.also {
        shapeContextEntities[world] = WeakReference(it)
    }

/**
 * Traces [direction] from [position] up to [maxDistance], returning the first solid-ground hit.
 */
fun raycastGround(
    world: class_3218,
    position: Vector,
    direction: Vector,
    maxDistance: Double,
    ignorePassable: Boolean = false,
): RayTraceResult? {
    // Zero, NaN or non-positive input returns no hit before normalize would divide by zero.
    if (maxDistance <= 0.0 || direction.lengthSquared() == 0.0 || direction.lengthSquared().isNaN()) {
        return null
    }
    val dir = direction.clone().normalize()
    var start = position.toVec3d()
    var remaining = maxDistance
    var guard = 0
    // At most six traces run, so at most five leaf blocks are skipped.
    while (remaining > 0 && guard++ < 6) {
        val end = start.method_1031(dir.x * remaining, dir.y * remaining, dir.z * remaining)
        val hit = world.method_17742(
            class_3959(
                start,
                end,
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348,
                shapeContextEntity(world),
            )
        )
        // Any result type other than field_1332 ends the trace with no hit.
        if (hit.method_17783() != class_239.class_240.field_1332) return null
        if (!ignorePassable || !world.method_8320(hit.method_17777()).method_26164(class_3481.field_15503)) {
            return RayTraceResult(hit.method_17784().toVector())
        }
        // Leaves passed: restart just past the far side of the leaf block, so it is not hit again.
        val at = hit.method_17784()
        val leaves = hit.method_17777()
        val past = minOf(
            toFarSide(at.field_1352, dir.x, leaves.method_10263()),
            toFarSide(at.field_1351, dir.y, leaves.method_10264()),
            toFarSide(at.field_1350, dir.z, leaves.method_10260()),
        ) + 0.001
        remaining -= (at.method_1022(start) + past)
        start = at.method_1031(dir.x * past, dir.y * past, dir.z * past)
    }
    return null
}

/** Distance along [direction] from [position] to the far side of the block that starts at [block] on one axis. */
private fun toFarSide(position: Double, direction: Double, block: Int): Double = when {
    direction > 0 -> (block + 1 - position) / direction
    direction < 0 -> (block - position) / direction
    else -> Double.POSITIVE_INFINITY
}

/**
 * Whether the point at [position] is on the ground along [downVector].
 */
fun isOnGround(world: class_3218, position: Vector, downVector: Vector = DOWN_VECTOR): Boolean {
    // Only a surface within 0.001 along downVector counts.
    return raycastGround(world, position, downVector, 0.001) != null
}

/**
 * Whether the straight segment between two points is unobstructed by solid ground.
 */
fun hasLineOfSight(world: class_3218, from: Vector, to: Vector): Boolean {
    val diff = to.clone().subtract(from)
    val distance = diff.length()
    // Coincident points count as visible without tracing.
    if (distance < 1.0e-6) return true
    return raycastGround(world, from, diff, distance) == null
}

@JvmName("worldHasLineOfSight") fun class_3218.hasLineOfSight(from: Vector, to: Vector) = hasLineOfSight(this, from, to)

fun resolveCollision(world: class_3218, position: Vector, direction: Vector): CollisionResult? {
    // The trace runs from one direction length back up to position. With position (0,5,0) and
    // direction (0,-2,0) it traces (0,7,0) to (0,5,0), and a hit at (0,6,0) gives an offset of
    // (0,1,0).
    val ray = raycastGround(
        world,
        position.clone().subtract(direction),
        direction,
        direction.length(),
    ) ?: return null
    return CollisionResult(ray.hitPosition.clone(), ray.hitPosition.clone().subtract(position))
}

/** Plays a sound from the world, audible to all nearby players. */
fun playSound(world: class_3218, position: Vector, sound: class_3414, volume: Float, pitch: Float) {
    world.method_43128(
        null,
        position.x, position.y, position.z,
        sound, class_3419.field_15254, volume, pitch,
    )
}

@JvmName("worldPlaySound") fun class_3218.playSound(position: Vector, sound: class_3414, volume: Float, pitch: Float) = playSound(this, position, sound, volume, pitch)

/** Plays a registry sound entry, audible to all nearby players. */
fun playSound(
    world: class_3218, position: Vector, sound: class_6880<class_3414>, volume: Float, pitch: Float,
) {
    world.method_43128(
        null,
        position.x, position.y, position.z,
        sound.comp_349(), class_3419.field_15254, volume, pitch,
    )
}

/** Spawns particles broadcast to nearby players. */
fun spawnParticle(
    world: class_3218, particle: class_2394, position: Vector,
    count: Int, offsetX: Double, offsetY: Double, offsetZ: Double, extra: Double,
) {
    world.method_14199(particle, position.x, position.y, position.z, count, offsetX, offsetY, offsetZ, extra)
}

@JvmName("worldSpawnParticle") fun class_3218.spawnParticle(
    particle: class_2394, position: Vector, count: Int, offsetX: Double, offsetY: Double, offsetZ: Double, extra: Double,
) = spawnParticle(this, particle, position, count, offsetX, offsetY, offsetZ, extra)

/** Whether the block at [position] is liquid. */
fun isLiquid(world: class_3218, position: Vector): Boolean =
    !world.method_8316(position.toBlockPos()).method_15769()

/** Whether the block at [position] has an empty collision shape. */
fun isPassable(world: class_3218, position: Vector): Boolean {
    val pos = position.toBlockPos()
    return world.method_8320(pos).method_26220(world, pos).method_1110()
}

/**
 * Like [isPassable], but leaves also count as passable.
 */
fun isBodyPassable(world: class_3218, position: Vector): Boolean {
    val pos = position.toBlockPos()
    val state = world.method_8320(pos)
    // Leaves pass whatever their collision shape.
    if (state.method_26164(class_3481.field_15503)) return true
    return state.method_26220(world, pos).method_1110()
}

/**
 * Shakes the player's camera by sending a hurt-tilt packet; stronger shakes repeat it after
 * 3 and 6 ticks.
 */
fun shakeCamera(player: class_3222, strength: Float) {
    // The first packet is sent at once. A strength above 0.9 also passes the 0.6 check, giving
    // three packets.
    player.field_13987.method_14364(class_8043(player))
    if (strength > 0.6f) {
        runLater(3) {
            // The player is checked when the delayed packet fires, not when it was scheduled.
            if (!player.method_31481()) {
                player.field_13987.method_14364(class_8043(player))
            }
        }
    }
    if (strength > 0.9f) {
        runLater(6) {
            if (!player.method_31481()) {
                player.field_13987.method_14364(class_8043(player))
            }
        }
    }
}
