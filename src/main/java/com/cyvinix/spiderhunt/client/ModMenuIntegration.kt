/*
 * Builds the configuration screen that Mod Menu opens for this mod, using Cloth Config to edit the
 * shared SpiderConfig.data object. Mod Menu asks for a factory, and the factory calls buildScreen
 * with the screen to return to. Each entry is seeded from the current value of one cfg field, and
 * its save consumer writes the edited value back into that same object. The saving runnable then
 * writes the config to disk.
 */
package com.cyvinix.spiderhunt.client

import com.cyvinix.spiderhunt.creature.CreatureModel
import com.cyvinix.spiderhunt.misc.SpiderConfig
import com.terraformersmc.modmenu.api.ConfigScreenFactory
import com.terraformersmc.modmenu.api.ModMenuApi
import me.shedaniel.clothconfig2.api.ConfigBuilder
import net.minecraft.class_2561
import net.minecraft.class_437
import net.minecraft.class_5250

/**
 * Mod Menu compatibility: supplies a Cloth Config screen for editing the
 * creature's settings.
 */
class ModMenuIntegration : ModMenuApi {

    /**
     * The lambda runs buildScreen again on each request, so every opened screen reads the config
     * values current at that moment instead of reusing entries built earlier.
     */
    override fun getModConfigScreenFactory(): ConfigScreenFactory<*> =
        ConfigScreenFactory { parent -> buildScreen(parent) }

