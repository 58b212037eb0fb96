package com.cyvinix.spiderhunt.creature

import com.cyvinix.spiderhunt.utilities.Vector

/**
 * Segment lengths run hip to foot; group values are 0 or 1.
 */
class LimbPlan(
    /** Hip offset in body-local space. */
    val hip: Vector,
    /** Resting foot offset in body-local space. */
    val home: Vector,
    val segmentLengths: List<Double>,
    val walkGroup: Int,
    val gallopGroup: Int,
)
