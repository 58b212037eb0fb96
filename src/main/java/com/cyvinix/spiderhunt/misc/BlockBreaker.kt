package com.cyvinix.spiderhunt.misc

import com.cyvinix.spiderhunt.creature.Creature
import com.cyvinix.spiderhunt.utilities.Vector
import net.minecraft.class_2338
import java.io.Closeable
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Lets the creature dig through blocks in its way. Instead of breaking blocks instantly it wears them down
 * gradually: the crack overlay advances stage by stage like a player digging, and the block only breaks for real
 * at the end. Blocks that are unbreakable, harder than the configured maximum or hold a fluid are left alone.
 *
 * Jobs are held in [jobs] across ticks and kept running for [COAST_TICKS] after digging stops being wanted.
 */
class BlockBreaker(val creature: Creature) : Closeable {
    /** One block being drilled. */
    private class Job(val totalTicks: Int) {
        var progressTicks = 0
    }

    private val jobs = LinkedHashMap<class_2338, Job>()
    private var scanCooldown = 0

    /** How long the spider keeps working after it has stopped wanting to dig. See [COAST_TICKS]. */
    private var coastTicks = 0

    /** True while the last scan chose to dig downward. */
    var diggingDown = false
        private set

    private val maxHardness get() = SpiderConfig.data.maxBlockHardness.toFloat()

    /** Game ticks per unit of block hardness. Higher = slower digging. */
    private val ticksPerHardness get() = SpiderConfig.data.ticksPerHardness

    /** How many blocks may be worked on at once; grows with the hunt phase. */
    private fun maxConcurrent(): Int = (2 * Hunt.phase - 2).coerceIn(2, 8)

    val isWorking get() = jobs.isNotEmpty()

    /**
     * Dig along [direction] through whatever sits there. Called every tick; [active] tells whether digging is
     * wanted right now. New blocks are looked for at most every few ticks.
     *
     * Running jobs keep going for [COAST_TICKS] after [active] turns false; after that all of them are dropped.
     */
    fun tick(active: Boolean, direction: Vector?) {
        if (active && direction != null) {
            // Refilled on every active tick, so the coast countdown only starts once digging stops
            // being wanted.
            coastTicks = COAST_TICKS
            if (scanCooldown > 0) scanCooldown--
            if (jobs.size < maxConcurrent() && scanCooldown <= 0) {
                // Decremented only on active ticks: a scan at tick N sets 4, and the next scan can
                // come at tick N+4. Scans also wait while all job slots are full.
                scanCooldown = 4
                scan(direction)
            }
        } else {
            if (coastTicks > 0) coastTicks--
            if (coastTicks <= 0) {
                // When coasting runs out, the remaining jobs are dropped along with their crack
                // overlays. Later idle ticks return here at once.
                if (jobs.isNotEmpty()) clear()
                return
            }
        }

        val world = creature.world
        // Finished positions are collected and removed after the loop, since removing from the map
        // while iterating it would throw ConcurrentModificationException.
        val finished = ArrayList<class_2338>()
        for ((pos, job) in jobs) {
            val state = world.method_8320(pos)

            // Gone or unbreakable while being worked on — abandon.
            if (state.method_26215() || state.method_26214(world, pos) < 0.0f) {
                // Passing -1 is the same call clear() uses to erase the damage stage.
                world.method_8517(fakeId(pos), pos, -1)
                finished.add(pos)
                continue
            }

            job.progressTicks++
            if (job.progressTicks >= job.totalTicks.coerceAtLeast(1)) {
                world.method_22352(pos, true)
                finished.add(pos)
            } else {
                // 0..9 — the client shows the matching crack overlay on this position.
                val stage = (job.progressTicks * 10 / job.totalTicks).coerceIn(0, 9)
                world.method_8517(fakeId(pos), pos, stage)
            }
        }
        finished.forEach { jobs.remove(it) }
    }

    /** Start digging whatever is in the way of [direction]. */
    private fun scan(direction: Vector) {
        val horizontal = sqrt(direction.x * direction.x + direction.z * direction.z)
        // Vertical when the climb steepens past 45 degrees, e.g. (1, 2, 0): 2 > 1.
        if (abs(direction.y) > horizontal) {
            // Mostly vertical: dig the floor below or the ceiling above the spider.
            diggingDown = direction.y < 0.0
            scanVertical(diggingDown)
        } else {
            // Mostly level: dig the wall ahead.
            diggingDown = false
            scanWall(direction)
        }
    }

