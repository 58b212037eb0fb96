package com.cyvinix.spiderhunt

import com.cyvinix.spiderhunt.creature.Creature
import com.cyvinix.spiderhunt.creature.LimbLayout
import com.cyvinix.spiderhunt.misc.GameMaster
import com.cyvinix.spiderhunt.misc.Hunt
import com.cyvinix.spiderhunt.misc.SpiderConfig
import com.cyvinix.spiderhunt.utilities.Vector
import com.cyvinix.spiderhunt.utilities.toDegrees
import net.minecraft.class_3218

// App State - Holds current global state
object AppState {
    private var _creature: Creature? = null

    var creature: Creature?
        get() = _creature
        set(value) {
            // Only a different instance closes the old one, so assigning the same creature again
            // keeps it open; assigning null closes it.
            if (_creature != value) _creature?.close()
            _creature = value
        }

    // Mini creatures, tracked separately from the main creature
    val minis = mutableListOf<Creature>()

    // Runtime-only scale override (/spider scale). null = derive from the phase.
    var manualScale: Double? = null

    // The scale the current phase calls for, unless overridden
    fun currentScale(): Double = manualScale ?: Hunt.scaleForPhase(Hunt.phase)

    fun createCreature(world: class_3218, groundPosition: Vector, yawDegrees: Float): Creature {
        val layout = LimbLayout(currentScale())
        // The skeleton's y is the ride plane; position the body above it by the ride height
        val spawnPosition = groundPosition.clone().apply { y += layout.rideHeight }
        val created = Creature.create(world, spawnPosition, yawDegrees, layout)
        // A new creature always starts at full health for the current phase.
        created.maxHealth = Hunt.healthForPhase(Hunt.phase)
        created.health = created.maxHealth
        creature = created
        return created
    }

    // Rebuild the creature in place after a scale/cosmetic change
    fun recreateCreature() {
        val old = creature ?: return
        // Undo the old layout's ride height so createCreature can add the new layout's height,
        // keeping the creature on the same ground point.
        val groundPosition = old.position.clone().apply { y -= old.layout.rideHeight }
        // The setter closes the old creature when this one replaces it.
        createCreature(old.world, groundPosition, old.yaw.toDegrees())
    }

    // Spawns a mini creature with the configured mini scale, speed boost and health
    fun createMini(world: class_3218, position: Vector, yawDegrees: Float): Creature {
        val data = SpiderConfig.data
        val layout = LimbLayout(data.miniScale, data.miniSpeedBoost)
        val created = Creature.create(world, position, yawDegrees, layout)
        created.isMini = true
        created.maxHealth = data.miniHealth
        created.health = created.maxHealth
        minis += created
        return created
    }

    /**
     * Close each mini before dropping it from the list.
     */
    fun clearMinis() {
        minis.forEach { it.close() }
        minis.clear()
    }

    // The main creature plus any minis
    fun allCreatures(): List<Creature> = listOfNotNull(creature) + minis

    fun reset() {
        creature = null
        clearMinis()
        manualScale = null
        Hunt.reset()
        GameMaster.reset()
    }
}
