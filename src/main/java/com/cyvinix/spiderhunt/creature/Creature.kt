package com.cyvinix.spiderhunt.creature

import com.cyvinix.spiderhunt.misc.SpiderConfig
import com.cyvinix.spiderhunt.utilities.DOWN_VECTOR
import com.cyvinix.spiderhunt.utilities.UP_VECTOR
import com.cyvinix.spiderhunt.utilities.Vector
import com.cyvinix.spiderhunt.utilities.isBodyPassable
import com.cyvinix.spiderhunt.utilities.isLiquid
import com.cyvinix.spiderhunt.utilities.lerp
import com.cyvinix.spiderhunt.utilities.moveTowards
import com.cyvinix.spiderhunt.utilities.playSound
import com.cyvinix.spiderhunt.utilities.raycastGround
import com.cyvinix.spiderhunt.utilities.toRadians
import com.cyvinix.spiderhunt.utilities.wrapAngle
import java.io.Closeable
import java.util.UUID
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import net.minecraft.class_1297
import net.minecraft.class_2338
import net.minecraft.class_3218
import net.minecraft.class_3417
import org.joml.Quaternionf

/** A spider body: heading, pitch/roll, velocity, a set of procedural limbs, a render
 *  layer and the player-facing hitbox + decoy. */
class Creature(
    val world: class_3218,
    val position: Vector,
    var yaw: Float, // radians, Minecraft convention
    val layout: LimbLayout
) : Closeable {

    val scale get() = layout.scale
    val velocity = Vector(0.0, 0.0, 0.0)

    var gallop = false       // sprinting gait
    val baseSpeed: Double get() = if (gallop) layout.gallopSpeed else layout.walkSpeed
    var pitch = 0f
        private set
    var roll = 0f
        private set
    val isAirborne get() = falling

    /** True when the space under the spider's feet is open — a ledge, ravine or pit. */
    fun spaceBelowIsOpen(): Boolean {
        val feetY = position.y - layout.rideHeight
        return isBodyPassable(world, Vector(position.x, feetY - 0.4, position.z))
    }

    /** One-shot lunge animation. */
    fun strike() { strikeTicks = 6 }

    /** Begin scaling a wall the creature is currently pressed against. Returns true if it
     *  engaged; the climb runs itself until the wall ends or it times out. */
    fun tryStartClimb(towards: Vector): Boolean {
        if (climbing || falling) return false
        val flat = towards.clone().withY(0.0)
        // A purely vertical direction has no horizontal heading and cannot be normalized.
        if (flat.lengthSquared() < 1e-8) return false
        flat.normalize()
        // Wall directly ahead at body height, and another wall above it (not an overhang).
        if (raycastGround(world, position, flat, 1.7 * scale, true) == null) return false
        val upper = position.clone().add(Vector(0.0, 1.2 * scale, 0.0))
        if (raycastGround(world, upper, flat, 2.2 * scale, true) == null) return false
        climbing = true
        climbTicks = 0
        climbNormal = flat.multiply(-1.0) // outward normal of the wall faces back at the spider
        return true
    }

    fun stopClimb() {
        if (!climbing) return
        climbing = false
        // Leaving a climb always starts a fall from zero vertical speed.
        falling = true
        velocity.y = 0.0
    }

    /** Wall-running: press along the facing wall's plane, gravity is cancelled. */
    private fun updateClimb() {
        climbTicks++
        crouch = 0.0
        gallop = false
        val inward = climbNormal.clone().multiply(-1.0)
        val wall = raycastGround(world, position, inward, 1.8 * scale, true)
        // A climb lasts at most 300 ticks. The exit launch pushes 0.35 into the wall direction and
        // 0.5 up, carrying the body over the top edge.
        if (wall == null || climbTicks > 300) { // lost the wall, or timed out
            climbing = false
            launch(Vector(inward.x * 0.35, 0.5, inward.z * 0.35))
            return
        }
        // Stay glued to the wall; hold the surface range.
        val stand = wall.hitPosition.clone().add(climbNormal.clone().multiply(0.8 * scale))
        position.x = lerp(position.x, stand.x, 0.25)
        position.z = lerp(position.z, stand.z, 0.25)
        // With walkSpeed 0.2 and climbSpeedFactor 0.5 the body rises 0.1 per tick.
        val rise = layout.walkSpeed * SpiderConfig.data.climbSpeedFactor
        position.y += rise
        velocity.x = 0.0
        velocity.z = 0.0
        velocity.y = rise
    }

    // ---- brain ----
    var brain: Brain = IdleBrain()
        set(value) {
            // The previous brain is closed on every assignment, even when the same instance is
            // assigned again.
            field.close()
            field = value
        }

    /**
     * Limbs receive this before hitbox, decoy and renderer are initialized, so keep this
     * declaration order in mind.
     */
    val limbs = layout.limbs.map { Limb(this, it) }

    // ---- health ----
    var maxHealth = 60.0
    /**
     * Health takes the initial maxHealth; changing maxHealth later does not refill it.
     */
    var health = maxHealth
    var hurtCooldown = 0   // ticks of i-frames after a hit
    var isMini = false
    var hitCounter = 0     // lifetime hits
    var grudgeTarget: UUID? = null   // remembered until grudgeTicks runs out
    var grudgeTicks = 0

    // ---- gait state ----
    var crouch = 0.0       // squat amount
    var steadyStance = false   // no gallop bounce, no sudden sinking
    var digDescend = false     // settle down onto the floor below
    private var strikeTicks = 0   // attack lunge animation
    var burrowing = false      // submerged, sinking
    var climbing = false       // latched against a wall, wall-running upward
        private set
    var climbNormal = Vector(0.0, 0.0, 1.0)   // outward normal of the wall
        private set
    private var climbTicks = 0

    val hitbox = Hitbox(this)
    val decoy = Decoy(this)
    private val renderer = CreatureRenderer(this)

    // ---- goal + plan (set by brains every active tick) ----
    private var goalPoint: Vector? = null
    private var goalSpeedFactor = 1.0
    private var goalStopDistance = 0.0
    private var faceDirection: Vector? = null

    private var currentStepGroup = 0
    private var falling = false
    private var time = 0

    /** The direction the body currently points, horizontally. */
    fun forward() = Vector(
        -sin(yaw).toDouble(), 0.0, cos(yaw).toDouble()
    )

    fun bodyRotation(): Quaternionf = Quaternionf().rotationYXZ(-yaw, pitch, roll)

    fun moveTowards(point: Vector, speedFactor: Double, stopDistance: Double) {
        goalPoint = point.clone()
        goalSpeedFactor = speedFactor
        goalStopDistance = stopDistance
    }

    fun stop() { goalPoint = null }

    /** Face a direction without necessarily walking there. */
    fun face(direction: Vector) {
        if (direction.lengthSquared() > 1e-8) faceDirection = direction.clone()
    }

    /** Hurl the creature into the air. */
    fun launch(jumpVelocity: Vector) {
        velocity.copy(jumpVelocity)
        falling = true
    }

    private fun smashThrough(at: Vector): Boolean {
        val maxHardness = SpiderConfig.data.maxBlockHardness.toFloat()
        val halfWidth = (scale * 0.9).coerceAtLeast(0.6)
        val halfHeight = (scale * 0.8).coerceAtLeast(0.6)
        // With scale 1 this allows 10 blocks per hit, and with scale 1.5 it allows 13.
        val limit = (4 + scale * 6).toInt()
        val minCorner = class_2338.method_49637(
            at.x - halfWidth, at.y - halfHeight,
            at.z - halfWidth
        )
        val maxCorner = class_2338.method_49637(
            at.x + halfWidth, at.y + halfHeight,
            at.z + halfWidth
        )
        val targets = ArrayList<class_2338>()
        for (pos in class_2338.method_10097(minCorner, maxCorner)) {
            val state = world.method_8320(pos)
            val hardness = state.method_26214(world, pos)
            // Air, blocks holding fluid, negative hardness and anything above maxBlockHardness are
            // left standing.
            if (!state.method_26215() && state.method_26227().method_15769() && hardness >= 0f && hardness <= maxHardness)
                targets.add(pos.method_10062())
        }
        // Nearest blocks break first, so the per-hit limit is spent on what actually blocks the
        // body.
        targets.sortBy { it.method_40081(at.x, at.y, at.z) }
        var broke = false
        for ((index, pos) in targets.withIndex()) {
            if (index >= limit) break
            world.method_22352(pos, true)
            broke = true
        }
        // Counts as a smash only if something broke and the target is now open; otherwise the step
        // and slide checks still run.
        return broke && isBodyPassable(world, at)
    }

    /** One server tick. */
    fun update() {
        time++
        if (hurtCooldown > 0) hurtCooldown--
        if (strikeTicks > 0) strikeTicks--
        if (grudgeTicks > 0) grudgeTicks-- else grudgeTarget = null
        // The brain runs before motion so the goal it sets is used in this same tick.
        brain.tick(this)
        if (burrowing) {
            // Submerged: held in place while sinking.
            velocity.x = 0.0
            velocity.z = 0.0
            updateHeight()
        } else if (climbing) {
            face(climbNormal.clone().multiply(-1.0)) // keep looking at the wall
            turn()
            updateClimb()
        } else {
            turn()
            accelerate()

            // Horizontal motion is blocked by solid terrain with one auto-step of height; a
            // jumping body may smash through instead, otherwise it slides along a single axis.
            val target = position.clone().add(Vector(velocity.x, 0.0, velocity.z))
            // The step is probed 1.05 up but the body is raised only 0.6; updateHeight lerps the
            // rest.
            val stepPos = target.clone().add(Vector(0.0, 1.05, 0.0))
            val xPos = position.clone().add(Vector(velocity.x, 0.0, 0.0))
            val zPos = position.clone().add(Vector(0.0, 0.0, velocity.z))
            // The order is: move freely, smash, step up, slide on x, slide on z, then stop.
            if (isBodyPassable(world, target)) {
                position.copy(target)
            } else if (falling && !isMini && SpiderConfig.data.jumpSmashesBlocks && smashThrough(target)) {
                // A jumping full-size body breaks through what it hits.
                position.copy(target)
            } else if (isBodyPassable(world, stepPos)) position.copy(target.clone().add(Vector(
                0.0, 0.6, 0.0
            ))) else if (isBodyPassable(world, xPos)) {
                // Sliding along x drops the z component so the blocked axis does not keep pushing.
                position.copy(xPos)
                velocity.z = 0.0
            } else if (isBodyPassable(world, zPos)) {
                position.copy(zPos)
                velocity.x = 0.0
            } else {
                velocity.x = 0.0
                velocity.z = 0.0
            }
            updateHeight()
        }
        scheduleSteps()
        for (limb in limbs) limb.update()
        updateTilt()
        renderer.render()
        hitbox.update()
        decoy.update()

        // The goal is requested every active tick by the brain; a missing request means idle.
        goalPoint = null
        faceDirection = null
    }

    private fun turn() {
        val face = faceDirection ?: goalPoint?.clone()?.subtract(position) ?: return
        if (face.x == 0.0 && face.z == 0.0) return
        // This is the inverse of forward(): atan2(sin yaw, cos yaw) returns yaw.
        val targetYaw = atan2(-face.x, face.z).toFloat()
        val maxTurn = if (gallop) layout.gallopTurnRate else layout.walkTurnRate
        // Turning is capped per tick and wrapped so it always takes the shorter way round.
        yaw += wrapAngle(targetYaw - yaw).coerceIn(-maxTurn, maxTurn)
        yaw = wrapAngle(yaw)
    }

    private fun accelerate() {
        // No steering while falling; the body keeps its launch velocity.
        if (falling) return
        var desired = Vector(0.0, 0.0, 0.0)
        val goal = goalPoint
        if (goal != null) {
            val toGoal = goal.clone().subtract(position).withY(0.0)
            val distance = toGoal.length()
            val speed = baseSpeed * goalSpeedFactor
            // Start braking while there is still room for the current forward speed to drain.
            val forwardSpeed = Vector(velocity.x, 0.0, velocity.z).length()
            // Stopping distance is v²/(2a). At a forward speed of 0.3 and acceleration 0.05 that
            // is 0.09 / 0.1 = 0.9, so braking begins 0.9 blocks before the stop distance is
            // reached.
            val stopping = forwardSpeed * forwardSpeed / (2.0 * layout.acceleration)
            // The 1e-4 floor keeps the division by distance below from blowing up when already on
            // the goal.
            if (distance > goalStopDistance + stopping && distance > 1e-4) {
                desired = toGoal.multiply(speed / distance)
            }
        }
        val current = Vector(velocity.x, 0.0, velocity.z)
        current.moveTowards(desired, layout.acceleration)
        velocity.x = current.x
        velocity.z = current.z
    }

    private fun updateHeight() {
        if (burrowing) {
            // Drawn underground: only the launch lifts the body out.
            position.y -= 0.055 * scale
            velocity.x = 0.0
            velocity.y = 0.0
            velocity.z = 0.0
            return
        }
        if (falling) {
            velocity.y -= layout.gravity
            position.y += velocity.y
            // Land when descending onto a floor that is close beneath.
            if (velocity.y <= 0.0) {
                val floor = raycastGround(
                    world, position.clone().add(Vector(0.0, 0.5 * scale, 0.0)),
                    DOWN_VECTOR, 0.5 * scale + layout.rideHeight, true
                )
                if (floor != null) {
                    falling = false
                    velocity.y = 0.0
                    playSound(
                        world, position, class_3417.field_21923, 0.8f,
                        0.8f
                    )
                }
            }
            return
        }
        if (digDescend) {
            // Descend to standing depth above the floor below; with no floor in reach, fall.
            val floor = raycastGround(
                world, position.clone().add(Vector(0.0, 0.5 * scale, 0.0)),
                DOWN_VECTOR, layout.rideHeight + 3.0 * scale, true
            )
            if (floor == null) {
                falling = true
                velocity.y = 0.0
                return
            }
            val targetY = floor.hitPosition.y + layout.rideHeight
            position.y = lerp(position.y, targetY, 0.35)
            velocity.y = 0.0
            return
        }
        val grounded = limbs.filter { it.grounded && !it.stepping }
        // Ride the surface under the body's center; fall only when no solid floor is close
        // enough to walk down (generous lookback keeps voxel edges and slopes from flapping).
        val ground = raycastGround(
            world, position.clone().add(Vector(0.0, 0.5 * scale, 0.0)),
            DOWN_VECTOR, (layout.rideHeight + 0.5 * scale) * 2.5, true
        )
        if (grounded.isEmpty() && ground == null) {
            falling = true
            velocity.y = 0.0
            return
        }
        var ridingTerrain = ground?.hitPosition?.y ?: Double.NEGATIVE_INFINITY
        // Ride the higher of the ray hit and the mean height of planted feet. With no ray hit the
        // -infinity start lets the feet decide; the fall check above guarantees at least one of
        // the two exists.
        if (grounded.isNotEmpty()) ridingTerrain = max(ridingTerrain, grounded.sumOf { it.foot.y } / grounded.size)
        var targetY = ridingTerrain + layout.rideHeight
        targetY -= crouch * 0.55 * layout.rideHeight // squat
        // The lunge dip peaks at strikeTicks 3, where sin(π/2) = 1 gives 0.3 * rideHeight, and
        // fades to zero at 6 and 0.
        if (strikeTicks > 0) targetY -= sin(strikeTicks / 6.0 * PI) * 0.3 * layout.rideHeight
        if (gallop && !steadyStance && velocity.length() > layout.walkSpeed) {
            targetY += sin(time * 0.55) * 0.10 * scale
        }
        // The target itself is clamped, so the body sinks at most 0.02 below its current height
        // per tick.
        if (steadyStance) targetY = max(targetY, position.y - 0.02) // sink only slowly
        // Wading: never sink below the waterline.
        if (isLiquid(world, position)) targetY = max(targetY, position.y + 0.05)
        // Never stand through the ceiling of a pass-under.
        val roof = raycastGround(world, position, UP_VECTOR, 1.0 * scale, true)
        if (roof != null) targetY = min(targetY, roof.hitPosition.y - 0.45 * scale)
        // While the body overlaps solid terrain, it does not rise.
        if (!isBodyPassable(world, position)) targetY = min(targetY, position.y)
        position.y = lerp(position.y, targetY, layout.heightLerp)
        velocity.y = 0.0
    }

    private fun scheduleSteps() {
        if (limbs.none { it.stepping }) {
            val active = limbs.filter { it.group() == currentStepGroup }
            val other = limbs.filter { it.group() != currentStepGroup }
            // Groups alternate only while no limb is mid-step, the current group has nothing to do
            // and the other group does; 1 - group flips between 0 and 1.
            if (active.none { it.wantsStep() } && other.any { it.wantsStep() }) currentStepGroup = 1 - currentStepGroup
        }
        for (limb in limbs) {
            if (!limb.stepping && limb.wantsStep() &&
                (limb.group() == currentStepGroup || limb.overextended())
            ) limb.beginStep()
        }
    }

    private fun updateTilt() {
        if (climbing) {
            // Nose up at the wall while scaling it.
            pitch = lerp(pitch, -1.15f, 0.25F)
            roll = lerp(roll, 0f, 0.25F)
            return
        }
        val q = Quaternionf().rotationY(-yaw) // into body space (yaw compensated)
        var front = 0.0
        var back = 0.0
        var left = 0.0
        var right = 0.0
        var frontN = 0.0
        var backN = 0.0
        var leftN = 0.0
        var rightN = 0.0
        for (limb in limbs) {
            if (!limb.grounded) continue
            // Undo the yaw so local z > 0 means in front of the body and local x > 0 means to its
            // right.
            val local = limb.foot.clone().subtract(position).rotate(Quaternionf(q).invert())
            if (local.z > 0.0) {
                front += limb.foot.y; frontN++
            } else {
                back += limb.foot.y; backN++
            }
            if (local.x > 0.0) {
                right += limb.foot.y; rightN++
            } else {
                left += limb.foot.y; leftN++
            }
        }
        var targetPitch = 0f
        var targetRoll = 0f
        // Tilt needs planted feet on both sides; otherwise the target stays level.
        if (frontN > 0 && backN > 0) {
            // Mean height difference over 2 * scale. With rear feet at 65, front at 64 and scale
            // 1, the slope is 0.5, atan2 gives about 0.46 rad, and that is clamped to 0.45. It is
            // positive when the rear feet sit higher.
            val slope = (back / backN - front / frontN) / (2.0 * scale)
            targetPitch = atan2(slope, 1.0).toFloat().coerceIn(-0.45f, 0.45f)
        }
        if (leftN > 0 && rightN > 0) {
            val slope = (right / rightN - left / leftN) / (2.0 * scale)
            targetRoll = atan2(slope, 1.0).toFloat().coerceIn(-0.45f, 0.45f)
        }
        if (strikeTicks > 0) targetPitch += (sin(strikeTicks / 6.0 * PI) * 0.35).toFloat()
        pitch = lerp(pitch, targetPitch, layout.tiltLerp)
        roll = lerp(roll, targetRoll, layout.tiltLerp)
    }

    /** Move the creature, carrying its feet along by the same offset. */
    fun teleport(newPosition: Vector) {
        val delta = newPosition.clone().subtract(position)
        position.copy(newPosition)
        // Feet move by the same offset so their placement relative to the body is unchanged.
        for (limb in limbs) limb.foot.add(delta)
    }

    fun ownsEntity(entity: class_1297) = renderer.owns(entity) || hitbox.owns(entity) || decoy.owns(entity)

    override fun close() {
        brain.close()
        renderer.close()
        hitbox.close()
        decoy.close()
    }

    companion object {
        // JVM-safe factory; Kotlin callers can still use the constructor directly.
        fun create(world: class_3218, position: Vector, yawDegrees: Float, layout: LimbLayout) =
            Creature(world, position.clone(), toRadians(yawDegrees), layout)
    }
}
