package com.cyvinix.spiderhunt.utilities

/** A keyed collection of [RenderPiece]s. */
class RenderEntityGroup {
    val items: MutableMap<Any, RenderPiece> = mutableMapOf()

    fun add(id: Any, item: RenderPiece) {
        items[id] = item
    }

    /** Merges all of [item]'s pieces, each keyed by [id] paired with its own key. */
    fun add(id: Any, item: RenderEntityGroup) {
        for ((subId, part) in item.items) {
            // Pair keys keep equal sub-keys from different groups apart, while re-adding the same
            // id overwrites them.
            items[id to subId] = part
        }
    }
}
