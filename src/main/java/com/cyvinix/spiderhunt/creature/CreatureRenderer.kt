/*
 * Each render call builds a fresh keyed group of pieces (one per body part, leg segment and knee)
 * and hands it to GroupEntityRenderer, to which close and owns also delegate. Every piece is
 * spawned at the creature's position, and its matrix carries the offset, so world joint positions
 * are made relative first. Pulse brightness is written into the model's parts and persists between
 * calls.
 */
package com.cyvinix.spiderhunt.creature

import com.cyvinix.spiderhunt.misc.SpiderConfig
import com.cyvinix.spiderhunt.utilities.GroupEntityRenderer
import com.cyvinix.spiderhunt.utilities.RenderEntityGroup
import com.cyvinix.spiderhunt.utilities.RenderPiece
import com.cyvinix.spiderhunt.utilities.Vector
import java.io.Closeable
import kotlin.math.abs
import kotlin.math.sin
import net.minecraft.class_1297
import net.minecraft.class_8104
import org.joml.Matrix4f
import org.joml.Vector3f

/**
 * Draws one creature with display entities. The pieces are rebuilt on every call; the brightness pulse every 4th.
 */
class CreatureRenderer(val creature: Creature) : Closeable {

    private val displays = GroupEntityRenderer()
    private val model = CreatureModel(creature.layout.scale, SpiderConfig.data.cosmetic)

    private var ticks = 0

    fun render() {
        ticks++
        if (ticks % 4 == 0) {
            // a slow breathing pulse on the parts marked as pulsing
            val glow = (4 + 3 * sin(ticks * 0.05)).toInt().coerceIn(0, 8)
            // Glow stays within 1 to 7 because sin is within ±1, so coerceIn never clips; at ticks
            // 4, sin(0.2)≈0.199 gives 4.6, truncated to 4.
            for (body in model.bodyParts) {
                if (body.isPulse) {
                    body.brightness = class_8104(glow, 15)
                }
            }
        }

        // Keys are pairs: body parts use "body" first, segments an Int step second and knees the
        // string "knee", so no two pieces share a key.
        val pieces = RenderEntityGroup()
        val origin = creature.position
        // The creature's rotation is applied before each part's own matrix, so part matrices are
        // in body-local space.
        val rotation = Matrix4f().rotate(creature.bodyRotation())

        model.bodyParts.forEachIndexed { index, body ->
            pieces.add("body" to index, RenderPiece(
                creature.world,
                origin.clone(),
                body.block,
                Matrix4f(rotation).mul(body.matrix),
                body.brightness,
            ))
        }

        creature.limbs.forEachIndexed { limbIndex, limb ->
            val joints = limb.joints
            for (step in 0 until joints.size - 1) {
                val from = joints[step].clone().subtract(origin)
                val to = joints[step + 1].clone().subtract(origin)
                // Steps past the end of the model's segment list reuse its last entry: with 3
                // entries, step 4 uses index 2.
                val mesh = step.coerceAtMost(model.getLegSegmentBlocks().size - 1)
                pieces.add(limbIndex to step, RenderPiece(
                    creature.world,
                    origin.clone(),
                    model.getLegSegmentBlocks()[mesh],
                    boxBetween(from, to, model.legSegmentThickness[mesh]),
                    model.legSegmentBrightness[mesh],
                ))
            }

            // joint one is the knee
            val knee = joints[1].clone().subtract(origin)
            val size = model.kneeSize.toFloat()
            pieces.add(limbIndex to "knee", RenderPiece(
                creature.world,
                origin.clone(),
                model.kneeBlock,
                Matrix4f().translate(knee.toVector3f()).scale(size, size, size).translate(-0.5f, -0.5f, -0.5f),
                model.kneeBrightness,
            ))
        }

        displays.render(pieces)
    }

    /**
     * Maps a unit cube onto the segment from [from] to [to]: long axis along +Z, [thickness] wide across.
     */
    private fun boxBetween(from: Vector, to: Vector, thickness: Double): Matrix4f {
        val direction = to.clone().subtract(from)
        val length = direction.length().toFloat()
        val girth = thickness.toFloat()

        val heading = direction.toVector3f()
        // A zero-length segment gets a +Z heading instead of normalizing a zero vector; the up
        // vector switches to +Z near vertical so it is never parallel to the heading.
        if (length < 1e-5f) heading.set(0f, 0f, 1f) else heading.normalize()
        val up = if (abs(heading.y) > 0.95f) Vector3f(0f, 0f, 1f) else Vector3f(0f, 1f, 0f)

        // +Z is turned onto the heading, and the -0.5 shift centres the cross-section on the line
        // while the box starts at from: from (0,0,0) to (0,0,2) with thickness 0.2 gives x
        // -0.1..0.1, z 0..2.
        return Matrix4f()
            .translate(from.toVector3f())
            .rotateTowards(heading, up)
            .scale(girth, girth, length.coerceAtLeast(0.0001f))
            .translate(-0.5f, -0.5f, 0f)
    }

    override fun close() = displays.close()

    /** Whether [entity] is one of our displays. */
    fun owns(entity: class_1297): Boolean = displays.owns(entity)
}
