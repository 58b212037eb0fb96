/*
 * Drives a mini spider once per tick. Cooldowns count down, then updateTarget keeps, drops or
 * replaces the target. The mini then faces the target and bites it when close enough and in sight.
 * While climbing it only decides whether to let go; otherwise it may start a climb, or walk toward
 * the target. The target is kept between ticks and re-checked every tick. Players are scanned
 * every tick, while mob scans run at most once per mobScanIntervalTicks.
 */
package com.cyvinix.spiderhunt.misc

import com.cyvinix.spiderhunt.compat.SpiderCompat
import com.cyvinix.spiderhunt.creature.Brain
import com.cyvinix.spiderhunt.creature.Creature
import com.cyvinix.spiderhunt.creature.attackDamageSource
import com.cyvinix.spiderhunt.utilities.Vector
import com.cyvinix.spiderhunt.utilities.hasLineOfSight
import com.cyvinix.spiderhunt.utilities.horizontalDistance
import com.cyvinix.spiderhunt.utilities.playSound
import com.cyvinix.spiderhunt.utilities.toVector
import com.cyvinix.spiderhunt.utilities.verticalDistance
import kotlin.random.Random
import net.minecraft.class_1293
import net.minecraft.class_1294
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_238
import net.minecraft.class_3417

/**
 * Brain of a mini spider: hunts the nearest huntable player in range,
 * falls back to nearby huntable mobs, and bites whatever it reaches.
 */
class MiniHunterBrain(val creature: Creature) : Brain {

    /**
     * Bounds the player search, sets the mob scan box (detectionRadius * 2 per side) and, times
     * 1.2, gives the 30-block leash for keeping a target.
     */
    private val detectionRadius = 25.0
    private val reach = 1.3
    private val attackIntervalTicks = 15
    private val mobScanIntervalTicks = 10

    private var target: class_1309? = null
    private var attackCooldown = 0
    private var mobScanCooldown = 0

    /**
     * Read on every access, so a reloaded config applies to the next bite.
     */
    private val damage: Float get() = SpiderConfig.data.miniDamage.toFloat()

    override fun tick(creature: Creature) {
        // Decrementing before updateTarget lets a mob scan run on the very tick the cooldown
        // reaches zero.
        if (attackCooldown > 0) attackCooldown--
        if (mobScanCooldown > 0) mobScanCooldown--
        updateTarget()

        // Local copy so the null check smart-casts the mutable field.
        val target = target
        if (target == null) {
            creature.gallop = false
            creature.stop()
            return
        }

        val targetPos = target.method_19538().toVector()
        creature.face(targetPos.clone().subtract(creature.position))

        // Reach grows with target width: a target 0.6 wide gives 1.3 + 0.3 = 1.6.
        val effectiveReach = reach + target.method_17681() / 2.0
        val horizontal = horizontalDistance(creature.position, targetPos)
        val vertical = verticalDistance(creature.position, targetPos)
        creature.gallop = horizontal > 4.0

        val targetCenter = targetPos.clone().add(Vector(0.0, target.method_17682() / 2.0, 0.0))
        // A bite needs all four: cooldown elapsed, within reach horizontally, no more than 2
        // blocks apart vertically, and a clear line to the target's middle height.
        if (attackCooldown <= 0 && horizontal <= effectiveReach && vertical <= 2.0 &&
            hasLineOfSight(creature.world, creature.position, targetCenter)
        ) {
            bite(target)
        }

        // while climbing, let go once the target is well below
        if (creature.climbing) {
            // While climbing the mini never walks; it only lets go once the target is more than a
            // block below.
            if (targetPos.y < creature.position.y - 1.0) creature.stopClimb()
            return
        }
        // A target over 1.5 blocks above and within 3 horizontally triggers a climb attempt; if
        // tryStartClimb fails, the mini walks instead.
        if (vertical > 1.5 && horizontal <= 3.0 && targetPos.y > creature.position.y) {
            if (creature.tryStartClimb(targetPos.clone().subtract(creature.position))) return
        }

        // stop short of the target so the mini does not pile onto it
        creature.moveTowards(targetPos, 1.0, effectiveReach * 0.6)
    }

    private fun updateTarget() {
        val current = target
        // A kept target is dropped if it is no longer valid, changed world, moved beyond 1.2 times
        // the detection radius, or now fails its huntability filter.
        if (current != null &&
            (!current.method_5805() || current.method_37908() != creature.world ||
                    current.method_19538().toVector().distance(creature.position) > detectionRadius * 1.2 ||
                    current is class_1657 && !isHuntable(current) ||
                    current is class_1308 && !isHuntableMob(current))
        ) {
            target = null
        }

        // players are preferred; a player in range always takes priority over mobs
        val playerTarget = creature.world.method_18456()
            .filter { isHuntable(it) }
            .map { it to it.method_19538().toVector().distance(creature.position) }
            .filter { (_, dist) -> dist <= detectionRadius }
            .minByOrNull { (player, _) -> player.method_19538().toVector().distanceSquared(creature.position) }
            ?.first

        // Any player in range replaces a mob target, even one already being chased.
        if (playerTarget != null) {
            target = playerTarget
            return
        }
        // no suitable player around: drop a player target and fall back to mobs
        if (target is class_1657) target = null

        // An existing mob target is kept without comparing it to nearer mobs; the scan runs only
        // when there is no target and the throttle has elapsed.
        if (target == null && mobScanCooldown <= 0) {
            mobScanCooldown = mobScanIntervalTicks
            val box = class_238.method_30048(creature.position.toVec3d(), detectionRadius * 2, detectionRadius * 2, detectionRadius * 2)
            target = creature.world.method_8390(class_1308::class.java, box)
                { isHuntableMob(it) }
                .minByOrNull { it.method_19538().toVector().distanceSquared(creature.position) }
        }
    }

    private fun bite(victim: class_1309) {
        // The cooldown starts before the shield check, so a blocked bite still costs a full
        // interval.
        attackCooldown = attackIntervalTicks
        creature.strike()

        if (victim is class_1657 && isShielding(victim, creature)) {
            playSound(creature.world, victim.method_19538().toVector(), class_3417.field_15150, 0.7f, 1.3f)
            return
        }

        SpiderCompat.hurt(creature.world, victim, attackDamageSource(creature), damage)
        // Only a survivor has a 20% chance of receiving an effect lasting 60 ticks at amplifier 0.
        if (victim.method_5805() && Random.nextDouble() < 0.2) {
            victim.method_6092(class_1293(class_1294.field_5899, 60, 0))
        }
        // The push points horizontally away from the mini at 0.15 per axis; if the two coincide,
        // the push is purely upward.
        val push = victim.method_19538().toVector().subtract(creature.position).setY(0.0)
        if (push.lengthSquared() > 1.0e-8) push.normalize()
        victim.method_5762(push.x * 0.15, 0.15, push.z * 0.15)
        victim.field_6037 = true
        playSound(creature.world, creature.position, class_3417.field_15170, 0.8f, 1.6f)
    }
}
