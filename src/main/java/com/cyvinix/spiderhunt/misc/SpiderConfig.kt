package com.cyvinix.spiderhunt.misc

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.nio.file.Files
import java.nio.file.Path
import net.fabricmc.loader.api.FabricLoader

/**
 * Config file config/spiderhunt.json; falls back to defaults when missing or unreadable.
 */
object SpiderConfig {

    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()
    private val path: Path = FabricLoader.getInstance().configDir.resolve("spiderhunt.json")

    var data: ConfigData = ConfigData()
        private set

    fun load() {
        try {
            if (Files.exists(path)) {
                // Gson returns null for empty input, hence the fallback to defaults.
                data = gson.fromJson(Files.readString(path), ConfigData::class.java) ?: ConfigData()
            }
        } catch (e: Exception) {
            data = ConfigData()
            // An unreadable file is left as it is, so the user's settings can still be mended.
            System.err.println("[spiderhunt] Could not read $path, using defaults: ${e.message}")
            return
        }
        // Saving right after loading creates the file with defaults on first run.
        saveToDisk()
    }

    fun saveToDisk() {
        try {
            Files.createDirectories(path.parent)
            // Write failures are ignored. The data in memory stays in use.
            Files.writeString(path, gson.toJson(data))
        } catch (_: Exception) {
        }
    }
}