    private fun scanWall(direction: Vector) {
        val world = creature.world
        val scale = creature.scale

        val heading = direction.clone().setY(0.0)
        // A near-zero level direction gives no heading for the corridor, so nothing is dug.
        if (heading.lengthSquared() < 1e-8) return
        heading.normalize()
        // Level perpendicular to the heading; its dot product gives a signed sideways offset.
        val right = Vector(heading.z, 0.0, -heading.x)
        // At scale 1 the corridor runs 0.3 to 1.9 ahead, is 2.2 wide and spans 0.8 above and below
        // the position.
        val halfWidth = 1.1 * scale
        val nearness = 0.3 * scale
        val farness = 1.9 * scale
        val minY = creature.position.y - 0.8 * scale
        val maxY = creature.position.y + 0.8 * scale

        // Square box reaching farness every way; the depth and lateral checks narrow it to the
        // corridor.
        val min = class_2338.method_49637(creature.position.x - farness, minY, creature.position.z - farness)
        val max = class_2338.method_49637(creature.position.x + farness, maxY, creature.position.z + farness)

        val candidates = ArrayList<Triple<class_2338, Float, Double>>()
        for (pos in class_2338.method_10097(min, max)) {
            // Only blocks inside the corridor ahead of the spider count.
            val rel = Vector(pos.method_10263() + 0.5 - creature.position.x, 0.0, pos.method_10260() + 0.5 - creature.position.z)
            val depth = rel.dot(heading)
            val lateral = rel.dot(right)
            if (depth < nearness || depth > farness) continue
            if (lateral < -halfWidth || lateral > halfWidth) continue
            val position = pos.method_10062()
            if (position in jobs) continue

            val state = world.method_8320(position)
            val hardness = state.method_26214(world, position)
            if (state.method_26215() || !state.method_26227().method_15769()) continue
            if (hardness < 0.0f || hardness > maxHardness) continue

            // Lower score is dug first, so sideways offset costs half as much as depth: 1.0 ahead
            // and 0.6 aside scores 1.3.
            candidates.add(Triple(position, hardness, depth + abs(lateral) * 0.5))
        }

        candidates.sortBy { it.third }
        for ((pos, hardness, _) in candidates) {
            // The cap is checked before each insert, so a scan fills only the free slots, nearest
            // first.
            if (jobs.size >= maxConcurrent()) break
            // Hardness 1.5 at 5 ticks per hardness gives 7 ticks. Hardness 0 is raised to 4 ticks,
            // and anything at 8 or more takes 40.
            val ticks = (hardness * ticksPerHardness).toInt().coerceIn(4, 40)
            jobs[pos] = Job(ticks)
        }
    }

    /**
     * Dig the floor below the spider (when [down]) or the ceiling above it, within a round column around it.
     * Nearer layers come first, then blocks nearer the column's centre.
     */
    private fun scanVertical(down: Boolean) {
        val world = creature.world
        val scale = creature.scale
        // A block centre within the creature's own column is at most about 0.71 away, so 0.9
        // always includes it.
        val reach = (0.9 * scale).coerceAtLeast(0.9)

        val topY: Double
        val bottomY: Double
        if (down) {
            topY = creature.position.y - creature.layout.rideHeight + 0.4
            bottomY = topY - 2.6
        } else {
            bottomY = creature.position.y + 0.6 * scale
            topY = bottomY + 2.4
        }
        val min = class_2338.method_49637(creature.position.x - reach, bottomY, creature.position.z - reach)
        val max = class_2338.method_49637(creature.position.x + reach, topY, creature.position.z + reach)

        val candidates = ArrayList<Triple<class_2338, Float, Double>>()
        for (pos in class_2338.method_10097(min, max)) {
            val dx = pos.method_10263() + 0.5 - creature.position.x
            val dz = pos.method_10260() + 0.5 - creature.position.z
            if (dx * dx + dz * dz > reach * reach) continue
            val position = pos.method_10062()
            if (position in jobs) continue

            val state = world.method_8320(position)
            val hardness = state.method_26214(world, position)
            if (state.method_26215() || !state.method_26227().method_15769()) continue
            if (hardness < 0.0f || hardness > maxHardness) continue

            val layerDistance = abs(pos.method_10264() + 0.5 - creature.position.y)
            // Layer distance dominates: an offset of 1 to the side adds only 0.2.
            candidates.add(Triple(position, hardness, layerDistance + (dx * dx + dz * dz) * 0.2))
        }

        candidates.sortBy { it.third }
        for ((pos, hardness, _) in candidates) {
            if (jobs.size >= maxConcurrent()) break
            jobs[pos] = Job((hardness * ticksPerHardness).toInt().coerceIn(4, 40))
        }
    }

    /** Erase all damage stages and forget all jobs. */
    private fun clear() {
        for (pos in jobs.keys) {
            creature.world.method_8517(fakeId(pos), pos, -1)
        }
        jobs.clear()
        diggingDown = false
    }

    /**
     * Breaking progress is keyed by an entity id per position. Setting the sign bit keeps these ids apart from
     * real (non-negative) entity ids.
     */
    private fun fakeId(pos: class_2338) = pos.hashCode() or (1 shl 31)

    override fun close() = clear()

    private companion object {
        /** Ticks of digging kept up after digging stops being wanted. */
        const val COAST_TICKS = 25
    }
}
