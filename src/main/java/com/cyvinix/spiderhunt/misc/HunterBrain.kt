/*
 * Runs the hunting behaviour of one creature, one game tick per tick() call. Each tick counts down
 * shared cooldowns, then hands control to the first active state in a fixed priority order:
 * burrowing, fleeing, carrying a player, eating held prey, charging or flying a long jump,
 * searching or wandering with no target, and then the target-based states: shadowing, stalk pause,
 * retreat, mercy, attacking, climbing, mock charge and the default pursuit. Pursuit can mine
 * through blocks, jump, web-pull a player or drop onto prey below. Most states are integer
 * counters where -1 means inactive and 0 or more counts elapsed ticks, and most branches tick the
 * shared BlockBreaker with false so digging pauses while another state has control. Tuning values
 * come from Hunt.phase and SpiderConfig.data, and the creature leaves the world through
 * GameMaster.despawn, either directly or at the end of a burrow.
 */
package com.cyvinix.spiderhunt.misc

import com.cyvinix.spiderhunt.compat.SpiderCompat
import com.cyvinix.spiderhunt.creature.Brain
import com.cyvinix.spiderhunt.creature.Creature
import com.cyvinix.spiderhunt.creature.attackDamageSource
import com.cyvinix.spiderhunt.utilities.Vector
import com.cyvinix.spiderhunt.utilities.hasLineOfSight
import com.cyvinix.spiderhunt.utilities.horizontalDistance
import com.cyvinix.spiderhunt.utilities.moveTowards
import com.cyvinix.spiderhunt.utilities.playSound
import com.cyvinix.spiderhunt.utilities.shakeCamera
import com.cyvinix.spiderhunt.utilities.spawnParticle
import com.cyvinix.spiderhunt.utilities.toVector
import com.cyvinix.spiderhunt.utilities.verticalDistance

import java.util.UUID

import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

import net.minecraft.class_1293
import net.minecraft.class_1294
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_2338
import net.minecraft.class_238
import net.minecraft.class_2388
import net.minecraft.class_2398
import net.minecraft.class_243
import net.minecraft.class_3222
import net.minecraft.class_3417

/**
 * Hunting brain for the spider creature.
 */
class HunterBrain(val creature: Creature) : Brain {
    /**
     * Minimum ticks between attack attempts; finishMeal and the mercy choice also load this value.
     */
    private val attackIntervalTicks = 20
    /**
     * The entity query for mob prey runs at most once per 10 ticks, and only while there is no
     * target.
     */
    private val mobScanIntervalTicks = 10
    /**
     * Bites land when eatingTicks % 12 == 1, that is on ticks 1, 13, 25 and so on, but only on
     * those ticks where the prey is already pinned in the mouth.
     */
    private val biteIntervalTicks = 12

    /**
     * Only updateTarget assigns this, and it may keep a player here beyond the detection radius,
     * up to keepRange.
     */
    var target: class_1309? = null
        private set

    /**
     * Both cooldowns are decremented at the top of tick(), before any early return, so they keep
     * running during every other state.
     */
    private var attackCooldown = 0
    private var mobScanCooldown = 0

    // Grab & eat
    private var heldPrey: class_1308? = null
    /**
     * Counts ticks since grab(), drag ticks included; finishMeal resets it.
     */
    private var eatingTicks = 0
    /**
     * Ticks without a target. The first 100 are spent walking to lastTargetPosition, past 120 the
     * stalk memory is cleared, and at despawnAfterLostTicks the creature despawns; search and
     * wander ticks both add to the same count.
     */
    private var lostTicks = 0

    // "Stuck" tracking: builds up when it can neither reach the player nor break blocks.
    private var blockedTicks = 0
    /**
     * Counts consecutive ticks of being really stuck; any tick that fails the test sets it back to
     * 0.
     */
    private var hardStuckTicks = 0
    /**
     * Owned by this brain; close() releases it.
     */
    private val breaker = BlockBreaker(creature)

    /**
     * Read from the config on every access, so a config change applies without rebuilding the
     * brain.
     */
    private val blockBreakingPhase: Int get() = SpiderConfig.data.blockBreakingPhase

    /**
     * Nothing in this class sets this back to false, so once fleeing starts, every later tick
     * flees until a burrow takes over.
     */
    private var fleeing = false
    /**
     * Counts flee ticks; past 500 the creature burrows even if a player is still close.
     */
    private var fleeTicks = 0

    // Burrowing: dig into the ground and despawn.
    private var burrowTicks = -1
    /**
     * Passed to GameMaster.despawn when the burrow finishes; the first startBurrow call sets it.
     */
    private var burrowRespawnCooldown = 0

    // Player grab & carry
    private var heldPlayer: class_3222? = null
    /**
     * A held player is released after more than 160 ticks, that is from tick 161 on.
     */
    private var playerGrabTicks = 0
    /** Creature hit-counter snapshot at the moment of the grab; fending off 3 hits makes it let go. */
    private var hitsAtGrab = 0
    /**
     * Set on every release, and also when the held player becomes invalid; a new player grab waits
     * for it to reach 0.
     */
    private var playerGrabCooldown = 0

    // Long jumps
    private var jumpCharge = -1
    /**
     * True from launch until the first tick on which the creature is no longer airborne, when
     * land() runs.
     */
    private var jumpFlying = false
    private var jumpCooldown = 0
    /**
     * Builds while the target is above attack height and close horizontally; past 20 it triggers a
     * jump or web pull, and past 25 it allows a web pull for gaps too tall to jump.
     */
    private var unreachableTicks = 0
    /**
     * Crouch ramps from 0 to 1 over these 18 ticks before launch.
     */
    private val jumpChargeTicks = 18
    /**
     * Targets more than 16 blocks higher are not jumped for; the web pull handles them instead.
     */
    private val maxJumpHeight = 16.0

    // Web pull
    private var webPullCooldown = 0

    // Drop down onto prey below
    private var belowTicks = 0

    // Wander / search
    private var wanderGoal: Vector? = null
    /**
     * Wander goals are replaced when this runs out, even if the current goal is not reached.
     */
    private var wanderCooldown = 0
    /**
     * Last seen target feet position, used as the search goal once the target is lost.
     */
    private var lastTargetPosition: Vector? = null

    // Screeching and mockery
    private var mockTicks = -1
    /**
     * Only decremented on ticks that reach the mock-charge block, so the 700-tick cooldown
     * stretches while other states take control.
     */
    private var mockCooldown = 0

    // Silent pursuit / shadow mode
    private var shadowTicks = -1

