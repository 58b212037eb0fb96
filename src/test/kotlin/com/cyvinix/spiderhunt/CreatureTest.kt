package com.cyvinix.spiderhunt

import com.cyvinix.spiderhunt.misc.Hunt
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class CreatureTest {
    @Test
    fun `hitting the hitbox until the creature dies announces its death`() {
        val player = Game.startEmpty()
        Game.command("spider summon")
        Game.command("spider hunt off")
        Game.tick()
        player.setAttackDamage(25.0)
        repeat(3) {
            player.method_7324(Game.creature().hitbox.entity!!)
            Game.tick(10)
        }
        assertNull(AppState.creature)
        assertTrue(Game.messages().contains("The creature has been slain!"), Game.messages().toString())
        assertEquals(false, Hunt.enabled)
    }
}
