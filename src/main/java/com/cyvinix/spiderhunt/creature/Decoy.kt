package com.cyvinix.spiderhunt.creature

import com.cyvinix.spiderhunt.compat.SpiderCompat
import java.io.Closeable
import net.minecraft.class_1282
import net.minecraft.class_1297
import net.minecraft.class_1299
import net.minecraft.class_1614
import net.minecraft.class_2561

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

/**
 * An invisible, silent silverfish kept under the creature; it is the source of the creature's attack damage.
 */
class Decoy(val creature: Creature) : Closeable {

    var entity: class_1614? = null
        private set

    fun update() {
        var shell = entity
        // Replaced when absent, when the first check fails, or when in another world than the
        // creature.
        if (shell == null || shell.method_31481() || shell.method_37908() != creature.world) {
            shell?.method_31472()
            // If creation returns null, this update does nothing and the next one tries again.
            shell = SpiderCompat.create(class_1299.field_6125, creature.world) ?: return
            shell.method_5977(true)
            shell.method_5648(true)
            shell.method_5803(true)
            shell.method_5875(true)
            shell.method_5971()
            shell.method_5780(DECOY_TAG)
            shell.method_5665(class_2561.method_43470("The Creature"))
            shell.method_5880(false)
            entity = shell
            creature.world.method_8649(shell)
            SpiderCompat.hideNameTag(creature.world.method_8503().method_3845(), shell)
        }

        // kept a little below the body
        val drop = creature.position.y - creature.layout.rideHeight * 0.4
        shell.method_5814(creature.position.x, drop, creature.position.z)
        // Reapplied every update, so changes to the entity since the last update don't last.
        shell.method_6033(shell.method_6063())
        shell.method_20803(0)
        shell.method_5648(true)
        shell.method_5803(true)
    }

    fun owns(entity: class_1297): Boolean = this.entity === entity

    override fun close() {
        entity?.method_31472()
        entity = null
    }
}