    /**
     * Starting values are read once, when the screen is built. The values passed to
     * setDefaultValue are only what each entry's reset restores. They are literals in this method
     * and are not read from SpiderConfig, so a changed default has to be edited here too.
     */
    private fun buildScreen(parent: class_437): class_437 {
        // Every title and tooltip goes through class_2561.method_43470, the same call used for the
        // screen title. This local helper keeps that call short.
        fun label(text: String): class_5250 = class_2561.method_43470(text)

        // Every save consumer below captures this one object and assigns to it directly, so edits
        // reach memory through the consumers, separately from the disk write in the saving
        // runnable.
        val cfg = SpiderConfig.data
        val builder = ConfigBuilder.create()
            .setParentScreen(parent)
            .setTitle(class_2561.method_43470("The Skitter"))
            .setSavingRunnable { SpiderConfig.saveToDisk() }
        // A single entry builder serves every category. Each start call below begins a new entry,
        // and its build call finishes it.
        val e = builder.entryBuilder()

        // ---- Appearance ----
        val appearance = builder.getOrCreateCategory(label("Appearance"))
        // The selector takes an array, and the starting value must be one of its elements. The
        // fallback reads element 0, so STYLES needs at least one entry.
        val stylesArr = CreatureModel.STYLES.toTypedArray()
        // Fall back to the first style when the saved one is no longer known
        val current = if (cfg.cosmetic in stylesArr) cfg.cosmetic else stylesArr[0]
        // The selector hands the chosen element to the save consumer, which stores its toString
        // form. For example, picking the first style writes that element's string into
        // cfg.cosmetic, and reset restores the literal "widow".
        appearance.addEntry(
            e.startSelector(label("Cosmetic"), stylesArr, current)
                .setDefaultValue("widow")
                .setTooltip(label("Changing this re-forms the living creature"))
                .setSaveConsumer { cfg.cosmetic = it.toString() }
                .build()
        )

        // ---- Growth ----
        val growth = builder.getOrCreateCategory(label("Growth"))
        // Fractional settings use double fields and whole-number settings use int fields, matching
        // the types assigned in each save consumer. For example, baseSizeBlocks gets a double
        // field and killsBase gets an int field.
        growth.addEntry(e.startDoubleField(label("Base size (blocks, phase 1)"), cfg.baseSizeBlocks)
            .setDefaultValue(3.0).setSaveConsumer { cfg.baseSizeBlocks = it }.build())
        growth.addEntry(e.startDoubleField(label("Growth factor per phase"), cfg.growthFactor)
            .setDefaultValue(1.4).setSaveConsumer { cfg.growthFactor = it }.build())
        growth.addEntry(e.startIntField(label("Kills to grow (base)"), cfg.killsBase)
            .setDefaultValue(10).setSaveConsumer { cfg.killsBase = it }.build())
        growth.addEntry(e.startIntField(label("Kills to grow (+ per phase)"), cfg.killsStep)
            .setDefaultValue(5).setSaveConsumer { cfg.killsStep = it }.build())
        growth.addEntry(e.startDoubleField(label("Health (base, scales with size)"), cfg.healthBase)
            .setDefaultValue(60.0).setSaveConsumer { cfg.healthBase = it }.build())
        growth.addEntry(e.startDoubleField(label("Vision radius per block of size"), cfg.visionPerBlock)
            .setDefaultValue(10.0).setSaveConsumer { cfg.visionPerBlock = it }.build())

        // ---- Combat ----
        val combat = builder.getOrCreateCategory(label("Combat"))
        // Each combat entry pairs a base value with a per-phase or per-scale step. The two are
        // stored as separate fields, and nothing here combines them.
        combat.addEntry(e.startDoubleField(label("Damage (base)"), cfg.damageBase)
            .setDefaultValue(6.0).setSaveConsumer { cfg.damageBase = it }.build())
        combat.addEntry(e.startDoubleField(label("Damage (+ per phase)"), cfg.damageStep)
            .setDefaultValue(2.0).setSaveConsumer { cfg.damageStep = it }.build())
        combat.addEntry(e.startDoubleField(label("Attack range (base)"), cfg.attackRangeBase)
            .setDefaultValue(0.9).setSaveConsumer { cfg.attackRangeBase = it }.build())
        combat.addEntry(e.startDoubleField(label("Attack range (per scale)"), cfg.attackRangeScale)
            .setDefaultValue(1.8).setSaveConsumer { cfg.attackRangeScale = it }.build())
        combat.addEntry(e.startDoubleField(label("Vertical range (base)"), cfg.verticalRangeBase)
            .setDefaultValue(1.8).setSaveConsumer { cfg.verticalRangeBase = it }.build())
        combat.addEntry(e.startDoubleField(label("Vertical range (per scale)"), cfg.verticalRangeScale)
            .setDefaultValue(1.3).setSaveConsumer { cfg.verticalRangeScale = it }.build())
        // No min or max is set on this or any other field, so limits such as the 0-1 in this label
        // are not applied by this screen.
        combat.addEntry(e.startDoubleField(label("Poison chance (0-1)"), cfg.poisonChance)
            .setDefaultValue(0.45).setSaveConsumer { cfg.poisonChance = it }.build())
        combat.addEntry(e.startDoubleField(label("Poison min seconds"), cfg.poisonMinSeconds)
            .setDefaultValue(3.0).setSaveConsumer { cfg.poisonMinSeconds = it }.build())
        // The min and max poison durations are saved independently, one consumer each. This screen
        // does not compare them with each other.
        combat.addEntry(e.startDoubleField(label("Poison max seconds"), cfg.poisonMaxSeconds)
            .setDefaultValue(5.0).setSaveConsumer { cfg.poisonMaxSeconds = it }.build())
        combat.addEntry(e.startDoubleField(label("Retreat chance after 3 hits (phase 1)"), cfg.retreatChanceBase)
            .setDefaultValue(0.5).setSaveConsumer { cfg.retreatChanceBase = it }.build())
        combat.addEntry(e.startDoubleField(label("Retreat chance decrease per phase"), cfg.retreatChanceStep)
            .setDefaultValue(0.1).setSaveConsumer { cfg.retreatChanceStep = it }.build())
        combat.addEntry(e.startDoubleField(label("Silent pursuit chance (0-1)"), cfg.silentPursuitChance)
            .setDefaultValue(0.15).setSaveConsumer { cfg.silentPursuitChance = it }.build())
        combat.addEntry(e.startDoubleField(label("Mercy chance at low health (0-1)"), cfg.mercyChance)
            .setDefaultValue(0.35).setSaveConsumer { cfg.mercyChance = it }.build())

        // ---- Movement ----
        val movement = builder.getOrCreateCategory(label("Movement"))
        // Speed values are multipliers. A phase-one default of 0.5 plus a step of 0.1 is just two
        // stored numbers here, and the movement code elsewhere decides how they combine.
        movement.addEntry(e.startDoubleField(label("Speed multiplier (phase 1)"), cfg.speedBase)
            .setDefaultValue(0.5).setSaveConsumer { cfg.speedBase = it }.build())
        movement.addEntry(e.startDoubleField(label("Speed multiplier (+ per phase)"), cfg.speedStep)
            .setDefaultValue(0.1).setSaveConsumer { cfg.speedStep = it }.build())
        movement.addEntry(e.startDoubleField(label("Flee speed multiplier"), cfg.fleeSpeedMultiplier)
            .setDefaultValue(1.5).setSaveConsumer { cfg.fleeSpeedMultiplier = it }.build())
        movement.addEntry(e.startDoubleField(label("Climb speed factor"), cfg.climbSpeedFactor)
            .setDefaultValue(0.8).setSaveConsumer { cfg.climbSpeedFactor = it }.build())

        // ---- Charged Jump ----
        val jump = builder.getOrCreateCategory(label("Charged Jump"))
        jump.addEntry(e.startDoubleField(label("Retreat pounce chance (0-1)"), cfg.retreatPounceChance)
            .setDefaultValue(0.1).setSaveConsumer { cfg.retreatPounceChance = it }.build())
        jump.addEntry(e.startDoubleField(label("Jump power multiplier"), cfg.jumpPowerMultiplier)
            .setDefaultValue(1.0).setSaveConsumer { cfg.jumpPowerMultiplier = it }.build())
        jump.addEntry(e.startDoubleField(label("Camera shake multiplier"), cfg.jumpShakeMultiplier)
            .setDefaultValue(1.0).setSaveConsumer { cfg.jumpShakeMultiplier = it }.build())
        jump.addEntry(e.startDoubleField(label("Landing ground-break multiplier"), cfg.jumpGroundBreakMultiplier)
            .setDefaultValue(1.0).setSaveConsumer { cfg.jumpGroundBreakMultiplier = it }.build())
        // This is the one boolean toggle. Its consumer receives a Boolean and writes
        // jumpSmashesBlocks directly.
        jump.addEntry(e.startBooleanToggle(label("Smash through blocks mid-jump"), cfg.jumpSmashesBlocks)
            .setDefaultValue(true).setSaveConsumer { cfg.jumpSmashesBlocks = it }.build())
        // Values in ticks are whole game ticks. At the standard 20 ticks per second, the default
        // of 200 is 10 seconds.
        jump.addEntry(e.startIntField(label("Jump cooldown (ticks)"), cfg.jumpCooldownTicks)
            .setDefaultValue(200).setSaveConsumer { cfg.jumpCooldownTicks = it }.build())

        // ---- Timers ----
        val timers = builder.getOrCreateCategory(label("Timers"))
        // At 20 ticks per second, the timer defaults work out to 10 s for web pull, 20 s for grab,
        // 10 s for despawn after the prey is lost and 30 s for respawn.
        timers.addEntry(e.startIntField(label("Web pull cooldown (ticks)"), cfg.webPullCooldownTicks)
            .setDefaultValue(200).setSaveConsumer { cfg.webPullCooldownTicks = it }.build())
        timers.addEntry(e.startIntField(label("Player grab cooldown (ticks)"), cfg.grabCooldownTicks)
            .setDefaultValue(400).setSaveConsumer { cfg.grabCooldownTicks = it }.build())
        timers.addEntry(e.startIntField(label("Despawn after prey lost (ticks)"), cfg.despawnAfterLostTicks)
            .setDefaultValue(200).setSaveConsumer { cfg.despawnAfterLostTicks = it }.build())
        timers.addEntry(e.startIntField(label("Respawn cooldown (ticks)"), cfg.respawnCooldownTicks)
            .setDefaultValue(600).setSaveConsumer { cfg.respawnCooldownTicks = it }.build())
        // This screen stores 0 like any other integer. Whatever reads stuckDespawnTicks must treat
        // 0 as off, as the label promises.
        timers.addEntry(e.startIntField(label("Hard-stuck despawn (ticks, 0 = off)"), cfg.stuckDespawnTicks)
            .setDefaultValue(300).setSaveConsumer { cfg.stuckDespawnTicks = it }.build())

        // ---- Block Breaking ----
        val blocks = builder.getOrCreateCategory(label("Block Breaking"))
        // The minimum phase is a whole number. Hardness is capped at 25.0 by default, and each
        // point of hardness costs 5.0 break ticks.
        blocks.addEntry(e.startIntField(label("Minimum phase for mining"), cfg.blockBreakingPhase)
            .setDefaultValue(3).setSaveConsumer { cfg.blockBreakingPhase = it }.build())
        blocks.addEntry(e.startDoubleField(label("Max block hardness"), cfg.maxBlockHardness)
            .setDefaultValue(25.0).setSaveConsumer { cfg.maxBlockHardness = it }.build())
        blocks.addEntry(e.startDoubleField(label("Break ticks per hardness"), cfg.ticksPerHardness)
            .setDefaultValue(5.0).setSaveConsumer { cfg.ticksPerHardness = it }.build())

        // ---- Mini Spiders ----
        val minis = builder.getOrCreateCategory(label("Mini Spiders"))
        // Brood min and max are saved as separate integers, and this screen does not order them
        // against each other.
        minis.addEntry(e.startIntField(label("Brood count (min)"), cfg.miniCountMin)
            .setDefaultValue(3).setSaveConsumer { cfg.miniCountMin = it }.build())
        minis.addEntry(e.startIntField(label("Brood count (max)"), cfg.miniCountMax)
            .setDefaultValue(5).setSaveConsumer { cfg.miniCountMax = it }.build())
        minis.addEntry(e.startDoubleField(label("Mini health"), cfg.miniHealth)
            .setDefaultValue(12.0).setSaveConsumer { cfg.miniHealth = it }.build())
        minis.addEntry(e.startDoubleField(label("Mini damage"), cfg.miniDamage)
            .setDefaultValue(3.0).setSaveConsumer { cfg.miniDamage = it }.build())
        minis.addEntry(e.startDoubleField(label("Mini speed boost"), cfg.miniSpeedBoost)
            .setDefaultValue(2.8).setSaveConsumer { cfg.miniSpeedBoost = it }.build())
        // A scale of 0.25 is stored as a plain double. Applying it to the mini spiders is left to
        // the code that spawns them.
        minis.addEntry(e.startDoubleField(label("Mini scale"), cfg.miniScale)
            .setDefaultValue(0.25).setSaveConsumer { cfg.miniScale = it }.build())

        // Each category label above is distinct, and getOrCreateCategory with a repeated label
        // would return the existing tab. Build turns all of the collected categories into the
        // returned screen.
        return builder.build()
    }
}