    // Mercy: spare a player at low health, then back off and burrow.
    private var mercyTicks = -1
    /**
     * Decremented only on ticks that get as far as the mercy block with a target, so it pauses
     * while wandering, carrying or eating.
     */
    private var mercyCooldown = 0

    // Stalking: freeze when a new player is first detected.
    private var stalkTicks = 0
    /**
     * Remembers the player whose stalk pause already ran, so the pause fires once per new player;
     * it is cleared after 120 lost ticks.
     */
    private var lastStalkedPlayer: UUID? = null

    // Ambient clicking loop
    private var ambientCooldown = 60

    // Circling approach for a more threatening pursuit
    private var circlePhase = Random.nextDouble() * 6.28

    // Rapid-strike retreat window
    private var retreatTicks = 0
    /**
     * hitCounter value at the start of the current hit window; three hits above it inside the
     * window can trigger a retreat.
     */
    private var hitWindowStart = 0
    /**
     * Ticks left in the hit window; each new hit refills it to 60, so the window measures time
     * since the latest hit.
     */
    private var hitWindowTimer = 0
    /**
     * hitCounter as seen on the previous tick; an increase means the creature was hit since then.
     */
    private var lastHitCounter = 0

    /**
     * A second call while burrowing returns at once, so the respawn cooldown of the first call is
     * the one kept.
     */
    private fun startBurrow(respawnCooldownTicks: Int) {
        if (burrowTicks >= 0) return
        burrowTicks = 0
        burrowRespawnCooldown = respawnCooldownTicks
        creature.burrowing = true
        creature.world.playSound(creature.position, class_3417.field_38066, 2f, 0.9f)
    }

    /**
     * Returns true while a burrow is active so tick() skips all other behaviour. On even ticks it
     * spawns dust from the block state 0.4 below the creature's centre, skipped when the
     * method_26215 check on that state holds, and at tick 70 it despawns the creature.
     */
    private fun tickBurrow(): Boolean {
        if (burrowTicks < 0) return false
        burrowTicks++
        creature.gallop = false
        creature.stop()
        breaker.tick(false, null)
        if (burrowTicks % 2 == 0) {
            val p = creature.position.clone()
            val below = creature.world.method_8320(class_2338.method_49637(p.x, p.y - 0.4, p.z))
            if (!below.method_26215()) {
                creature.world.spawnParticle(class_2388(class_2398.field_11217, below), p,
                    14, 0.7 * creature.scale, 0.3, 0.7 * creature.scale, 0.08)
            }
        }
        if (burrowTicks >= 70) GameMaster.despawn(creature, burrowRespawnCooldown)
        return true
    }

