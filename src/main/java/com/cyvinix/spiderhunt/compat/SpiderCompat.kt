/*
 * Thin wrappers that route each game call the mod needs through one Kotlin signature, so callers
 * never touch the raw mapped names. Every function forwards to a single call, except hideNameTag,
 * which finds or creates a team before adding the entity to it.
 */
package com.cyvinix.spiderhunt.compat

import net.minecraft.class_1282
import net.minecraft.class_1297
import net.minecraft.class_1299
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_269
import net.minecraft.class_270
import net.minecraft.class_3218
import net.minecraft.class_3414
import net.minecraft.class_3417
import net.minecraft.class_5134

object SpiderCompat {
    /**
     * The result is declared nullable, so callers must handle a null return.
     */
    fun <T : class_1297> create(type: class_1299<T>, world: class_3218): T? = type.method_5883(world)
    fun hideNameTag(scoreboard: class_269, entity: class_1297) {
        val teamName = "spiderhunt.hidden"
        // The team is looked up by a fixed name and created only when absent, with its option set
        // once at creation, so repeated calls reuse one team.
        val team = scoreboard.method_1153(teamName) ?: scoreboard.method_1171(teamName).also { it.method_1149(class_270.class_272.field_1443) }
        // Every entity passed here joins that same team under the value from method_5845.
        scoreboard.method_1172(entity.method_5845(), team)
    }

    fun disableShield(player: class_1657) {
        player.method_7284()
    }
    fun explodeSound(): class_3414 = class_3417.field_15152.comp_349()
    fun hurt(world: class_3218, entity: class_1309, source: class_1282, amount: Float) {
        entity.method_5643(source, amount)
    }
    fun playerAttackDamage(player: class_1657): Double = player.method_45325(class_5134.field_23721)
}
