/*
 * Keeps a list of pending tasks that each tick() call counts down, running a task when its counter
 * reaches zero; schedule() adds tasks and returns the handle that cancels them.
 */
package com.cyvinix.spiderhunt.utilities

import java.io.Closeable

/**
 * A tiny server-tick scheduler; tasks are cancelled via their [Closeable] handle.
 */
object Scheduler {
    private class Task(var ticksUntilRun: Long, val period: Long, val action: (Closeable) -> Unit) {
        var cancelled = false
        val handle = Closeable { cancelled = true }
    }

    private val tasks = mutableListOf<Task>()

    /** Advances all tasks by one tick. */
    fun tick() {
        // Loops over a copy, so tasks that actions schedule first count down on the next tick.
        for (task in tasks.toList()) {
            if (task.cancelled) continue
            task.ticksUntilRun--
            if (task.ticksUntilRun > 0) continue
            // A negative period marks a one-shot task cancelled before it runs; otherwise, for
            // example, delay 3 and period 2 run on ticks 3, 5, 7.
            if (task.period < 0) task.cancelled = true else task.ticksUntilRun = task.period
            task.action(task.handle)
        }
        tasks.removeAll { it.cancelled }
    }

    fun schedule(delay: Long, period: Long, action: (Closeable) -> Unit): Closeable {
        val task = Task(delay.coerceAtLeast(1L), period, action)
        tasks.add(task)
        return task.handle
    }

    fun clear() {
        tasks.clear()
    }
}
