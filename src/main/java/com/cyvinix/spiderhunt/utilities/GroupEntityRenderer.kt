/*
 * Keeps one PieceRenderer per id between calls. Each render updates or creates a renderer for
 * every id in the group. It then closes the renderers whose ids were missing, so the map always
 * matches the latest group.
 */
package com.cyvinix.spiderhunt.utilities

import java.io.Closeable
import net.minecraft.class_1297

class GroupEntityRenderer : Closeable {
    val rendered = mutableMapOf<Any, PieceRenderer>()
    /**
     * A scratch set that is empty between render calls.
     */
    private val used = mutableSetOf<Any>()

    override fun close() {
        rendered.values.forEach { it.close() }
        rendered.clear()
        used.clear()
    }

    fun render(group: RenderEntityGroup) {
        group.items.forEach { (id, template) ->
            used.add(id)
            rendered.getOrPut(id) { PieceRenderer() }.render(template)
        }

        // Close renderers whose ids were not part of this group
        val unused = rendered.keys.minus(used)
        unused.forEach {
            // For example, if the previous ids were {a, b} and the new group has {b, c}, then a is
            // closed, b is rendered again and c is created.
            rendered[it]!!.close()
            rendered.remove(it)
        }

        used.clear()
    }

    fun owns(entity: class_1297): Boolean = rendered.values.any { it.owns(entity) }
}
