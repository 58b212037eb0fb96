/*
 * Holds the hunt's progress (enabled, phase 1 to MAX_PHASE, kills in the current phase) and
 * derives each phase's stats from SpiderConfig.data. registerKill plays effects and counts kills
 * toward killsToAdvance. When a phase is complete, it advances the phase at once and recreates the
 * creature one tick later. announce sends a text to every entry of the creature world's
 * method_18456 list.
 */
package com.cyvinix.spiderhunt.misc

import com.cyvinix.spiderhunt.AppState
import com.cyvinix.spiderhunt.creature.Creature
import com.cyvinix.spiderhunt.utilities.Vector
import com.cyvinix.spiderhunt.utilities.playSound
import com.cyvinix.spiderhunt.utilities.runLater
import com.cyvinix.spiderhunt.utilities.spawnParticle
import com.cyvinix.spiderhunt.utilities.toVector
import kotlin.math.pow
import net.minecraft.class_1309
import net.minecraft.class_2398
import net.minecraft.class_2561
import net.minecraft.class_3417

object Hunt {
    const val MAX_PHASE = 5

    /**
     * Read on each access, so config changes affect the next stat computed.
     */
    private val cfg: ConfigData get() = SpiderConfig.data

    var enabled = false
    var phase = 1
    var kills = 0

    /**
     * Geometric growth: phase 1 is always 1.0; a growthFactor of 1.5 gives 2.25 at phase 3.
     */
    fun scaleForPhase(phase: Int): Double = cfg.growthFactor.pow(phase - 1)
    fun sizeBlocks(phase: Int): Double = cfg.baseSizeBlocks * scaleForPhase(phase)
    fun detectionRadius(phase: Int): Double = cfg.visionPerBlock * sizeBlocks(phase)
    /**
     * Linear: killsBase 3 and killsStep 2 give 7 kills needed at phase 3.
     */
    fun killsToAdvance(phase: Int): Int = cfg.killsBase + cfg.killsStep * (phase - 1)

    fun attackDamage(phase: Int): Float = (cfg.damageBase + cfg.damageStep * (phase - 1)).toFloat()

    fun attackRange(phase: Int): Double =
        cfg.attackRangeBase + cfg.attackRangeScale * scaleForPhase(phase)

    fun attackVerticalRange(phase: Int): Double =
        cfg.verticalRangeBase + cfg.verticalRangeScale * scaleForPhase(phase)

    fun speedMultiplier(phase: Int): Double = cfg.speedBase + cfg.speedStep * (phase - 1)

    fun healthForPhase(phase: Int): Double = cfg.healthBase * scaleForPhase(phase)

    fun start(startPhase: Int) {
        // Clamped, so start(9) begins at phase 5 and start(0) at phase 1.
        phase = startPhase.coerceIn(1, MAX_PHASE)
        kills = 0
        enabled = true
    }

    fun reset() {
        enabled = false
        phase = 1
        kills = 0
    }

    fun registerKill(creature: Creature, victim: class_1309) {
        playSound(creature.world, creature.position, class_3417.field_20614, 1.2f, 0.8f)

        // The second sound plays only if some entry lies within 24 blocks of the creature.
        val nearby = creature.world.method_18456().any {
            toVector(it.method_19538()).distance(creature.position) < 24.0
        }
        if (nearby) {
            playSound(creature.world, creature.position, class_3417.field_14733, 1.3f, 0.55f)
        }

        // Particles go to the victim's mid-height: its position raised by half of method_17682.
        val victimCentre = toVector(victim.method_19538()).add(
            Vector(0.0, victim.method_17682() / 2.0, 0.0)
        )
        spawnParticle(creature.world, class_2398.field_11227, victimCentre, 3, 0.3, 0.3, 0.3, 0.0)

        val victimName = victim.method_5864().method_5897().getString()

        // At the last phase kills are no longer counted.
        if (phase >= MAX_PHASE) {
            announce(creature, "The creature devoured a $victimName (fully grown)")
            return
        }
        kills++
        val needed = killsToAdvance(phase)
        // kills is incremented first, so when needed is 3 the third kill triggers growth.
        if (kills < needed) {
            announce(creature, "The creature devoured a $victimName ($kills/$needed until it grows)")
            return
        }

        // The phase is updated immediately, while the creature is rebuilt one tick later through
        // runLater.
        phase++
        kills = 0
        runLater(1) {
            AppState.recreateCreature()
            AppState.creature?.let {
                playSound(it.world, it.position, class_3417.field_14671, 1.5f, 1.3f)
                spawnParticle(it.world, class_2398.field_11221, it.position, 1, 0.0, 0.0, 0.0, 0.0)
            }
            // Falls back to the old creature if none exists after recreation, so the message still
            // reaches a world.
            val shown = AppState.creature ?: creature
            announce(shown, "The creature grew to phase $phase! (~${"%.1f".format(sizeBlocks(phase))} blocks, sees ${"%.0f".format(detectionRadius(phase))} blocks)")
        }
    }

    fun announce(creature: Creature, message: String) {
        creature.world.method_18456().forEach { it.method_43496(class_2561.method_43470(message)) }
    }
}