    /**
     * Order matters. Cooldowns, the ambient sound and hit tracking run before any early return,
     * and each later state returns once it has acted, so a state listed earlier (burrow, flee,
     * carry, eat, jump) shuts out everything after it on that tick.
     */
    override fun tick(creature: Creature) {
        if (attackCooldown > 0) attackCooldown--
        if (mobScanCooldown > 0) mobScanCooldown--
        if (playerGrabCooldown > 0) playerGrabCooldown--
        if (jumpCooldown > 0) jumpCooldown--
        if (webPullCooldown > 0) webPullCooldown--

        circlePhase += 0.035
        // Both flags start each tick false, and only the pursuit path at the end sets them again,
        // so any branch that returns early leaves them off.
        creature.steadyStance = false
        creature.digDescend = false

        // Ambient clicking loop
        ambientCooldown--
        if (ambientCooldown <= 0) {
            // nextInt(100) gives 0–99, so the next click comes 80–179 ticks later.
            ambientCooldown = 80 + Random.nextInt(100)
            creature.world.playSound(creature.position, class_3417.field_28081, 1.1f, 0.55f)
        }

        // Rapid-strike detection → retreat
        if (creature.hitCounter > lastHitCounter) {
            if (hitWindowTimer <= 0) hitWindowStart = lastHitCounter
            hitWindowTimer = 60
        }
        lastHitCounter = creature.hitCounter
        if (hitWindowTimer > 0) hitWindowTimer--
        if (hitWindowTimer > 0 && creature.hitCounter - hitWindowStart >= 3
            && retreatTicks <= 0 && creature.health > creature.maxHealth * 0.10) {
            // Resetting the window here stops the same three hits from rolling for a retreat again
            // on the next tick.
            hitWindowTimer = 0
            hitWindowStart = creature.hitCounter
            // With base 0.6, step 0.1 and phase 3, the chance is 0.6 - 0.2 = 0.4. The result is
            // clamped to 0..1, so high phases can bring it down to 0.
            var chance = (SpiderConfig.data.retreatChanceBase -
                    SpiderConfig.data.retreatChanceStep * (Hunt.phase - 1)).coerceIn(0.0, 1.0)
            // When the world's method_23886 check is true, the chance is scaled to 60%, so 0.4
            // becomes 0.24.
            if (creature.world.method_23886()) chance *= 0.6
            if (Random.nextDouble() < chance) {
                // It is decremented in the same tick, so 69 retreat-movement ticks follow.
                retreatTicks = 70
                creature.world.playSound(creature.position, class_3417.field_14657, 1.2f, 1.1f)
            }
        }
        // Counts down even while another state (burrow, carry, eat) has control, so a retreat can
        // expire unused.
        if (retreatTicks > 0) retreatTicks--

        if (tickBurrow()) return
        // The retreat roll above needs more than 10% health and this branch takes over at 10% or
        // less, so the two never compete.
        if (fleeing || creature.health <= creature.maxHealth * 0.10) {
            flee()
            return
        }

        // Carry a grabbed player around
        val carried = heldPlayer
        // A carried player takes priority over eating, jumping and targeting until holdPlayer
        // releases them.
        if (carried != null) {
            holdPlayer(carried)
            return
        }

        // Finish eating before doing anything else (keeps its prey in its "mouth")
        val preyNow = heldPrey
        // lostTicks is cleared while eating so the meal does not count toward despawn.
        if (preyNow != null) {
            lostTicks = 0
            breaker.tick(false, null)
            eat(preyNow)
            return
        }

        // Airborne phases of a long jump
        if (jumpCharge >= 0) {
            chargeJump()
            return
        }
        if (jumpFlying) {
            // While in the air it only turns toward the target; the landing effects wait for the
            // first grounded tick.
            if (creature.isAirborne) {
                target?.let { creature.face(it.method_19538().toVector().subtract(creature.position)) }
                return
            }
            land()
            return
        }

        // Must run before reading target; it can drop, replace or keep the current one.
        updateTarget()
        val t = target
        // No target: follow the last known position for up to 100 ticks, then wander; lostTicks
        // keeps rising across both phases.
        if (t == null) {
            creature.gallop = false
            if (creature.climbing) creature.stopClimb()
            breaker.tick(false, null)
            val last = lastTargetPosition
            // lostTicks < 100 bounds the search, so an unreachable last position is given up after
            // 100 ticks.
            if (last != null && lostTicks < 100) {
                creature.moveTowards(last, 0.6, 1.0)
                // Reaching within 2 blocks plays the sound once and clears the goal, so the next
                // tick goes straight to wandering.
                if (creature.position.horizontalDistance(last) < 2.0) {
                    creature.world.playSound(creature.position, class_3417.field_38076, 1.4f, 0.8f)
                    lastTargetPosition = null
                }
                lostTicks++
            } else {
                wanderCooldown--
                val goal = wanderGoal
                // A new goal is picked when there is none, when the timer has run out, or once
                // within 1.5 blocks. The goal lies 4–12 blocks away at a random angle, at the
                // creature's current height.
                if (goal == null || wanderCooldown <= 0 || creature.position.horizontalDistance(goal) < 1.5) {
                    val angle = Random.nextDouble() * 2 * Math.PI
                    val dist = 4.0 + Random.nextDouble() * 8.0
                    wanderGoal = creature.position.clone().add(Vector(cos(angle) * dist, 0.0, sin(angle) * dist))
                    // Gives the new goal 80–159 ticks before it is replaced.
                    wanderCooldown = 80 + Random.nextInt(80)
                }
                wanderGoal?.let { creature.moveTowards(it, 0.35, 0.5) }
                lostTicks++
                if (lostTicks > 120) lastStalkedPlayer = null
                // Reached only from the wander branch, but lostTicks already includes the up to
                // 100 search ticks.
                if (lostTicks >= SpiderConfig.data.despawnAfterLostTicks) GameMaster.despawn(creature)
            }
            return
        }
        // Having a target clears the lost counter, so despawn needs an unbroken stretch without
        // one.
        lostTicks = 0
        lastTargetPosition = t.method_19538().toVector()

        // Stalking: freeze for a beat when a new player is first detected.
        if (t is class_3222 && t.method_5667() != lastStalkedPlayer) {
            lastStalkedPlayer = t.method_5667()
            stalkTicks = 30
            creature.world.playSound(creature.position, class_3417.field_38068, 1.6f, 0.6f)
            // Shadow mode can only start when no mercy cooldown is running, with the configured
            // chance.
            if (mercyCooldown <= 0 && Random.nextDouble() < SpiderConfig.data.silentPursuitChance) {
                shadowTicks = 0
            }
        }

        // Shadow mode: keep roughly 40–52 blocks away from the player, then burrow
        if (shadowTicks >= 0) {
            if (t is class_3222) {
                shadowTicks++
                creature.gallop = false
                breaker.tick(false, null)
                creature.face(t.method_19538().toVector().subtract(creature.position))
                val dist = creature.position.horizontalDistance(t.method_19538().toVector())
                val toMe = creature.position.clone().subtract(t.method_19538().toVector()).setY(0.0)
                // When the creature stands exactly on the player's column the vector stays zero,
                // and the away goal is its own position.
                if (toMe.lengthSquared() > 1e-8) toMe.normalize()
                if (dist < 40.0) {
                    creature.moveTowards(creature.position.clone().add(toMe.multiply(10.0)), 0.7, 0.0)
                } else if (dist > 52.0) {
                    creature.moveTowards(t.method_19538().toVector(), 0.5, 45.0)
                } else {
                    creature.stop()
                }
                if (shadowTicks > 600) { shadowTicks = -1; startBurrow(SpiderConfig.data.respawnCooldownTicks) }
                return
            }
            // If the target is no longer a player, shadow mode ends and normal behaviour resumes
            // this tick.
            shadowTicks = -1
        }

        // Stalking pause
        if (stalkTicks > 0) {
            stalkTicks--
            creature.gallop = false
            creature.stop()
            creature.face(t.method_19538().toVector().subtract(creature.position))
            breaker.tick(false, null)
            return
        }

        // Rapid-strike retreat: sprint away from the player
        if (retreatTicks > 0 && t is class_3222 && heldPrey == null) {
            val away = creature.position.clone().subtract(t.method_19538().toVector()).setY(0.0)
            if (away.lengthSquared() > 1e-8) away.normalize()
            creature.face(t.method_19538().toVector().subtract(creature.position))
            creature.moveTowards(creature.position.clone().add(away.multiply(8.0)), 0.9, 0.0)
            breaker.tick(false, null)
            // retreatTicks was already decremented this tick, so == 1 is the final moving tick; a
            // grounded creature may then pounce, bypassing the jump cooldown.
            if (retreatTicks == 1 && !creature.isAirborne
                && Random.nextDouble() < SpiderConfig.data.retreatPounceChance) {
                jumpCooldown = 0
                beginJumpCharge()
            }
            return
        }

        // Everything below is the default pursuit: attack, climb, mock charge, move, mine, jump,
        // web-pull and drop.
        val targetPos = t.method_19538().toVector()
        creature.face(targetPos.clone().subtract(creature.position))
        // Reach adds half the target's method_17681() to the phase attack range; for example, 2.5
        // + 0.6 / 2 = 2.8.
        val reach = Hunt.attackRange(Hunt.phase) + t.method_17681() / 2.0
        val horizontal = creature.position.horizontalDistance(targetPos)
        val vertical = creature.position.verticalDistance(targetPos)

        // Gallops only when more than 4 blocks beyond reach; for a reach of 2.8 that means beyond
        // 6.8.
        creature.gallop = horizontal > reach + 4.0

        // Line of sight is tested to the target's mid-height, half of method_17682() above its
        // feet.
        val preyCenter = targetPos.clone().add(Vector(0.0, t.method_17682() / 2.0, 0.0))
        val canSee = creature.world.hasLineOfSight(creature.position, preyCenter)

        // Mercy: spare a player at 20 % HP, then back off
        if (mercyCooldown > 0) mercyCooldown--
        if (mercyTicks >= 0) {
            mercyTicks++
            creature.gallop = false
            breaker.tick(false, null)
            if (mercyTicks < 40) {
                // Stare phase – hold still and lock eyes
                creature.stop()
                creature.face(targetPos.clone().subtract(creature.position))
            } else {
                // Retreat phase – back away from the player
                val toMe = creature.position.clone().subtract(targetPos).setY(0.0)
                if (toMe.lengthSquared() > 1e-8) toMe.normalize()
                creature.face(toMe)
                creature.moveTowards(creature.position.clone().add(toMe.multiply(12.0)), 0.9, 0.0)
                val dist = creature.position.horizontalDistance(targetPos)
                if (dist > 45.0 || mercyTicks > 450) { mercyTicks = -1; startBurrow(400) }
            }
            return
        }

        // Attack when close enough and the target isn't occluded
        val withinAttackRange = horizontal <= reach && vertical <= Hunt.attackVerticalRange(Hunt.phase)
        // Priority within an attack: mercy for a low-health player, then a grab for class_1308
        // targets, then a 30% player grab when not shielding and off cooldown, otherwise a normal
        // hit.
        if (attackCooldown <= 0 && withinAttackRange && canSee) {
            val shouldMercy = t is class_3222
                    && mercyCooldown <= 0
                    && t.method_6032() <= t.method_6063() * 0.2
                    && Random.nextDouble() < SpiderConfig.data.mercyChance
            if (shouldMercy) {
                mercyTicks = 0
                // 20 × 120 = 2400 ticks before mercy or shadow mode can be chosen again; the count
                // only runs on ticks that reach the mercy block.
                mercyCooldown = 20 * 120
                attackCooldown = attackIntervalTicks
                creature.world.playSound(creature.position, class_3417.field_38068, 1.5f, 0.45f)
            } else if (t is class_1308) {
                // Grabs do not set attackCooldown; the eat or carry branch takes over from the
                // next tick anyway.
                grab(t)
            } else if (t is class_3222
                    && playerGrabCooldown <= 0
                    && !isShielding(t, creature)
                    && Random.nextDouble() < 0.3) {
                grabPlayer(t)
            } else {
                attack(t)
            }
        }

        // Active climbing: ride the wall toward/over the target
        if (creature.climbing) {
            // Climbing ends once the target is more than 2 blocks below or over 25 blocks away
            // horizontally. The counters are zeroed so time on the wall does not build toward
            // jumps or mining.
            if (targetPos.y < creature.position.y - 2.0 || horizontal > 25.0) creature.stopClimb()
            blockedTicks = 0
            unreachableTicks = 0
            breaker.tick(false, null)
            return
        }

        // Wall or height blocker: try climbing before mining it
        if ((vertical > 2.0 && horizontal <= reach + 3.0 && targetPos.y > creature.position.y || blockedTicks > 15)
            && creature.tryStartClimb(targetPos.clone().subtract(creature.position))) {
            blockedTicks = 0
            unreachableTicks = 0
            breaker.tick(false, null)
            return
        }

        // Mock charge: screech, lunge, then stop short
        if (mockCooldown > 0) mockCooldown--
        if (mockTicks >= 0) {
            mockTicks++
            creature.face(targetPos.clone().subtract(creature.position))
            if (mockTicks < 18) { creature.gallop = true; creature.moveTowards(targetPos, 1.2, 5.0) }
            else if (mockTicks < 40) { creature.gallop = false; creature.stop() }
            else mockTicks = -1
            breaker.tick(false, null)
            return
        }
        // Each tick with a visible player 14–30 blocks away has a 0.4% chance to start one,
        // followed by a 700-tick cooldown.
        if (t is class_3222 && mockCooldown <= 0
            && horizontal in 14.0..30.0 && canSee && Random.nextDouble() < 0.004) {
            mockTicks = 0
            mockCooldown = 700
            creature.world.playSound(creature.position, class_3417.field_38060, 0.6f, 0.9f)
        }

        // Walk towards the target — with circling motion near players for a threatening feel
        var moveTarget = targetPos
        // Players more than 12 blocks away are approached on a weaving path: (-z, 0, x) is the
        // horizontal direction turned 90°. The sideways offset is sin(circlePhase) × min(0.3 ×
        // distance, 6); at 15 blocks it reaches up to 4.5. circlePhase gains 0.035 per tick, so
        // one full sway takes about 180 ticks.
        if (t is class_3222 && horizontal > 12.0 && !creature.climbing) {
            val toDir = targetPos.clone().subtract(creature.position).setY(0.0)
            if (toDir.lengthSquared() > 1e-8) {
                toDir.normalize()
                val strafe = Vector(-toDir.z, 0.0, toDir.x)
                val side = sin(circlePhase) * (horizontal * 0.3).coerceAtMost(6.0)
                moveTarget = targetPos.clone().add(strafe.multiply(side))
            }
        }
        // The stop distance is 60% of reach, so the creature closes well inside attack range.
        creature.moveTowards(moveTarget, Hunt.speedMultiplier(Hunt.phase), reach * 0.6)

        // Blocked test: beyond reach and moving under 30% of top speed, or without sight and under
        // 50%, adds 1; otherwise it removes 2, floored at 0. With base speed 0.3 and multiplier 1,
        // the thresholds are 0.09 and 0.15.
        val moved = Vector(creature.velocity.x, 0.0, creature.velocity.z).length()
        val maxSpeed = creature.baseSpeed * Hunt.speedMultiplier(Hunt.phase)
        if (horizontal > reach && moved < maxSpeed * 0.3) blockedTicks++
        else if (!canSee && moved < maxSpeed * 0.5) blockedTicks++
        else blockedTicks = (blockedTicks - 2).coerceAtLeast(0)

        // Mining needs both the configured phase and more than 10 blocked ticks. The breaker is
        // still ticked with false otherwise, so any dig stops.
        val mayBreak = Hunt.phase >= blockBreakingPhase && blockedTicks > 10
        val mineDir = targetPos.clone().subtract(creature.position)
        breaker.tick(mayBreak, mineDir)
        // While the breaker digs downward, movement stops and digDescend is set, and the tick ends
        // before the jump and drop logic.
        if (mayBreak && breaker.diggingDown && (breaker.isWorking || creature.spaceBelowIsOpen())) {
            creature.face(mineDir)
            creature.stop()
            creature.digDescend = true
            creature.steadyStance = false
            return
        }
        // The steady stance is only used while mining sideways, not while digging down.
        creature.steadyStance = mayBreak && !breaker.diggingDown

        val targetAbove = vertical > Hunt.attackVerticalRange(Hunt.phase)
                && targetPos.y > creature.position.y && horizontal <= reach + 3.0
        // Builds by 1 while the target is out of vertical reach above and within reach + 3
        // horizontally, and decays by 2 otherwise.
        if (targetAbove) unreachableTicks++ else unreachableTicks = (unreachableTicks - 2).coerceAtLeast(0)

        // Hard stuck despawn
        val despawnAfter = SpiderConfig.data.stuckDespawnTicks
        // A config value of 0 or less turns the stuck despawn off.
        if (despawnAfter > 0) {
            // Stuck means barely moving (under 0.02), not in attack range, not mining, climbing,
            // airborne or charging a jump.
            val reallyStuck = moved < 0.02 && !withinAttackRange && !breaker.isWorking
                    && !creature.climbing && !creature.isAirborne && jumpCharge < 0
            if (reallyStuck) hardStuckTicks++ else hardStuckTicks = 0
            if (hardStuckTicks >= despawnAfter) { GameMaster.despawn(creature); return }
        }

        // Jump when blocked or the target is out of reach; sometimes pull with a web instead
        val blockedByTerrain = blockedTicks > 25 && horizontal in 3.0..40.0
        val unreachableTarget = unreachableTicks > 20 && vertical <= maxJumpHeight
        if (jumpCooldown <= 0 && (blockedByTerrain || unreachableTarget)) {
            // Clearing this before choosing stops the web pull check below from firing on the same
            // tick.
            unreachableTicks = 0
            // For a visible player more than 6 blocks up, a coin flip picks web pull over jumping.
            val preferWeb = unreachableTarget && t is class_3222
                    && webPullCooldown <= 0 && vertical > 6.0 && canSee
            if (preferWeb && Random.nextBoolean()) webPull(t)
            else beginJumpCharge()
        }

        // Web pull
        if (t is class_3222 && webPullCooldown <= 0 && unreachableTicks > 25
            && vertical > maxJumpHeight && canSee) {
            webPull(t)
        }

        // Drop down onto prey below
        val preyBelow = targetPos.y < creature.position.y - 2.0
                && vertical > Hunt.attackVerticalRange(Hunt.phase)
                && horizontal <= reach + 2.0 && vertical <= 24.0
        // More than 12 build-up ticks, the creature on the ground and open space below are all
        // needed before the drop.
        if (preyBelow) belowTicks++ else belowTicks = (belowTicks - 2).coerceAtLeast(0)
        if (belowTicks > 12 && !creature.isAirborne && creature.spaceBelowIsOpen()) {
            belowTicks = 0
            creature.world.playSound(creature.position, class_3417.field_15170, 1.2f, 0.5f)
            val nudge = targetPos.clone().subtract(creature.position).setY(0.0)
            // Chained calls change nudge in place into a 0.12*scale push toward the target, with
            // -0.05 vertical.
            if (nudge.lengthSquared() > 1e-8) nudge.normalize().multiply(0.12 * creature.scale)
            creature.launch(Vector(nudge.x, -0.05, nudge.z))
        }
    }

