package com.cyvinix.spiderhunt.creature

import net.minecraft.class_1282

/** Command tag on the decoy entity. */
const val DECOY_TAG = "spiderhunt.decoy"

/**
 * Damage source for the creature's attacks: a mob attack by the decoy, or generic damage when there is no decoy.
 */
fun Creature.attackDamageSource(): class_1282 {
    // Read once so the null check and the call see the same entity.
    val shell = decoy.entity
    return if (shell != null) world.method_48963().method_48812(shell) else world.method_48963().method_48830()
}

@JvmName("attackDamageSourceOf") fun attackDamageSource(creature: Creature) = creature.attackDamageSource()
