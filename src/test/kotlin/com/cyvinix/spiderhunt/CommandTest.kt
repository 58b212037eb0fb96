package com.cyvinix.spiderhunt

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class CommandTest {
    @Test
    fun `status reports the creature the first join brought`() {
        Game.start()
        Game.tick()
        assertEquals(
            "Creature: alive, health 60/60, minis: 0, hunting: on, phase 1/5 (~3.0 blocks), " +
                "detection radius 30 blocks, 0/10 kills until it grows",
            Game.command("spider status"),
        )
    }
}