    // ---- Web pull ability ----------------------------------------------

    private fun webPull(player: class_3222) {
        // The cooldown and the reset of unreachableTicks come first, so the caller's checks cannot
        // repeat the pull on the same tick.
        webPullCooldown = SpiderConfig.data.webPullCooldownTicks
        unreachableTicks = 0
        creature.world.playSound(creature.position, class_3417.field_14789, 1.4f, 0.5f)
        creature.world.playSound(player.method_19538().toVector(), class_3417.field_14788, 1.0f, 0.7f)
        val preyCenter = player.method_19538().toVector().add(Vector(0.0, player.method_17682() / 2.0, 0.0))
        webStrand(mouthPosition(), preyCenter)
        creature.world.spawnParticle(class_2398.field_11230, preyCenter, 15, 0.3, 0.3, 0.3, 0.05)
        // Points from the player to the creature. The player moves 0.4 toward
        // it and 0.5 up, then gets velocity 1.1 toward it with 0.3 up.
        val toCreature = creature.position.clone().subtract(player.method_19538().toVector()).setY(0.0)
        // If the player is straight above or below, the vector stays zero and the pull is only
        // vertical.
        if (toCreature.lengthSquared() > 1e-8) toCreature.normalize()
        player.method_5859(player.method_23317() + toCreature.x * 0.4, player.method_23318() + 0.5,
            player.method_23321() + toCreature.z * 0.4)
        player.method_18799(class_243(toCreature.x * 1.1, 0.3, toCreature.z * 1.1))
        // Set after each velocity or knockback change this class makes to another entity.
        player.field_6037 = true
    }

