/*
 * Handles hits on the creature and its minis, the death sequence, and the target filters used by
 * the mini brain. damageCreature drops any hit while hurtCooldown is positive, and otherwise takes
 * health and calls die once health is zero or below. For a mini, die removes it from
 * AppState.minis and closes it. For the main creature, die announces the kill, and at
 * Hunt.MAX_PHASE or above it also scatters webs and spawns a brood, then disables the hunt and
 * clears AppState.creature.
 */
package com.cyvinix.spiderhunt.misc

import com.cyvinix.spiderhunt.AppState
import com.cyvinix.spiderhunt.creature.Creature
import com.cyvinix.spiderhunt.creature.DECOY_TAG
import com.cyvinix.spiderhunt.utilities.Vector
import com.cyvinix.spiderhunt.utilities.playSound
import com.cyvinix.spiderhunt.utilities.spawnParticle
import com.cyvinix.spiderhunt.utilities.toVector
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random
import net.minecraft.class_1308
import net.minecraft.class_1311
import net.minecraft.class_1480
import net.minecraft.class_1577
import net.minecraft.class_1657
import net.minecraft.class_2246
import net.minecraft.class_2338
import net.minecraft.class_2398
import net.minecraft.class_3417

/**
 * Applies a hit to the creature: sound, particles, and - if the health pool
 * runs dry - the death sequence. Ignored while the hurt cooldown is running.
 */
fun Creature.damageCreature(amount: Double) {
    // A hit during the cooldown is dropped whole, with no health loss, no counter bump and no
    // effects.
    if (hurtCooldown > 0) return
    // Each accepted hit restarts the cooldown at 10, so hits arriving while it is still above zero
    // are ignored.
    hurtCooldown = 10
    health -= amount
    hitCounter++

    playSound(
        world, position,
        class_3417.field_14657,
        1.2f,
        if (isMini) 1.4f else 0.7f
    )
    spawnParticle(world, class_2398.field_11205, position, 12, 0.4 * scale, 0.4 * scale, 0.4 * scale, 0.1)

    // Overshoot also kills: health 3.0 hit for 5.0 leaves -2.0, and die runs.
    if (health <= 0) die()
}

/**
 * Non-extension form, exposed to Java as damage(creature, amount).
 */
@JvmName("damage") fun damageCreature(creature: Creature, amount: Double) = creature.damageCreature(amount)

private fun Creature.die() {
    if (isMini) {
        playSound(world, position, class_3417.field_14579, 1.0f, 1.5f)
        spawnParticle(world, class_2398.field_11203, position, 12, 0.2, 0.2, 0.2, 0.02)
        // The mini leaves the shared list before it is closed, so it is not handled as a live mini
        // afterwards.
        AppState.minis.remove(this)
        close()
        return
    }

    playSound(world, position, class_3417.field_14579, 1.5f, 0.6f)
    spawnParticle(world, class_2398.field_11221, position, 1, 0.0, 0.0, 0.0, 0.0)

    // Webs and a brood appear only when the hunt has reached its last phase; earlier kills just
    // announce.
    if (Hunt.phase >= Hunt.MAX_PHASE) {
        webExplosion()
        spawnBrood()
        Hunt.announce(this, "The creature has been slain! Its brood scatters from the corpse!")
    } else {
        Hunt.announce(this, "The creature has been slain!")
    }

    // Both are cleared after the announcement, which still takes this creature as an argument.
    Hunt.enabled = false
    AppState.creature = null
}

/**
 * Web burst on the creature's corpse: scatters cobwebs around it
 * (no block damage, webs are only placed into air).
 */
