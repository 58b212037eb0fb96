package com.cyvinix.spiderhunt.utilities

import net.minecraft.class_2680
import net.minecraft.class_3218
import net.minecraft.class_8104
import org.joml.Matrix4f

/**
 * One drawn part: a [block] at a world [position] in a [world], transformed by [matrix],
 * with an optional [brightness] override.
 */
class RenderPiece(
    val world: class_3218,
    val position: Vector,
    val block: class_2680,
    val matrix: Matrix4f,
    val brightness: class_8104? = null,
)
