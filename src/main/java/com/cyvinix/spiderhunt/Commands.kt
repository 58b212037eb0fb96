/*
 * Registers the op-only "spider" command tree with Brigadier, where each subcommand changes the
 * shared AppState and Hunt singletons and then replies to the sender. Changes to phase, scale,
 * cosmetic or config end in AppState.recreateCreature, which rebuilds only the main creature at
 * the same ground spot with full health. Summoning goes through summonCreature, which starts the
 * hunt before building so that the new creature reads the right phase. Each handler returns 1,
 * except that an unknown cosmetic returns 0. The feedback text is passed as a lambda, so it is
 * only built if method_9226 asks for it.
 */
package com.cyvinix.spiderhunt

import com.cyvinix.spiderhunt.creature.CreatureModel
import com.cyvinix.spiderhunt.misc.Hunt
import com.cyvinix.spiderhunt.misc.SpiderConfig
import com.cyvinix.spiderhunt.utilities.playSound
import com.cyvinix.spiderhunt.utilities.toVector
import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.arguments.DoubleArgumentType
import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.context.CommandContext
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_239
import net.minecraft.class_2561
import net.minecraft.class_3417

// Commands
fun registerSpiderCommand(dispatcher: CommandDispatcher<class_2168>) {

    // Every subcommand is nested under this root, so the requirement check at level 2 covers all
    // of them.
    dispatcher.register(class_2170.method_9247("spider")
        .requires { it.method_9259(2) }

        .then(
            class_2170.method_9247("summon")
                .executes { summonCreature(it, 1) }
                // The phase selects the size of the creature
                .then(
                    class_2170.method_9244("phase", IntegerArgumentType.integer(1, Hunt.MAX_PHASE))
                        .executes { summonCreature(it, IntegerArgumentType.getInteger(it, "phase")) }
                )
        )

        .then(
            class_2170.method_9247("remove")
                .executes {
                    // Both the main creature and the minis are checked, so remove still works when
                    // only minis exist.
                    if (AppState.creature == null && AppState.minis.isEmpty()) {
                        it.source.method_9226({ class_2561.method_43470("There is no creature") }, false)
                    } else {
                        // Setting this to null goes through the AppState setter, which closes the
                        // old creature before dropping it.
                        AppState.creature = null
                        AppState.clearMinis()
                        Hunt.enabled = false

                        it.source.method_9226({ class_2561.method_43470("Creature removed") }, false)
                    }
                    1
                }
        )

        .then(
            class_2170.method_9247("hunt")
                .then(
                    class_2170.method_9247("on")
                        .executes {
                            Hunt.enabled = true
                            it.source.method_9226({ class_2561.method_43470("Hunting enabled") }, false)
                            1
                        }
                )
                .then(
                    class_2170.method_9247("off")
                        .executes {
                            Hunt.enabled = false
                            it.source.method_9226({ class_2561.method_43470("Hunting disabled") }, false)
                            1
                        }
                )
        )

        // Manually set the growth phase
        .then(
            class_2170.method_9247("phase")
                .then(
                    class_2170.method_9244("phase", IntegerArgumentType.integer(1, Hunt.MAX_PHASE))
                        .executes {
                            val phase = IntegerArgumentType.getInteger(it, "phase")
                            // The argument type limits this to 1..MAX_PHASE, so Hunt never sees an
                            // out-of-range phase from here.
                            Hunt.phase = phase
                            // Reset the progress toward the next growth
                            Hunt.kills = 0
                            // Grow to match the phase, not any earlier manual override
                            AppState.manualScale = null
                            // This must run after manualScale is cleared, because currentScale
                            // prefers the override. It does nothing when there is no main
                            // creature. A rebuild keeps the ground level: with y 70 and ride
                            // height 2, the ground is 68, and a new ride height of 5 puts the body
                            // at 73. Health is reset to the phase maximum.
                            AppState.recreateCreature()
                            it.source.method_9226(
                                { class_2561.method_43470("Creature phase set to $phase (~%.1f blocks)".format(Hunt.sizeBlocks(phase))) },
                                false
                            )
                            1
                        }
                )
        )

        .then(
            class_2170.method_9247("status")
                .executes {
                    val source = it.source
                    val creature = AppState.creature

                    // needed is computed for every phase but only shown below MAX_PHASE.
                    val needed = Hunt.killsToAdvance(Hunt.phase)
                    val growth = if (Hunt.phase >= Hunt.MAX_PHASE) {
                        "fully grown"
                    } else {
                        "${Hunt.kills}/$needed kills until it grows"
                    }
                    // With no creature this is empty. Otherwise %.0f rounds, so health 37.6 of 60
                    // prints "38/60".
                    val health = creature?.let { ", health %.0f/%.0f".format(it.health, it.maxHealth) } ?: ""
                    source.method_9226(
                        { class_2561.method_43470(
                            "Creature: ${if (creature == null) "none" else "alive"}$health, " +
                            "minis: ${AppState.minis.size}, " +
                            "hunting: ${if (Hunt.enabled) "on" else "off"}, " +
                            "phase ${Hunt.phase}/${Hunt.MAX_PHASE} (~%.1f blocks), ".format(Hunt.sizeBlocks(Hunt.phase)) +
                            "detection radius %.0f blocks, ".format(Hunt.detectionRadius(Hunt.phase)) +
                            growth
                        ) },
                        false
                    )
                    1
                }
        )

        // Manually override the creature's scale
        .then(
            class_2170.method_9247("scale")
                .then(
                    class_2170.method_9244("value", DoubleArgumentType.doubleArg(0.1, 20.0))
                        .executes {
                            // DoubleArgumentType keeps this within 0.1..20.0. It stays in effect
                            // until a phase change, a summon or a reset clears it.
                            AppState.manualScale = DoubleArgumentType.getDouble(it, "value")
                            // The override takes effect through currentScale in the rebuild, and
                            // the rebuild also restores full health.
                            AppState.recreateCreature()
                            it.source.method_9226({ class_2561.method_43470("Set scale to ${AppState.manualScale}") }, false)
                            1
                        }
                )
        )

        // The creature's appearance
        .then(
            class_2170.method_9247("cosmetic")
                .executes {
                    it.source.method_9226(
                        { class_2561.method_43470("Current cosmetic: ${SpiderConfig.data.cosmetic}. " +
                                       "Options: ${CreatureModel.STYLES.joinToString(", ")}") },
                        false
                    )
                    1
                }
                .then(
                    class_2170.method_9244("style", StringArgumentType.word())
                        .suggests { _, builder ->
                            CreatureModel.STYLES.forEach(builder::suggest)
                            builder.buildFuture()
                        }
                        .executes {
                            // The input is lowercased before the check, so only lowercase entries
                            // in STYLES can ever match.
                            val style = StringArgumentType.getString(it, "style").lowercase()
                            if (style !in CreatureModel.STYLES) {
                                it.source.method_9226(
                                    { class_2561.method_43470("Unknown cosmetic '$style'. Options: ${CreatureModel.STYLES.joinToString(", ")}") },
                                    false
                                )
                                // Returning 0 leaves the config and the creature unchanged.
                                return@executes 0
                            }
                            // The config is updated and saved before the rebuild, so the new
                            // creature is created after the stored style changes.
                            SpiderConfig.data.cosmetic = style
                            SpiderConfig.saveToDisk()
                            AppState.recreateCreature()
                            it.source.method_9226({ class_2561.method_43470("Cosmetic set to $style") }, false)
                            1
                        }
                )
        )

        // Re-read the config and rebuild the live creature
        .then(
            class_2170.method_9247("reload")
                .executes {
                    SpiderConfig.load()
                    // Only the main creature is rebuilt. Existing minis keep the layout they were
                    // created with.
                    AppState.recreateCreature()
                    it.source.method_9226({ class_2561.method_43470("The Skitter config reloaded (config/spiderhunt.json)") }, false)
                    1
                }
        )
    )
}