    /**
     * Called when the brain is replaced; clears the jump crouch and closes the breaker it owns.
     */
    override fun close() {
        creature.crouch = 0.0
        breaker.close()
    }

    // ---- Flee wrap-up --------------------------------------------------

    private fun flee() {
        // One-time setup on the first flee tick: drop any carried player, discard prey, cancel a
        // jump charge and climbing, and announce.
        if (!fleeing) {
            fleeing = true
            releasePlayer(drop = true)
            heldPrey = null
            jumpCharge = -1
            creature.crouch = 0.0
            if (creature.climbing) creature.stopClimb()
            Hunt.announce(creature, "The creature shrieks and flees!")
            creature.world.playSound(creature.position, class_3417.field_14579, 1.5f, 1.4f)
        }
        fleeTicks++
        creature.gallop = true
        // Flees from the nearest player passing both the method_5805 and method_7325 checks; with
        // none left, it despawns at once.
        val nearest = creature.world.method_18456().filter { it.method_5805() && !it.method_7325() }
            .minByOrNull { it.method_19538().toVector().distanceSquared(creature.position) }
        if (nearest == null) { GameMaster.despawn(creature); return }
        val away = creature.position.clone().subtract(nearest.method_19538().toVector()).setY(0.0)
        // With zero distance it runs along its own forward direction.
        if (away.lengthSquared() < 1e-8) away.copy(creature.forward()) else away.normalize()
        creature.face(away)
        creature.moveTowards(creature.position.clone().add(away.clone().multiply(24.0)),
            SpiderConfig.data.fleeSpeedMultiplier, 0.0)
        val fleeSpeed = Vector(creature.velocity.x, 0.0, creature.velocity.z).length()
        // It may mine its way out only when moving below 40% of base speed and the phase allows
        // block breaking.
        val fleeMine = Hunt.phase >= blockBreakingPhase && fleeSpeed < creature.baseSpeed * 0.4
        breaker.tick(fleeMine, away)
        val dist = nearest.method_19538().toVector().distance(creature.position)
        // Burrows once 1.3× the detection radius away, for example 31.2 for a radius of 24, or
        // after 500 flee ticks. From the next tick tickBurrow runs before flee.
        if (dist > Hunt.detectionRadius(Hunt.phase) * 1.3 || fleeTicks > 500) startBurrow(SpiderConfig.data.respawnCooldownTicks)
    }

    // ---- Player grab & carry -------------------------------------------

