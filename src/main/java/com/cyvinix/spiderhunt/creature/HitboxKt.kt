package com.cyvinix.spiderhunt.creature

/**
 * Command tag on the hitbox entity.
 */
const val HITBOX_TAG = "spiderhunt.hitbox"
