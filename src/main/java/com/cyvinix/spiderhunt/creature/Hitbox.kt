/*
 * Update recreates the entity when it is missing, when method_31481 returns true, or when its
 * method_37908 differs from the creature's world. It then sets two sizes and the position from the
 * creature's scale. Close removes the entity, and owns compares identity.
 */
package com.cyvinix.spiderhunt.creature

import com.cyvinix.spiderhunt.compat.SpiderCompat
import com.cyvinix.spiderhunt.utilities.Vector
import java.io.Closeable
import net.minecraft.class_1297
import net.minecraft.class_1299
import net.minecraft.class_8150

/**
 * Command tag on the hitbox entity.
 */
const val HITBOX_TAG = "spiderhunt.hitbox"

/**
 * The interaction entity a player can hit. It is kept under the creature and moved there on each update.
 */
class Hitbox(val creature: Creature) : Closeable {

    var entity: class_8150? = null
        private set

    fun update() {
        var shell = entity
        if (shell == null || shell.method_31481() || shell.method_37908() != creature.world) {
            shell?.method_31472()
            // A null from SpiderCompat.create throws here, ending the update.
            shell = SpiderCompat.create(class_1299.field_42623, creature.world)!!
            shell.method_5780(HITBOX_TAG)
            shell.method_49112(true)
            entity = shell
            creature.world.method_8649(shell)
        }

        // Everything scales linearly: at scale 2 the sizes are 3.6 and 2.6 and the entity sits 1.3
        // below the creature's position.
        val scale = creature.scale
        shell.method_49109((1.8 * scale).toFloat())
        shell.method_49113((1.3 * scale).toFloat())
        val center = creature.position.clone().add(Vector(0.0, -0.65 * scale, 0.0))
        shell.method_5814(center.x, center.y, center.z)
    }

    fun owns(entity: class_1297): Boolean = this.entity === entity

    override fun close() {
        entity?.method_31472()
        entity = null
    }
}
