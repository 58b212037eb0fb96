/*
 * Collects pieces and subgroups under ids into a pending group. flush hands that group to
 * GroupEntityRenderer and starts an empty one. Anything not added again before the next flush is
 * closed there.
 */
package com.cyvinix.spiderhunt.utilities

import java.io.Closeable
import net.minecraft.class_1297

class MultiEntityRenderer : Closeable {
    private val renderer = GroupEntityRenderer()
    private var group = RenderEntityGroup()

    fun render(id: Any, group: RenderEntityGroup) {
        this.group.add(id, group)
    }

    fun render(id: Any, piece: RenderPiece) {
        group.add(id, piece)
    }

    fun flush() {
        renderer.render(group)
        group = RenderEntityGroup()
    }

    fun owns(entity: class_1297): Boolean = renderer.owns(entity)

    /**
     * Pending items that were never flushed are dropped without being rendered.
     */
    override fun close() {
        group = RenderEntityGroup()
        renderer.close()
    }
}
