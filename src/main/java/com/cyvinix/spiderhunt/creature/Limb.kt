/*
 * Animates one procedural leg of a Creature. It keeps a foot point and decides when that foot
 * should step toward a resting spot that leads the body's velocity. During a step it swings the
 * foot along a lifted arc to a raycast ground point, then bends the joint chain from hip to foot
 * with Fabrik. Callers can use wantsStep, overextended and group to decide when to call beginStep.
 * update must run every tick to advance a swing and re-solve the joints.
 */
package com.cyvinix.spiderhunt.creature

import com.cyvinix.spiderhunt.utilities.DOWN_VECTOR
import com.cyvinix.spiderhunt.utilities.UP_VECTOR
import com.cyvinix.spiderhunt.utilities.Vector
import com.cyvinix.spiderhunt.utilities.horizontalDistance
import com.cyvinix.spiderhunt.utilities.isLiquid
import com.cyvinix.spiderhunt.utilities.lerp
import com.cyvinix.spiderhunt.utilities.playSound
import com.cyvinix.spiderhunt.utilities.raycastGround
import com.cyvinix.spiderhunt.utilities.spawnParticle
import kotlin.math.PI
import kotlin.math.sin
import kotlin.random.Random
import net.minecraft.class_2398
import net.minecraft.class_3417

class Limb(val creature: Creature, val plan: LimbPlan) {

    /**
     * The foot Vector is never replaced; update edits it in place through copy, add and y, so
     * anything holding this reference sees the live position.
     */
    val foot: Vector

    var grounded = true
        private set

    var stepping = false
        private set

    private var stepFrom = Vector()
    private var stepTarget = Vector()
    private var stepProgressTicks = 0
    private var stepDuration = 1

    /** World-space joint positions: [hip, ..., foot]. */
    val joints: List<Vector>

    init {
        val foot0 = restingFootPosition()
        // The probe starts one scale above the resting spot and casts three scales down, so it
        // finds ground from one scale above to two below; with no hit the leg starts ungrounded.
        val hit = raycastGround(
            creature.world,
            foot0.clone().add(Vector(0.0, creature.layout.scale, 0.0)),
            DOWN_VECTOR,
            creature.layout.scale * 3.0,
            ignorePassable = true
        )
        foot = hit?.hitPosition ?: foot0
        grounded = hit != null
        val hip = hipPosition()

        // Joints start evenly spaced on the straight hip-to-foot line. For example, three segments
        // give four joints at 0, 1/3, 2/3 and 1, and solve bends them later.
        val jointCount = plan.segmentLengths.size + 1
        val list = ArrayList<Vector>(jointCount)
        for (i in 0 until jointCount) {
            list.add(lerp(hip.clone(), foot, i.toDouble() / plan.segmentLengths.size))
        }
        joints = list
    }

    fun hipPosition(): Vector =
        plan.hip.clone().rotate(creature.bodyRotation()).add(creature.position)

    fun restingFootPosition(): Vector {
        // The foot target leads the body by its velocity times the step length plus two ticks. For
        // example, speed 0.16 with 9-tick steps plants 1.76 blocks ahead.
        val plant = creature.velocity.clone().multiply(dynamicStepTicks() + 2.0)
        if (creature.climbing) {
            val n = creature.climbNormal
            // On a wall, right is the horizontal direction across the wall normal. home.x spreads
            // the legs sideways, and home.z becomes a height offset.
            val right = Vector(-n.z, 0.0, n.x)
            return creature.position.clone()
                .add(right.multiply(plan.home.x))
                .add(Vector(0.0, plan.home.z, 0.0))
                .add(plant)
        }
        // Rotating by negative yaw turns the body-local home into world space at ground level,
        // which is the body position minus rideHeight. Vertical velocity is dropped from the lead.
        val local = plan.home.clone().rotateAroundY(-creature.yaw)
        return local.add(creature.position.clone().setY(creature.position.y - creature.layout.rideHeight))
            .add(plant.setY(0.0))
    }

    /** How long a step should take at the creature's current speed. */
    private fun dynamicStepTicks(): Int {
        val layout = creature.layout
        val trigger = if (creature.gallop) layout.gallopStepTrigger else layout.walkStepTrigger
        val min = if (creature.gallop) layout.gallopStepTicksMin else layout.walkStepTicksMin
        val max = if (creature.gallop) layout.gallopStepTicksMax else layout.walkStepTicksMax
        val speed = creature.velocity.length()
        // Near zero speed returns the longest step, which also avoids dividing by zero.
        if (speed < 1.0e-3) return max
        // Faster movement gives shorter steps. With a walk trigger of 0.5 and speed 0.16,
        // 0.5/0.16*0.8 = 2.5, which truncates to 2 and is clamped up to 4.
        return (trigger / speed * 0.8).toInt().coerceIn(min, max)
    }

    fun group(): Int = if (creature.gallop) plan.gallopGroup else plan.walkGroup

