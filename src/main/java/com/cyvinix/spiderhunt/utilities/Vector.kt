/*
 * Wraps a mutable double vector with converters to and from the game's vector and block-position
 * types and JOML types. Arithmetic methods change the receiver in place and return it, so a chain
 * on a shared vector alters that vector; distanceSquared clones before subtracting for this
 * reason.
 */
package com.cyvinix.spiderhunt.utilities

import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import net.minecraft.class_2338
import net.minecraft.class_243
import org.joml.Quaternionf
import org.joml.Vector3d
import org.joml.Vector3f

/** Converts a [class_243] to a [Vector]. */
fun class_243.toVector(): Vector = Vector(field_1352, field_1351, field_1350)

/**
 * Plain-function form of the extension, named vectorOf for Java callers.
 */
@JvmName("vectorOf") fun toVector(vec: class_243): Vector = vec.toVector()

/**
 * A mutable 3D vector. The changing calls work on the receiver and return it; [clone] gives a copy.
 */
class Vector(@JvmField var x: Double = 0.0, @JvmField var y: Double = 0.0, @JvmField var z: Double = 0.0) {

    fun add(other: Vector) = apply { x += other.x; y += other.y; z += other.z }

    fun subtract(other: Vector) = apply { x -= other.x; y -= other.y; z -= other.z }

    fun multiply(factor: Double) = apply { x *= factor; y *= factor; z *= factor }

    // Divides by the length, so a zero vector gives NaN components.
    fun normalize() = multiply(1.0 / length())

    fun setY(y: Double) = apply { this.y = y }

    // Same as setY: changes the receiver rather than returning a copy.
    fun withY(y: Double) = setY(y)

    fun copy(other: Vector) = apply { x = other.x; y = other.y; z = other.z }

    /** Turns about the y axis the way [org.joml.Quaternionf.rotationY] does. */
    fun rotateAroundY(angle: Double) = apply {
        val c = cos(angle)
        val s = sin(angle)
        // Example: angle π/2 gives c=0 and s=1, turning (1,0,0) into (0,0,-1).
        val newX = c * x + s * z
        z = -s * x + c * z
        x = newX
    }

    fun rotateAroundY(angle: Float) = rotateAroundY(angle.toDouble())

    fun rotate(rotation: Quaternionf) = apply {
        val turned = rotation.transform(Vector3d(x, y, z))
        x = turned.x; y = turned.y; z = turned.z
    }

    fun clone() = Vector(x, y, z)

    fun lengthSquared() = x * x + y * y + z * z

    fun length() = sqrt(lengthSquared())

    fun distanceSquared(other: Vector) = clone().subtract(other).lengthSquared()

    fun distance(other: Vector) = sqrt(distanceSquared(other))

    fun dot(other: Vector) = x * other.x + y * other.y + z * other.z

    fun toVec3d() = class_243(x, y, z)

    fun toBlockPos(): class_2338 = class_2338.method_49637(x, y, z)

    // Narrows each component to Float, losing precision at large coordinates.
    fun toVector3f() = Vector3f(x.toFloat(), y.toFloat(), z.toFloat())

    override fun toString() = "($x, $y, $z)"
}
