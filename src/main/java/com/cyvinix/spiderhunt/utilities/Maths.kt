package com.cyvinix.spiderhunt.utilities

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sqrt

/** A fresh vector on every read, since callers change it in place. */
val UP_VECTOR get() = Vector(0.0, 1.0, 0.0)
val DOWN_VECTOR get() = Vector(0.0, -1.0, 0.0)

fun lerp(start: Double, end: Double, t: Double) = start + (end - start) * t
fun lerp(start: Float, end: Float, t: Float) = start + (end - start) * t

/** Moves [start] in place toward [end] by [t] and returns it. */
fun lerp(start: Vector, end: Vector, t: Double): Vector =
    start.add(end.clone().subtract(start).multiply(t))

/** Moves the receiver in place toward [target] by at most [maxDelta]. */
fun Vector.moveTowards(target: Vector, maxDelta: Double): Vector {
    val offset = target.clone().subtract(this)
    val distance = offset.length()
    if (distance <= maxDelta) return copy(target)
    return add(offset.multiply(maxDelta / distance))
}

@JvmName("moveVectorTowards") fun moveTowards(current: Vector, target: Vector, maxDelta: Double) = current.moveTowards(target, maxDelta)

fun toRadians(degrees: Float) = (degrees * PI / 180.0).toFloat()
fun Float.toDegrees() = (this * 180.0 / PI).toFloat()

/** Wraps [angle] in radians into -pi..pi. */
fun wrapAngle(angle: Float): Float {
    val full = (2 * PI).toFloat()
    var wrapped = angle % full
    if (wrapped > PI) wrapped -= full
    if (wrapped < -PI) wrapped += full
    return wrapped
}

fun Vector.horizontalDistance(other: Vector) = horizontalDistance(this, other)
@JvmName("horizontalDistanceBetween") fun horizontalDistance(a: Vector, b: Vector) = sqrt((a.x - b.x) * (a.x - b.x) + (a.z - b.z) * (a.z - b.z))

fun Vector.verticalDistance(other: Vector) = verticalDistance(this, other)
@JvmName("verticalDistanceBetween") fun verticalDistance(a: Vector, b: Vector) = abs(a.y - b.y)
