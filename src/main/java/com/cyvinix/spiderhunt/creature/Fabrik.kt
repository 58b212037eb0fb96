package com.cyvinix.spiderhunt.creature

import com.cyvinix.spiderhunt.utilities.Vector

/**
 * FABRIK, forward and backward reaching inverse kinematics.
 */
object Fabrik {

    private const val ITERATIONS = 8
    private const val TOLERANCE_SQUARED = 0.0001 // 0.01 blocks

    /**
     * Moves [joints] in place.
     *
     * [joints] the chain in world space, its first joint is pinned to [root], the rest are free.
     * [lengths] length of the segment leading into each joint, size 1 smaller than the chain. [lengths][i] connects joint[i] to joint[i + 1].
     * [target] where the tip should end up.
     * [kneeOffset] world space offset applied to the middle joints, the bend lift.
     */
    fun solve(joints: List<Vector>, lengths: List<Double>, root: Vector, target: Vector, kneeOffset: Vector) {
        // The first joint is pinned to root.
        joints.first().copy(root)
        val reach = lengths.sum()
        val direction = target.clone().subtract(root)

        // out of reach, point the whole chain at the target
        if (direction.length() >= reach) {
            val heading = direction.normalize()
            val cursor = root.clone()
            for (i in 1 until joints.size) {
                cursor.add(heading.clone().multiply(lengths[i - 1]))
                joints[i].copy(cursor)
            }
            return
        }

        // lift the middle joints, falling off toward the tip
        for (i in 1 until joints.size - 1) {
            // With 4 joints, joint 1 gets the full offset and joint 2 half.
            val falloff = 1.0 - (i - 1).toDouble() / (joints.size - 2)
            joints[i].add(kneeOffset.clone().multiply(falloff))
        }

        // At most 8 rounds, ending after a forward pass, so the root is exact and the tip may be
        // off.
        repeat(ITERATIONS) {
            // backward, the tip lands on the target
            joints.last().copy(target)
            for (i in joints.size - 2 downTo 0) pull(joints[i], joints[i + 1], lengths[i])
            // forward, the root goes back through the anchor
            joints.first().copy(root)
            for (i in 1 until joints.size) pull(joints[i], joints[i - 1], lengths[i - 1])

            if (joints.last().distanceSquared(target) < TOLERANCE_SQUARED) return
        }
    }

    private fun pull(joint: Vector, anchor: Vector, length: Double) {
        val stretch = joint.clone().subtract(anchor)
        val distance = stretch.length()
        if (distance < 1e-9) {
            // Coincident joints have no direction, so the joint goes straight up by length.
            joint.copy(anchor).add(Vector(0.0, length, 0.0))
            return
        }
        // Keeps the direction from anchor and sets the distance to length.
        joint.copy(anchor).add(stretch.multiply(length / distance))
    }
}
