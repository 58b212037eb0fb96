/*
 * Builds the config screen through the mod's modmenu entrypoint, as the mod list would, and checks
 * that every entry is bound to a config field that save() writes. Each entry is moved off its
 * value, and after saving, the keys whose JSON differs from a default ConfigData must be all of
 * the default keys. So any field with no entry, or any entry that is not saved, fails the test.
 */
package com.cyvinix.spiderhunt

import com.cyvinix.spiderhunt.misc.ConfigData
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.terraformersmc.modmenu.api.ModMenuApi
import java.nio.file.Files
import me.shedaniel.clothconfig2.api.ConfigScreen
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_2561
import net.minecraft.class_437
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ConfigScreenTest {
    @Test
    fun `the modmenu factory builds the eight tabs and saving copies every entry into the config file`() {
        Game.start()
        // single() fails unless exactly one modmenu entrypoint is registered.
        val api = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi::class.java).single()
        val screen = api.modConfigScreenFactory.create(class_437(class_2561.method_43470("Mods"))) as ConfigScreen
        assertEquals(
            listOf("Appearance", "Growth", "Combat", "Movement", "Charged Jump", "Timers", "Block Breaking", "Mini Spiders"),
            screen.categories.map { it.name.string },
        )
        // Numbers go up by one and booleans flip; the one other value, the cosmetic, becomes husk
        // rather than the default widow.
        for (entry in screen.categories.flatMap { it.entries }) {
            entry.setValue(
                when (val value = entry.value) {
                    is Double -> "${value + 1}"
                    is Int -> "${value + 1}"
                    is Boolean -> "${!value}"
                    else -> "husk"
                }
            )
        }
        screen.save()
        val saved = JsonParser.parseString(Files.readString(Game.configFile)).asJsonObject
        val defaults = Gson().toJsonTree(ConfigData()).asJsonObject
        // Every default key must be among the changed ones.
        assertEquals(defaults.keySet(), saved.keySet().filter { saved[it] != defaults[it] }.toSet())
        assertEquals("husk", saved["cosmetic"].asString)
    }
}
