/*
 * An immutable pair of vectors, a position and an offset, compared by value.
 */
package com.cyvinix.spiderhunt.utilities

data class CollisionResult(
    val position: Vector,
    val offset: Vector,
)
