package com.cyvinix.spiderhunt.creature

/** Parked: no gallop, no movement, and any climb is ended. */
class IdleBrain : Brain {
    /**
     * Runs every tick; stopClimb only when climbing.
     */
    override fun tick(creature: Creature) {
        creature.gallop = false
        creature.stop()
        if (creature.climbing) creature.stopClimb()
    }
}