    private fun grabPlayer(player: class_3222) {
        // Carrying starts from the next tick, through the heldPlayer branch of tick().
        heldPlayer = player
        playerGrabTicks = 0
        // The snapshot lets holdPlayer count only the hits taken during this carry.
        hitsAtGrab = creature.hitCounter
        creature.strike()
        creature.world.playSound(creature.position, class_3417.field_15170, 1.2f, 0.5f)
        creature.world.playSound(creature.position, class_3417.field_14789, 1.0f, 0.6f)
        val preyCenter = player.method_19538().toVector().add(Vector(0.0, player.method_17682() / 2.0, 0.0))
        creature.world.spawnParticle(class_2398.field_11230, preyCenter, 12, 0.3, 0.3, 0.3, 0.05)
        webStrand(mouthPosition(), preyCenter)
    }

    /**
     * Each tick: stop the creature, validate the player, count hits and time, then drag the player
     * toward the mouth at 0.5 per tick or hold them there. With 160 ticks at most, bites can fall
     * on ticks 30, 60, 90, 120 and 150, for up to five hits of 2.0.
     */
    private fun holdPlayer(player: class_3222) {
        creature.gallop = false
        creature.stop()
        breaker.tick(false, null)
        val gone = !player.method_5805() || player.method_7337() || player.method_7325()
                || player.method_37908() != creature.world
        // An invalid player is dropped without knockback but still starts the grab cooldown.
        if (gone) { heldPlayer = null; playerGrabCooldown = SpiderConfig.data.grabCooldownTicks; return }
        // Being shaken: enough hits while carrying → let go
        if (creature.hitCounter - hitsAtGrab >= 3) {
            Hunt.announce(creature, "The creature recoils and lets go!")
            creature.world.playSound(creature.position, class_3417.field_14657, 1.4f, 0.9f)
            releasePlayer(drop = true)
            return
        }
        playerGrabTicks++
        if (playerGrabTicks > 160) { releasePlayer(drop = true); return }
        val mouth = mouthPosition()
        val playerPos = player.method_19538().toVector()
        // Cleared on each carry tick.
        player.field_6017 = 0f
        if (playerPos.distance(mouth) > 0.9) {
            // Still being dragged to the mouth
            val next = moveTowards(playerPos.clone(), mouth, 0.5)
            player.method_5859(next.x, next.y, next.z)
            webStrand(mouth, playerPos.clone().add(Vector(0.0, player.method_17682() / 2.0, 0.0)))
            if (playerGrabTicks % 4 == 1) creature.world.playSound(playerPos, class_3417.field_15181, 0.8f, 0.6f)
        } else {
            // Pinned in the mouth: chow down
            player.method_5859(mouth.x, mouth.y, mouth.z)
            if (playerGrabTicks % 5 == 0) creature.world.spawnParticle(class_2398.field_28013, mouth,
                2, 0.2, 0.2, 0.2, 0.01)
            // When method_6039() holds, the bite only plays a sound and deals no damage.
            if (playerGrabTicks % 30 == 0) {
                if (player.method_6039()) {
                    creature.world.playSound(mouth, class_3417.field_15150, 0.8f, 1.1f)
                } else {
                    SpiderCompat.hurt(creature.world, player, attackDamageSource(creature), 2.0f)
                    creature.world.playSound(mouth, class_3417.field_20614, 0.8f, 0.6f)
                }
            }
        }
        // Velocity is zeroed after each reposition, so only the position set above applies on this
        // tick.
        player.method_18799(class_243.field_1353)
        player.field_6037 = true
    }

    private fun releasePlayer(drop: Boolean) {
        // With no held player it does nothing, which lets flee() call it unconditionally.
        val player = heldPlayer ?: return
        heldPlayer = null
        playerGrabCooldown = SpiderConfig.data.grabCooldownTicks
        // Knockback is 0.6 horizontally away from the creature and 0.45 up.
        if (drop && player.method_5805()) {
            val away = player.method_19538().toVector().subtract(creature.position).setY(0.0)
            if (away.lengthSquared() < 1e-8) away.copy(creature.forward()) else away.normalize()
            player.method_5762(away.x * 0.6, 0.45, away.z * 0.6)
            player.field_6037 = true
        }
    }

    // ---- Long jump ------------------------------------------------------

    private fun beginJumpCharge() {
        jumpCharge = 0
        creature.stop()
        breaker.tick(false, null)
        creature.world.playSound(creature.position, class_3417.field_38060, 0.7f, 1.5f)
    }

    /**
     * Crouch follows jumpCharge / 18, so 9 gives 0.5. A lost or invalid target aborts with the
     * crouch reset; at 18 the creature launches.
     */
    private fun chargeJump() {
        val t = target
        if (t == null || !t.method_5805()) { jumpCharge = -1; creature.crouch = 0.0; return }
        creature.gallop = false
        creature.stop()
        creature.face(t.method_19538().toVector().subtract(creature.position))

        jumpCharge++
        creature.crouch = (jumpCharge.toDouble() / jumpChargeTicks).coerceIn(0.0, 1.0)
        val legPos = creature.position.clone().add(Vector(0.0, -creature.layout.rideHeight * 0.7, 0.0))
        if (jumpCharge % 3 == 0) creature.world.spawnParticle(class_2398.field_38004, legPos,
            6, 0.6 * creature.scale, 0.2, 0.6 * creature.scale, 0.02)
        if (jumpCharge < jumpChargeTicks) return

        // Launch!
        jumpCharge = -1
        jumpFlying = true
        jumpCooldown = SpiderConfig.data.jumpCooldownTicks
        creature.crouch = 0.0
        blockedTicks = 0

        // Power is floored at 0.1 because it divides the flight time. Example with h = 12, power 1
        // and dy = 2: T = 10 + 13.2 = 23. With layout gravity 0.08, vy = (2 + 0.5 × 0.08 × 529) /
        // 23 ≈ 1.01, and horizontal speed is 12 / 23 ≈ 0.52 per tick.
        val power = SpiderConfig.data.jumpPowerMultiplier.coerceAtLeast(0.1)
        val targetPos = t.method_19538().toVector()
        val horizontal = creature.position.horizontalDistance(targetPos)
        // The flight time is clamped to 10–26 ticks.
        val flightTicks = (10 + horizontal * 1.1 / power).toInt().coerceIn(10, 26)
        val dy = targetPos.y - creature.position.y
        val gravity = creature.layout.gravity
        // vy is clamped to 0.35–1.7 × power, so distant targets can be overshot or undershot.
        val vy = ((dy + 0.5 * gravity * flightTicks * flightTicks) / flightTicks).coerceIn(0.35, 1.7 * power)
        val horiz = targetPos.clone().subtract(creature.position).setY(0.0)
        if (horiz.lengthSquared() > 1e-8) horiz.normalize().multiply(horizontal / flightTicks)
        creature.launch(Vector(horiz.x, vy, horiz.z))

        creature.world.playSound(creature.position, class_3417.field_14733,
            (1.2f * power).toFloat().coerceAtMost(2.5f), 1.5f)
        creature.world.spawnParticle(class_2398.field_11236, legPos, 1, 0.0, 0.0, 0.0, 0.0)
        creature.world.spawnParticle(class_2398.field_11204, legPos,
            25, 0.8 * creature.scale, 0.2, 0.8 * creature.scale, 0.12)
        shakeNearbyPlayers((0.5 * SpiderConfig.data.jumpShakeMultiplier).toFloat())
    }