/**
 * summonCreature serves both the bare summon, which passes phase 1, and summon with an explicit
 * phase.
 */
private fun summonCreature(context: CommandContext<class_2168>, phase: Int): Int {
    val source = context.source
    val player = source.method_9207()
    val world = player.method_51469()

    // Summon where the player is looking, falling back to the player's position
    val hit = player.method_5745(100.0, 0f, false)
    // A ray is cast up to 100 blocks. When its hit type matches field_1332, the hit point is used.
    // Otherwise the creature spawns at the player's own position.
    val position = if (hit.method_17783() == class_239.class_240.field_1332) hit.method_17784().toVector() else player.method_19538().toVector()

    // createCreature reads Hunt.phase for both scale and health, so the hunt is started with the
    // chosen phase first.
    Hunt.start(phase)
    // Clearing any earlier /spider scale override lets the phase decide the size.
    AppState.manualScale = null
    // The heading is turned half a turn from the player's method_36454 value. Any existing main
    // creature is closed through the AppState setter, while minis are left alone.
    AppState.createCreature(world, position, player.method_36454() + 180f)

    world.playSound(position, class_3417.field_15170, 1.5f, 0.6f)

    source.method_9226({
        // The damage is truncated by toInt, so 7.9 prints as 7.
        class_2561.method_43470(
            "Summoned hunting creature at phase $phase " +
            "(~%.1f blocks, detection radius %.0f blocks, ".format(
                Hunt.sizeBlocks(phase), Hunt.detectionRadius(phase)
            ) +
            "${Hunt.attackDamage(phase).toInt()} damage per hit)"
        )
    }, false)

    return 1
}
