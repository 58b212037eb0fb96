/*
 * Saves hunt progress as pretty-printed JSON in the server's "data" folder, loads it back on
 * server start and uses ticks for the first creature spawn or a delayed restore. onServerStarted
 * sets the save path and fills the Hunt fields. Until it runs, save does nothing. tick spawns
 * once, when the first qualifying player exists. After a restart it spawns near a player in the
 * saved dimension instead. reset clears the path and flags but leaves Hunt's fields as they are.
 */
package com.cyvinix.spiderhunt.misc

import com.cyvinix.spiderhunt.AppState
import com.cyvinix.spiderhunt.utilities.DOWN_VECTOR
import com.cyvinix.spiderhunt.utilities.Vector
import com.cyvinix.spiderhunt.utilities.playSound
import com.cyvinix.spiderhunt.utilities.raycastGround
import com.google.gson.GsonBuilder
import java.nio.file.Files
import java.nio.file.Path
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_3417
import net.minecraft.class_5218
import net.minecraft.class_5321
import net.minecraft.class_7924
import net.minecraft.server.MinecraftServer

object WorldState {
    private const val SAVE_FILE_NAME = "spiderhunt_state.json"
    private const val STARTING_PHASE = 1
    private const val MAX_PHASE = 5
    private const val INITIAL_SPAWN_DISTANCE_MIN = 15.0
    private const val INITIAL_SPAWN_DISTANCE_MAX = 35.0
    private const val RESTORE_SPAWN_DISTANCE_MIN = 20.0
    private const val RESTORE_SPAWN_DISTANCE_MAX = 30.0

    /**
     * Gson maps the JSON to these fields. Because every field has an initializer, Kotlin gives the
     * class a no-argument constructor, so any key missing from the file keeps its default.
     */
    class SavedData {
        var initialSpawnDone = false
        var enabled = false
        var phase = STARTING_PHASE
        var kills = 0
        var hasCreature = false
        var dimension = "minecraft:overworld"
    }

    private val gson = GsonBuilder().setPrettyPrinting().create()
    private var path: Path? = null
    private var initialSpawnDone = false
    /**
     * True only when the loaded file had the hunt enabled and a creature present. It stays true
     * until a qualifying player is found in the restore world.
     */
    private var pendingRestore = false
    private var restoreDimension = "minecraft:overworld"

    fun onServerStarted(server: MinecraftServer) {
        path = server.method_27050(class_5218.field_24188).resolve("data").resolve(SAVE_FILE_NAME)
        val data = try {
            // A missing file, an unreadable file and bad JSON all give null here, and the world is
            // then treated as fresh.
            path?.takeIf { Files.exists(it) }?.let { gson.fromJson(Files.readString(it), SavedData::class.java) }
        } catch (e: Exception) {
            null
        }
        // On a fresh start the Hunt fields are not touched, and the next tick does the first
        // spawn.
        if (data == null) {
            initialSpawnDone = false
            pendingRestore = false
            return
        }

        initialSpawnDone = data.initialSpawnDone
        Hunt.enabled = data.enabled
        // An out-of-range saved phase is clamped: 9 becomes 5 and 0 becomes 1.
        Hunt.phase = data.phase.coerceIn(STARTING_PHASE, MAX_PHASE)
        Hunt.kills = data.kills
        pendingRestore = data.enabled && data.hasCreature
        restoreDimension = data.dimension
    }

    fun tick(server: MinecraftServer) {
        if (!initialSpawnDone) {
            // Nothing is marked done until a player passes both checks, so the first spawn waits
            // for one. Each tick tries again.
            val player = server.method_3760().method_14571().firstOrNull { it.method_5805() && !it.method_7325() } ?: return
            initialSpawnDone = true
            Hunt.start(STARTING_PHASE)
            spawnNear(player, INITIAL_SPAWN_DISTANCE_MIN, INITIAL_SPAWN_DISTANCE_MAX)
            // Saving right away stores initialSpawnDone, so a restart does not repeat the first
            // spawn.
            save(server)
            return
        }

        if (pendingRestore) {
            val worldId = class_2960.method_12829(restoreDimension) ?: return
            val worldKey = class_5321.method_29179(class_7924.field_41223, worldId)
            // If the server has no world for the saved key, the method_30002 world is used
            // instead.
            val world = server.method_3847(worldKey) ?: server.method_30002()
            val player = world.method_18456().firstOrNull { it.method_5805() && !it.method_7325() } ?: return
            // The flag is cleared before spawning, so the restore runs once.
            pendingRestore = false
            spawnNear(player, RESTORE_SPAWN_DISTANCE_MIN, RESTORE_SPAWN_DISTANCE_MAX)
        }
    }

    private fun spawnNear(player: class_3222, minDistance: Double, maxDistance: Double) {
        val world = player.method_51469()
        // This picks a point on a ring around the player. With angle 0 and distance 20, the point
        // is 20 blocks along +x at the same z.
        val angle = Random.nextDouble() * Math.PI * 2.0
        val distance = Random.nextDouble(minDistance, maxDistance)
        val x = player.method_23317() + cos(angle) * distance
        val z = player.method_23321() + sin(angle) * distance
        // The ray starts 16 blocks above the player and runs 48 blocks down, so it finds ground
        // from 16 above to 32 below. With no hit, the creature spawns at the player's height.
        val ground = raycastGround(world, Vector(x, player.method_23318() + 16.0, z), DOWN_VECTOR, 48.0, true)
        val spawnPosition = ground?.hitPosition ?: Vector(x, player.method_23318(), z)
        // For the angle-0, distance-20 case, -(px - x) = 20 and pz - z = 0, so atan2 gives 90
        // degrees.
        val yaw = Math.toDegrees(atan2(-(player.method_23317() - x), player.method_23321() - z)).toFloat()
        val creature = AppState.createCreature(world, spawnPosition, yaw)
        playSound(world, creature.position, class_3417.field_38068, 1.6f, 0.65f)
    }

    fun save(server: MinecraftServer) {
        // This returns before onServerStarted has run and after reset.
        val savePath = path ?: return
        val data = SavedData().apply {
            initialSpawnDone = WorldState.initialSpawnDone
            enabled = Hunt.enabled
            phase = Hunt.phase
            kills = Hunt.kills
            // A creature awaiting respawn or a player to restore it counts as present, so it is
            // restored after a restart.
            hasCreature = AppState.creature != null || GameMaster.hasPendingRespawn() || pendingRestore
            // A live creature's world wins. Otherwise the dimension loaded from the file is kept.
            dimension = AppState.creature?.world?.method_27983()?.method_29177()?.toString() ?: restoreDimension
        }
        try {
            Files.createDirectories(savePath.parent)
            Files.writeString(savePath, gson.toJson(data))
        } catch (e: Exception) {
        }
    }

    fun reset() {
        path = null
        initialSpawnDone = false
        pendingRestore = false
        restoreDimension = "minecraft:overworld"
    }
}