    /**
     * Clears the blocked count as well as the flight flag so the jump does not immediately trigger
     * again.
     */
    private fun land() {
        jumpFlying = false
        blockedTicks = 0
        val p = creature.position.clone().add(Vector(0.0, -creature.layout.rideHeight, 0.0))
        creature.world.playSound(creature.position, class_3417.field_38064, 1.6f, 0.8f)
        creature.world.playSound(creature.position, SpiderCompat.explodeSound(), 0.8f, 0.7f)
        creature.world.spawnParticle(class_2398.field_11221, p, 1, 0.0, 0.0, 0.0, 0.0)
        creature.world.spawnParticle(class_2398.field_11204, p,
            35, creature.scale, 0.2, creature.scale, 0.18)
        // Debris from the block 0.5 below the foot point, skipped when the method_26215 check on
        // its state holds.
        val landBelow = creature.world.method_8320(class_2338.method_49637(p.x, p.y - 0.5, p.z))
        if (!landBelow.method_26215()) {
            creature.world.spawnParticle(class_2388(class_2398.field_11217, landBelow), p,
                60, creature.scale, 0.3, creature.scale, 0.1)
        }
        shakeNearbyPlayers((1.0 * SpiderConfig.data.jumpShakeMultiplier).toFloat())
        crushLandingGround(p.y)
    }

    /**
     * Example with scale 1, multiplier 1 and phase 2: radius 1.9, at most 5 blocks, and a 45%
     * chance per block inside the circle. Because it returns at the cap, blocks that come first in
     * iteration order are favoured.
     */
    private fun crushLandingGround(groundY: Double) {
        val world = creature.world
        val breakMul = SpiderConfig.data.jumpGroundBreakMultiplier.coerceAtLeast(0.0)
        if (breakMul <= 0.0) return
        // The radius is floored at 1.2 so a small multiplier still covers a few columns.
        val radius = ((1.0 + 0.9 * creature.scale) * breakMul).coerceAtLeast(1.2)
        val maxBroken = ((1 + Hunt.phase * Hunt.phase) * breakMul).toInt().coerceAtLeast(1)
        val chance = (0.25 + 0.1 * Hunt.phase) * breakMul
        var broken = 0
        val min = class_2338.method_49637(
            creature.position.x - radius, groundY - 1.2, creature.position.z - radius)
        val max = class_2338.method_49637(
            creature.position.x + radius, groundY + 0.4, creature.position.z + radius)
        for (pos in class_2338.method_10097(min, max)) {
            val cx = pos.method_10263() + 0.5 - creature.position.x
            val cz = pos.method_10260() + 0.5 - creature.position.z
            if (cx * cx + cz * cz > radius * radius) continue
            if (Random.nextDouble() > chance) continue
            val immutable = pos.method_10062()
            val state = world.method_8320(immutable)
            val hardness = state.method_26214(world, immutable)
            // Skips states that fail the method_26215 or fluid checks, and any with hardness below
            // 0 or above 25.
            if (state.method_26215() || !state.method_26227().method_15769() || hardness < 0f || hardness > 25f) continue
            world.method_22352(immutable, true)
            broken++
            if (broken >= maxBroken) return
        }
    }

    /**
     * Strength falls linearly to 0 at the edge of range: with scale 1 the range is 14, so a player
     * 7 blocks away gets half strength.
     */
    private fun shakeNearbyPlayers(strength: Float) {
        val reach = 14.0 * creature.scale.coerceAtLeast(1.0)
        for (player in creature.world.method_18456()) {
            val dist = player.method_19538().toVector().distance(creature.position)
            if (dist < reach) shakeCamera(player, strength * (1.0 - dist / reach).toFloat())
        }
    }

    // ---- Targeting ------------------------------------------------------

    private fun updateTarget() {
        val range = Hunt.detectionRadius(Hunt.phase)

        target?.let { current ->
            val keepRange = range * if (shadowTicks >= 0) 2.2 else 1.2
            val stillValid = current.method_5805() && current.method_37908() == creature.world &&
                    current.method_19538().toVector().distance(creature.position) <= keepRange &&
                    (current !is class_1657 || isHuntable(current)) &&
                    (current !is class_1308 || isHuntableMob(current))
            if (!stillValid) target = null
        }

        val grudge = creature.grudgeTarget
        // With no grudge set, the predicate fails for every player and this is null.
        val grudgePlayer = creature.world.method_18456().firstOrNull {
            grudge != null && it.method_5667() == grudge && isHuntable(it) &&
                    it.method_19538().toVector().distance(creature.position) <= range * 1.2
        }
        if (grudgePlayer != null) { target = grudgePlayer; return }

        val nearestPlayer = creature.world.method_18456()
            .filter { isHuntable(it) && it.method_19538().toVector().distance(creature.position) <= range }
            .minByOrNull { it.method_19538().toVector().distanceSquared(creature.position) }
        // A player in range replaces a mob target on the same tick.
        if (nearestPlayer != null) { target = nearestPlayer; return }

        // Reached only when no grudge or in-range player was found; a player target still inside
        // keepRange is kept, and no mob scan replaces it.
        if (target is class_1657) return

        if (target == null && mobScanCooldown <= 0) {
            mobScanCooldown = mobScanIntervalTicks
            val box = class_238.method_30048(creature.position.toVec3d(), range * 2, range * 2, range * 2)
            val prey = creature.world.method_8390(class_1308::class.java, box) {
                isHuntableMob(it)
            }
            target = prey.minByOrNull { it.method_19538().toVector().distanceSquared(creature.position) }
        }
    }

    // ---- Grab & eat -----------------------------------------------------

    private fun mouthPosition(): Vector =
        creature.position.clone().add(creature.forward().multiply(1.0 * creature.scale))
            .add(Vector(0.0, -0.4 * creature.scale, 0.0))