private fun Creature.webExplosion() {
    playSound(world, position, class_3417.field_15194, 1.5f, 0.6f)
    spawnParticle(world, class_2398.field_11203, position, 50, scale * 1.0, scale * 0.5, scale * 1.0, 0.08)
    spawnParticle(world, class_2398.field_28013, position, 60, scale * 1.0, scale * 0.5, scale * 1.0, 0.15)

    // The radius and count grow with scale: scale 2.0 gives a radius of 4.5 and 20 webs, and scale
    // 1.3 gives 1.3*5 = 6.5, truncated to 6, so 16 webs.
    val radius = 1.5 * scale + 1.5
    val webCount = 10 + (scale * 5).toInt()

    repeat(webCount) {
        val angle = Random.nextDouble() * 2 * Math.PI
        val distance = Random.nextDouble() * radius
        val x = position.x + cos(angle) * distance
        val z = position.z + sin(angle) * distance
        // Each web starts between 0 and 2 blocks above the creature's feet.
        val y = position.y + Random.nextDouble() * 2.0

        // drop up to 8 blocks so the webs land on surfaces
        var pos = class_2338.method_49637(x, y, z)
        var drops = 0
        // Moves down while both this block and the one below pass the air check, so it stops on
        // the air block just above a surface, or after 8 steps.
        while (drops < 8 && world.method_8320(pos).method_26215() && world.method_8320(pos.method_10074()).method_26215()) {
            pos = pos.method_10074()
            drops++
        }
        // A start point inside a non-air block places nothing, so fewer than webCount webs can
        // appear.
        if (world.method_8320(pos).method_26215()) {
            world.method_8501(pos, class_2246.field_10343.method_9564())
        }
    }
}

private fun Creature.spawnBrood() {
    val cfg = SpiderConfig.data
    // The upper bound of nextInt is exclusive, so the +1 makes miniCountMax inclusive; the
    // coercion keeps the bound above the origin, so min 3 and max 1 always yield 3.
    val count = Random.nextInt(
        cfg.miniCountMin,
        cfg.miniCountMax.coerceAtLeast(cfg.miniCountMin) + 1
    )
    repeat(count) {
        // mini spawns up to ~1.5 blocks away from the corpse in a random direction
        val offset = Vector(
            Random.nextDouble(-1.5, 1.5),
            Random.nextDouble(0.0, 0.5),
            Random.nextDouble(-1.5, 1.5)
        )
        // Each mini gets a random facing between 0 and 360.
        AppState.createMini(world, position.clone().add(offset), Random.nextFloat() * 360f)
    }
}

internal fun isHuntable(player: class_1657): Boolean {
    // Any one of the three checks failing excludes the player.
    if (!player.method_5805() || player.method_7337() || player.method_7325()) return false
    return true
}

/** True when the player is blocking with a shield while facing the creature. */
internal fun isShielding(player: class_1657, creature: Creature): Boolean {
    if (!player.method_6039()) return false
    val toCreature = creature.position.clone().subtract(player.method_19538().toVector()).setY(0.0)
    // A player standing practically on the creature counts as facing it.
    if (toCreature.lengthSquared() < 1.0e-8) return true
    toCreature.normalize()
    val look = player.method_5720()
    val lookH = Vector(look.field_1352, 0.0, look.field_1350)
    // A look with no horizontal part (straight up or down) never counts as shielding.
    if (lookH.lengthSquared() < 1.0e-8) return false
    lookH.normalize()
    // A dot product above 0.35 means the creature lies within about 69.5 degrees of the player's
    // horizontal look on either side.
    return lookH.dot(toCreature) > 0.35
}

internal fun isHuntableMob(mob: class_1308): Boolean {
    if (!mob.method_5805()) return false
    if (mob.method_5752().contains(DECOY_TAG)) return false
    // Mobs of four spawn categories are never targeted.
    val category = mob.method_5864().method_5891()
    if (category == class_1311.field_6300 || category == class_1311.field_24460 ||
        category == class_1311.field_30092 || category == class_1311.field_34447
    ) return false
    // water creatures and anything in the water are left alone
    if (mob is class_1480 || mob is class_1577) return false
    if (mob.method_5799() || mob.method_5869()) return false
    return true
}
