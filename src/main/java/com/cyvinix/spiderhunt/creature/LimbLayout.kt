package com.cyvinix.spiderhunt.creature

import com.cyvinix.spiderhunt.utilities.Vector

/**
 * Leg geometry and movement tuning for a creature, scaled by [scale].
 */
class LimbLayout(val scale: Double, val speedBoost: Double = 1.0) {

    /** One row of legs: hip forward offset, foot outward offset, foot home forward offset, reach factor. */
    private class Row(val hipZ: Double, val out: Double, val homeZ: Double, val reach: Double)

    val limbs: List<LimbPlan> = buildList {
        val rows = listOf(
            Row(+0.50, 1.05, +1.10, 1.00),   // front
            Row(+0.20, 1.40, +0.40, 1.00),   // mid
            Row(-0.15, 1.40, -0.45, 1.05),   // rear
            Row(-0.50, 1.10, -1.25, 1.15),   // back
        )
        /**
         * Each row adds the +1 side first, then -1, giving eight plans.
         */
        rows.forEachIndexed { rowIndex, row ->
            for (side in listOf(+1.0, -1.0)) {
                val sideIndex = if (side > 0) 0 else 1
                val hip = Vector(side * 0.30, 0.05, row.hipZ).multiply(scale)
                val home = Vector(side * row.out, 0.0, row.homeZ).multiply(scale)
                // Base total 2.35, times the row's reach factor and scale.
                val segs = listOf(0.85, 0.85, 0.65).map { it * row.reach * scale }
                // walking alternates groups across rows and sides; galloping pairs front legs against rear legs
                val walk = (rowIndex + sideIndex) % 2
                // Front and mid rows (hipZ > 0) gallop together against rear and back.
                val gallop = if (row.hipZ > 0) 0 else 1
                add(LimbPlan(hip, home, segs, walk, gallop))
            }
        }
    }

    // --- movement / posture tuning (blocks-per-tick, radians, ticks) ---
    val walkSpeed = 0.16 * scale * speedBoost
    val gallopSpeed = 0.42 * scale * speedBoost
    val acceleration = 0.022 * scale * speedBoost
    val walkTurnRate = 0.09f
    val gallopTurnRate = 0.16f
    val rideHeight = 1.0 * scale            // how far above the ground the body is carried
    val heightLerp = 0.22
    val tiltLerp = 0.15f
    val gravity = 0.08

    val walkStepTrigger = 0.5 * scale       // foot displacement that triggers a step
    val gallopStepTrigger = 1.5 * scale
    val walkStepTicksMin = 4
    val walkStepTicksMax = 9
    val gallopStepTicksMin = 4
    val gallopStepTicksMax = 7
    val walkStepLift = 0.3 * scale
    val gallopStepLift = 0.7 * scale
    /**
     * Taken from the first limb (reach 1.0): 2.35 × 0.95 = 2.2325 × scale; longer rear legs share
     * this limit.
     */
    val maxReach = limbs.first().segmentLengths.sum() * 0.95
}
