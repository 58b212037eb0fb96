/*
 * Plain mutable holder of tuning values with their defaults; the block breaker reads
 * maxBlockHardness and ticksPerHardness on every access, so changes take effect at its next scan.
 */
package com.cyvinix.spiderhunt.misc

class ConfigData {

    var baseSizeBlocks = 3.0
    var growthFactor = 1.4

    var killsBase = 10
    var killsStep = 5

    var damageBase = 6.0
    var damageStep = 2.0

    var attackRangeBase = 0.9
    var attackRangeScale = 1.8

    var verticalRangeBase = 1.8
    var verticalRangeScale = 1.3

    var poisonChance = 0.45
    var poisonMinSeconds = 3.0
    var poisonMaxSeconds = 5.0

    var healthBase = 60.0

    var speedBase = 0.5
    var speedStep = 0.1

    var fleeSpeedMultiplier = 1.5
    var climbSpeedFactor = 0.8

    var visionPerBlock = 10.0

    // Cooldowns in game ticks.
    var jumpCooldownTicks = 200
    var webPullCooldownTicks = 200
    var grabCooldownTicks = 400

    var despawnAfterLostTicks = 200
    var respawnCooldownTicks = 600
    var stuckDespawnTicks = 300

    var blockBreakingPhase = 3

    /**
     * Blocks harder than this are never queued for digging, and blocks with negative hardness are
     * skipped no matter what this is set to.
     */
    var maxBlockHardness = 25.0
    /**
     * Dig time is hardness times this, truncated and clamped to 4..40 ticks: hardness 1.5 gives 7
     * ticks, 0.5 gives 2, which is raised to 4, and 10 gives 50, which is capped at 40.
     */
    var ticksPerHardness = 5.0

    var cosmetic = "widow"

    // Chances for tactics.
    var retreatPounceChance = 0.1
    var silentPursuitChance = 0.15
    var mercyChance = 0.35

    var retreatChanceBase = 0.5
    var retreatChanceStep = 0.1

    // Jump tuning
    var jumpPowerMultiplier = 1.0
    var jumpShakeMultiplier = 1.0
    var jumpGroundBreakMultiplier = 1.0
    var jumpSmashesBlocks = true

    // Minion tuning
    var miniCountMin = 3
    var miniCountMax = 5
    var miniHealth = 12.0
    var miniDamage = 3.0
    var miniSpeedBoost = 2.8
    var miniScale = 0.25
}
