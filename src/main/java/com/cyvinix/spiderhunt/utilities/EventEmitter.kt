/*
 * Holds no-argument listeners and calls them in the order they were added. The Closeable that
 * listen returns removes that listener again.
 */
package com.cyvinix.spiderhunt.utilities

import java.io.Closeable

class EventEmitter {
    private val listeners = mutableListOf<() -> Unit>()

    fun listen(listener: () -> Unit): Closeable {
        listeners.add(listener)
        return Closeable {
            listeners.remove(listener)
        }
    }

    fun emit() {
        // Looping over a copy lets a listener close itself, or others, during emit.
        listeners.toList().forEach { listener -> listener() }
    }
}