    /**
     * Eating starts from the next tick, through the heldPrey branch of tick().
     */
    private fun grab(prey: class_1308) {
        heldPrey = prey
        eatingTicks = 0
        creature.strike()
        creature.world.playSound(creature.position, class_3417.field_15170, 1.2f, 0.6f)
        creature.world.playSound(creature.position, class_3417.field_14789, 1.0f, 0.6f)
        val preyCenter = prey.method_19538().toVector().add(Vector(0.0, prey.method_17682() / 2.0, 0.0))
        creature.world.spawnParticle(class_2398.field_11230, preyCenter, 12, 0.3, 0.3, 0.3, 0.05)
        webStrand(mouthPosition(), preyCenter)
    }

    /**
     * The meal is abandoned without a kill if the prey is invalid or more than 3× the attack range
     * away. Until the prey is within 0.6 of the mouth it is dragged at 0.45 + 0.10 × scale per
     * tick, and bites only happen once it is pinned.
     */
    private fun eat(prey: class_1308) {
        creature.gallop = false
        creature.stop()

        val gone = !prey.method_5805() || prey.method_37908() != creature.world ||
                prey.method_19538().toVector().distance(creature.position) >
                Hunt.attackRange(Hunt.phase) * 3
        if (gone) { finishMeal(); return }

        eatingTicks++
        val mouth = mouthPosition()
        val preyPos = prey.method_19538().toVector()
        val preyCenter = preyPos.clone().add(Vector(0.0, prey.method_17682() / 2.0, 0.0))

        prey.field_6017 = 0f
        prey.method_18799(class_243.field_1353)

        val pinnedInMouth = preyPos.distance(mouth) <= 0.6
        if (!pinnedInMouth) {
            val pullSpeed = 0.45 + 0.10 * creature.scale
            val next = moveTowards(preyPos.clone(), mouth, pullSpeed)
            prey.method_5859(next.x, next.y, next.z)
            webStrand(mouth, preyCenter)
            if (eatingTicks % 4 == 1) creature.world.playSound(preyCenter, class_3417.field_15181, 0.8f, 0.6f)
            return
        }

        prey.method_5859(mouth.x, mouth.y, mouth.z)
        if (eatingTicks % 5 == 0) {
            creature.world.spawnParticle(class_2398.field_28013, preyCenter, 2, 0.2, 0.2, 0.2, 0.01)
        }
        if (eatingTicks % biteIntervalTicks == 1) {
            SpiderCompat.hurt(creature.world, prey, attackDamageSource(creature), Hunt.attackDamage(Hunt.phase))
            creature.world.playSound(mouth, class_3417.field_20614, 1.0f, 0.8f + Random.nextFloat() * 0.3f)
            creature.world.spawnParticle(class_2398.field_11205, mouth,
                8, 0.2 * creature.scale, 0.2 * creature.scale, 0.2 * creature.scale, 0.05)
            // A kill is credited only when this bite leaves the prey dead, and then the meal ends.
            if (!prey.method_5805() || prey.method_6032() <= 0f) {
                creature.world.playSound(creature.position, class_3417.field_19149, 1.0f, 0.7f)
                Hunt.registerKill(creature, prey)
                finishMeal()
            }
        }
    }

    /**
     * Particles are placed every length / steps along the line, with steps clamped to 1–40; the
     * loop is inclusive, so a 3.5-block strand gets 10 steps and 11 particles, ending at `to`.
     */
    private fun webStrand(from: Vector, to: Vector) {
        val span = to.clone().subtract(from)
        val length = span.length()
        if (length < 0.05) return
        val steps = (length / 0.35).toInt().coerceIn(1, 40)
        val step = span.multiply(1.0 / steps)
        val p = from.clone()
        for (i in 0..steps) {
            creature.world.spawnParticle(class_2398.field_28013, p, 1, 0.0, 0.0, 0.0, 0.0)
            p.add(step)
        }
    }

    /**
     * Loading attackCooldown stops an attack on the tick right after the meal.
     */
    private fun finishMeal() {
        heldPrey = null
        eatingTicks = 0
        attackCooldown = attackIntervalTicks
    }

    // ---- Combat ---------------------------------------------------------

    private fun attack(victim: class_1309) {
        attackCooldown = attackIntervalTicks
        creature.strike()

        if (victim is class_1657 && isShielding(victim, creature)) {
            if (Hunt.phase >= Hunt.MAX_PHASE) {
                SpiderCompat.disableShield(victim)
                creature.world.playSound(victim.method_19538().toVector(), class_3417.field_15239, 1.0f, 0.9f)
            } else {
                creature.world.playSound(victim.method_19538().toVector(), class_3417.field_15150, 1.0f, 1.0f)
            }
            val away = victim.method_19538().toVector().subtract(creature.position).setY(0.0)
            if (away.lengthSquared() > 1e-8) away.normalize() else away.copy(creature.forward())
            victim.method_5762(away.x * 0.3, 0.2, away.z * 0.3)
            victim.field_6037 = true
            return
        }

        SpiderCompat.hurt(creature.world, victim, attackDamageSource(creature), Hunt.attackDamage(Hunt.phase))
        val cfg = SpiderConfig.data
        if (victim.method_5805() && Random.nextDouble() < cfg.poisonChance) {
            // Seconds become ticks; with 3 and 6 seconds the duration is 60 + nextInt(61), so
            // 60–120 ticks. A maximum below the minimum is raised to it.
            val minTicks = (cfg.poisonMinSeconds * 20).toInt()
            val maxTicks = (cfg.poisonMaxSeconds * 20).toInt().coerceAtLeast(minTicks)
            val duration = minTicks + if (maxTicks > minTicks) Random.nextInt(maxTicks - minTicks + 1) else 0
            victim.method_6092(class_1293(class_1294.field_5899, duration, 0))
            creature.world.playSound(victim.method_19538().toVector(), class_3417.field_14760, 1.0f, 0.5f)
        }

        val away = victim.method_19538().toVector().subtract(creature.position).setY(0.0)
        if (away.lengthSquared() > 1e-8) away.normalize() else away.copy(creature.forward())
        // Knockback grows with phase: 0.55 at phase 1, 0.85 at phase 3.
        val strength = 0.4 + 0.15 * Hunt.phase
        victim.method_5762(away.x * strength, 0.35, away.z * strength)
        victim.field_6037 = true

        creature.world.playSound(creature.position, class_3417.field_15240, 1.0f, 1.3f)
        // A kill is credited only when this hit leaves the victim dead.
        if (!victim.method_5805() || victim.method_6032() <= 0f) Hunt.registerKill(creature, victim)
    }
}
