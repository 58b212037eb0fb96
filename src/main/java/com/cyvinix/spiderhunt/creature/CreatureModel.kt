/*
 * Builds the block-based look of a creature at a given scale, where each Part pairs a block state
 * with a transform matrix, an optional brightness and a pulse flag. The constructor picks a style
 * and, in one pass, fills the leg segment blocks, the knee block and the body part list. Leg
 * thickness and knee size depend only on scale, not on style. The matrices are built once here,
 * while Part's block and brightness stay writable for later changes.
 */
package com.cyvinix.spiderhunt.creature

import net.minecraft.class_2246
import net.minecraft.class_2680
import net.minecraft.class_8104

import org.joml.Matrix4f

class CreatureModel(scale: Double, style: String) {
    /**
     * block and brightness are var so they can be swapped after construction; matrix is a val
     * reference, but a JOML Matrix4f can still be changed in place.
     */
    class Part(var block: class_2680, val matrix: Matrix4f, var brightness: class_8104? = null, val isPulse: Boolean = false)

    private val legSegmentBlocks: List<class_2680>
    val legSegmentBrightness: List<class_8104?>
/**
 * One width per leg segment, in order; at scale 2.0 these become 0.32, 0.23 and 0.12.
 */
val legSegmentThickness = listOf(0.16, 0.115, 0.06).map { it * scale }
val kneeBlock: class_2680
val kneeBrightness: class_8104?
val kneeSize = 0.15 * scale
val bodyParts: List<Part>

    fun getLegSegmentBlocks(): List<class_2680> = legSegmentBlocks

    private fun box(s: Float, block: class_2680, cx: Float, cy: Float, cz: Float, sx: Float, sy: Float, sz: Float, rx: Float = 0f, ry: Float = 0f, rz: Float = 0f, brightness: class_8104? = null, isPulse: Boolean = false): Part {
        // JOML applies these steps to points from right to left: a unit cube from 0 to 1 is first
        // centred on the origin, then sized, rotated in radians and moved to the scaled centre.
        // For example, with s = 1, centre y = 0.12 and size 0.95, the box spans ±0.475 around y =
        // 0.12 before rotation.
        val matrix = Matrix4f().translate(cx * s, cy * s, cz * s).rotateXYZ(rx, ry, rz).scale(sx * s, sy * s, sz * s).translate(-0.5f, -0.5f, -0.5f)
        return Part(block, matrix, brightness, isPulse)
    }

    companion object {
        val STYLES = listOf("husk", "widow")
    }