    fun wantsStep(): Boolean {
        if (stepping) return false
        if (!grounded) return true
        val trigger = if (creature.gallop) creature.layout.gallopStepTrigger else creature.layout.walkStepTrigger
        val resting = restingFootPosition()
        // When not climbing, only horizontal drift counts, so uneven terrain height alone never
        // triggers a step.
        val dist = if (creature.climbing) foot.distance(resting) else foot.horizontalDistance(resting)
        return dist > trigger
    }

    /**
     * This allows 20% slack beyond maxReach before the leg counts as overstretched.
     */
    fun overextended(): Boolean =
        !stepping && foot.distance(hipPosition()) > creature.layout.maxReach * 1.2

    fun beginStep() {
        stepping = true
        stepFrom = foot.clone()
        stepProgressTicks = 0
        stepDuration = dynamicStepTicks()
        retarget()
    }

    /** Re-solve the landing point while the foot is swinging. */
    private fun retarget() {
        val desired = restingFootPosition()
        val scale = creature.layout.scale
        val hit = if (creature.climbing) {
            val into = creature.climbNormal.clone().multiply(-1.0)
            raycastGround(
                creature.world,
                desired.clone().add(creature.climbNormal.clone().multiply(scale * 0.9)),
                into,
                scale * 2.2,
                ignorePassable = true
            )
        } else {
            raycastGround(
                creature.world,
                desired.clone().add(Vector(0.0, scale * 1.1, 0.0)),
                DOWN_VECTOR,
                scale * 2.4,
                ignorePassable = true
            )
        }
        // A miss keeps the unsupported point; update's final probe then leaves the leg ungrounded.
        stepTarget = hit?.hitPosition ?: desired

        // never reach past what the leg can physically do
        val hip = hipPosition()
        if (stepTarget.distance(hip) > creature.layout.maxReach) {
            // This clamps the target onto the sphere of radius maxReach around the hip.
            stepTarget = hip.clone().add(stepTarget.clone().subtract(hip).normalize().multiply(creature.layout.maxReach))
        }
    }

    fun update() {
        if (stepping) {
            stepProgressTicks++
            if (stepProgressTicks % 3 == 0) retarget()

            // t runs from 0 to 1 and sin(t·π) peaks at mid-swing. For example, a 4-tick step lifts
            // 0.71, 1, 0.71, then 0 times lift.
            val t = (stepProgressTicks.toDouble() / stepDuration)
            val lift = if (creature.gallop) creature.layout.gallopStepLift else creature.layout.walkStepLift
            foot.copy(lerp(stepFrom.clone(), stepTarget, t.coerceIn(0.0, 1.0)))
            foot.y += sin(t.coerceIn(0.0, 1.0) * PI) * lift
            // When the swing ends, the foot snaps to the target. A short probe of 0.3 down, or 0.5
            // into the wall, then decides whether the foot planted.
            if (stepProgressTicks >= stepDuration) {
                stepping = false
                foot.copy(stepTarget)
                val hit = if (creature.climbing) {
                    raycastGround(
                        creature.world,
                        foot.clone().add(creature.climbNormal.clone().multiply(0.15)),
                        creature.climbNormal.clone().multiply(-1.0),
                        0.5,
                        ignorePassable = true
                    )
                } else {
                    raycastGround(
                        creature.world,
                        foot.clone().add(Vector(0.0, 0.1, 0.0)),
                        DOWN_VECTOR,
                        0.3,
                        ignorePassable = true
                    )
                }
                grounded = hit != null
                if (grounded) onPlant()
            }
        } else if (!grounded) {
            // An unplanted foot drifts with the body, and wantsStep keeps requesting a step.
            foot.add(creature.velocity)
        }
        solve()
    }

    private fun solve() {
        val bend = if (creature.climbing) creature.climbNormal.clone() else UP_VECTOR
        // The bend hint of 0.4·scale along up, or along the wall normal, pushes the knees outward.
        Fabrik.solve(joints, plan.segmentLengths, hipPosition(), foot, bend.multiply(0.4 * creature.layout.scale))
    }

    private fun onPlant() {
        val world = creature.world
        val scale = creature.layout.scale
        if (isLiquid(world, foot)) {
            playSound(world, foot, class_3417.field_14810, 0.25f, 1.0f + Random.nextFloat() * 0.2f)
            spawnParticle(world, class_2398.field_11202, foot, 12, scale * 0.15, 0.05, scale * 0.15, 0.0)
        } else {
            // heavier creatures stomp lower and louder
            val volume = (0.18f + 0.1f * scale.toFloat()).coerceAtMost(0.6f)
            // Volume grows and pitch falls with scale. At scale 1 they are 0.28 and 1.15; at scale
            // 5 they clamp to 0.6 and 0.5.
            val pitch = (1.4f - 0.25f * scale.toFloat()).coerceIn(0.5f, 1.8f)
            playSound(world, foot, class_3417.field_21920, volume, pitch + Random.nextFloat() * 0.1f)
        }
    }
}
