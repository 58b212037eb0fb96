/*
 * Checks the hunt formulas against fixed numbers after Game.startEmpty, then checks that start
 * resets the kill count and sets the phase: start(0) gives phase 1 and start(9) gives phase 5. The
 * second test checks the task scheduler, ticking by hand. It covers one-shot and repeating tasks,
 * a task that closes itself, a task closed from outside, and a task scheduled from inside a
 * running task.
 */
package com.cyvinix.spiderhunt

import com.cyvinix.spiderhunt.misc.Hunt
import com.cyvinix.spiderhunt.utilities.interval
import com.cyvinix.spiderhunt.utilities.runLater
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class RulesTest {
    @Test
    fun `hunt formulas follow the config and start clamps the phase`() {
        Game.startEmpty()
        assertEquals(1.0, Hunt.scaleForPhase(1))
        assertEquals(1.96, Hunt.scaleForPhase(3), 1e-9)
        assertEquals(4.2, Hunt.sizeBlocks(2), 1e-9)
        assertEquals(42.0, Hunt.detectionRadius(2), 1e-9)
        assertEquals(20, Hunt.killsToAdvance(3))
        assertEquals(10f, Hunt.attackDamage(3))
        assertEquals(2.7, Hunt.attackRange(1), 1e-9)
        assertEquals(3.1, Hunt.attackVerticalRange(1), 1e-9)
        assertEquals(0.7, Hunt.speedMultiplier(3), 1e-9)
        assertEquals(84.0, Hunt.healthForPhase(2), 1e-9)

        // Setting a nonzero kill count first shows that start puts it back to 0.
        Hunt.kills = 3
        Hunt.start(0)
        assertEquals(1, Hunt.phase)
        assertEquals(0, Hunt.kills)
        assertTrue(Hunt.enabled)
        Hunt.start(9)
        assertEquals(5, Hunt.phase)
    }

    @Test
    fun `tasks run once or repeat until cancelled, and tasks added while running wait a tick`() {
        Game.startEmpty()
        var once = 0
        var repeats = 0
        var nested = 0
        var selfCancelling = 0
        runLater(2) { once++ }
        val repeating = interval(0, 3) { repeats++ }
        // Closing itself during its first run keeps this count at 1 through every later tick.
        interval(0, 1) { selfCancelling++; it.close() }
        runLater(1) { runLater(0) { nested++ } }
        // After one tick, the two delay-0 tasks have each run once, while the delay-2 task and the
        // task queued from inside the delay-1 task have not run yet.
        Game.tick()
        assertEquals(listOf(0, 1, 0, 1), listOf(once, repeats, nested, selfCancelling))
        // Four ticks in all: the repeating task has now run twice, and every other task has run
        // once.
        Game.tick(3)
        assertEquals(listOf(1, 2, 1, 1), listOf(once, repeats, nested, selfCancelling))
        repeating.close()
        // At its 3-tick spacing, six more ticks would give two more runs, so a count still at 2
        // shows that close stopped it.
        Game.tick(6)
        assertEquals(2, repeats)
    }
}