    init {
        val s = scale.toFloat()
        // Only a name that lowercases to "widow" selects the first branch; every other string,
        // "husk" included, falls to else. Both branches must assign every val, since none has an
        // initialiser.
        when (style.lowercase()) {
            "widow" -> {
                val plate = class_2246.field_23869.method_9564()
                val shell = class_2246.field_23873.method_9564()
                val carapace = class_2246.field_10123.method_9564()
                // The third leg segment uses the same block as the stingers further down.
                legSegmentBlocks = listOf(plate, shell, class_2246.field_23151.method_9564())
                legSegmentBrightness = listOf(null, null, null)
                kneeBlock = carapace
                kneeBrightness = null

                bodyParts = buildList {
                    add(box(s, plate, 0f, 0.05f, 0.15f, 0.78f, 0.48f, 0.88f))
                    add(box(s, carapace, 0f, 0.30f, 0.10f, 0.52f, 0.24f, 0.62f, ry = 0.10f))
                    add(box(s, shell, 0f, -0.22f, 0.10f, 0.50f, 0.16f, 0.70f))
                    // Negative z places the larger boxes toward the back of the body.
                    add(box(s, plate, 0f, 0.30f, -1.00f, 1.15f, 0.95f, 1.25f, rx = -0.15f))
                    add(box(s, carapace, 0f, 0.52f, -1.05f, 0.78f, 0.60f, 0.85f, rx = -0.15f, ry = 0.4f))
                    // This box and the next mirror each other, with x and ry flipped in sign.
                    add(box(s, plate, 0.35f, 0.12f, -0.90f, 0.50f, 0.50f, 0.60f, ry = 0.5f))
                    add(box(s, plate, -0.35f, 0.12f, -0.90f, 0.50f, 0.50f, 0.60f, ry = -0.5f))
                    // üst çene / burun
                    add(box(s, plate, 0f, -0.02f, 0.68f, 0.44f, 0.34f, 0.42f, rx = 0.10f))
                    // eyes at full brightness
                    val eyeBlock = class_2246.field_10002.method_9564()
                    add(box(s, eyeBlock, 0.10f, 0.10f, 0.88f, 0.10f, 0.10f, 0.07f, brightness = class_8104(15, 15)))
                    add(box(s, eyeBlock, -0.10f, 0.10f, 0.88f, 0.10f, 0.10f, 0.07f, brightness = class_8104(15, 15)))
                    add(box(s, eyeBlock, 0.21f, 0.04f, 0.84f, 0.06f, 0.06f, 0.06f, brightness = class_8104(15, 15)))
                    add(box(s, eyeBlock, -0.21f, 0.04f, 0.84f, 0.06f, 0.06f, 0.06f, brightness = class_8104(15, 15)))
                    add(box(s, eyeBlock, 0.05f, 0.19f, 0.86f, 0.05f, 0.05f, 0.05f, brightness = class_8104(15, 15)))
                    add(box(s, eyeBlock, -0.05f, 0.19f, 0.86f, 0.05f, 0.05f, 0.05f, brightness = class_8104(15, 15)))
                    // fangs
                    val fangBlock = class_2246.field_10166.method_9564()
                    // The fangs are mirrored in x and rz, while rx stays shared so both tilt the
                    // same way.
                    add(box(s, fangBlock, 0.11f, -0.24f, 0.82f, 0.08f, 0.26f, 0.08f, rx = 0.35f, rz = 0.20f))
                    add(box(s, fangBlock, -0.11f, -0.24f, 0.82f, 0.08f, 0.26f, 0.08f, rx = 0.35f, rz = -0.20f))
                    val stinger = class_2246.field_23151.method_9564()
                    // The stingers mirror each other the same way, with x and rz flipped and rx
                    // kept.
                    add(box(s, stinger, 0.20f, 0.68f, -0.90f, 0.09f, 0.42f, 0.09f, rx = -0.4f, rz = -0.3f))
                    add(box(s, stinger, -0.20f, 0.68f, -0.90f, 0.09f, 0.42f, 0.09f, rx = -0.4f, rz = 0.3f))
                }
            }
            else -> {
                legSegmentBlocks = listOf(class_2246.field_27114.method_9564(), class_2246.field_27165.method_9564(), class_2246.field_10166.method_9564())
                legSegmentBrightness = listOf(null, null, null)
                kneeBlock = class_2246.field_10166.method_9564()
                kneeBrightness = null
                bodyParts = buildList {
                    // Positional arguments after the three sizes fill rx, ry and rz in order, so
                    // these boxes are tilted on x and y, and the third one on z as well.
                    add(box(s, class_2246.field_27114.method_9564(), 0f, 0.12f, 0f, 0.95f, 0.95f, 0.95f, 0.5f, 0.785f))
                    add(box(s, class_2246.field_10166.method_9564(), 0f, 0f, 0.85f, 0.55f, 0.55f, 0.55f, 0.6f, 0.785f))
                    add(box(s, class_2246.field_27165.method_9564(), 0f, 0.28f, -1.0f, 1.2f, 1.2f, 1.2f, 0.35f, 0.785f, 0.15f))
                    // This is the only part in either style with isPulse set; it carries
                    // brightness (3, 15).
                    add(box(s, class_2246.field_10114.method_9564(), 0f, -0.18f, -0.4f, 0.55f, 0.55f, 0.55f, 0.785f, 0.6f, 0.0f, brightness = class_8104(3, 15), isPulse = true))
                }
            }
        }
    }
}
