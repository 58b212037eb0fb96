/*
 * Hooks the hunt into server events. Each tick, the brains of the main creature and every mini are
 * switched to match Hunt.enabled before they update, then GameMaster advances; the end of each
 * server tick drives WorldState and Scheduler. Hits on a creature's decoy or hitbox go through
 * damageCreature, and player attackers become grudge targets for 600 ticks. On stop, world state
 * is saved before shared state is reset.
 */
package com.cyvinix.spiderhunt

import com.cyvinix.spiderhunt.compat.SpiderCompat
import com.cyvinix.spiderhunt.creature.DECOY_TAG
import com.cyvinix.spiderhunt.creature.HITBOX_TAG
import com.cyvinix.spiderhunt.creature.IdleBrain
import com.cyvinix.spiderhunt.misc.GameMaster
import com.cyvinix.spiderhunt.misc.Hunt
import com.cyvinix.spiderhunt.misc.HunterBrain
import com.cyvinix.spiderhunt.misc.MiniHunterBrain
import com.cyvinix.spiderhunt.misc.SpiderConfig
import com.cyvinix.spiderhunt.misc.WorldState
import com.cyvinix.spiderhunt.misc.damageCreature
import com.cyvinix.spiderhunt.utilities.PIECE_TAG
import com.cyvinix.spiderhunt.utilities.Scheduler
import com.cyvinix.spiderhunt.utilities.onTick
import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import net.fabricmc.fabric.api.event.player.AttackEntityCallback
import net.minecraft.class_1269
import net.minecraft.class_1309
import net.minecraft.class_1439
import net.minecraft.class_238
import net.minecraft.class_3222

object SpiderHuntMod : ModInitializer {
	/**
	 * Counts onTick calls since the last golem scan; it resets on reaching 20, so the scan runs on
	 * every twentieth call.
	 */
	private var golemScanTicks = 0

	// Points nearby idle iron golems at the creature's decoy while a hunt is running.
	private fun aggravateGolems() {
		val c = AppState.creature ?: return
		if (!Hunt.enabled) return
		val decoyMob = c.decoy.entity ?: return
		val searchBox = class_238.method_30048(c.position.toVec3d(), 40.0, 20.0, 40.0)
		// A golem is retargeted only when it has no target or its target fails the same check as
		// this filter, so golems already busy keep their fight.
		for (golem in c.world.method_8390(class_1439::class.java, searchBox, { it.method_5805() })) {
			val target = golem.method_5968()
			if (target == null || !target.method_5805()) golem.method_5980(decoyMob)
		}
	}

	override fun onInitialize() {
		SpiderConfig.load()

		onTick {
			val c = AppState.creature
			if (c != null) {
				if (Hunt.enabled) {
					// The brain is replaced only when its type differs, so an existing HunterBrain
					// keeps its state across ticks.
					if (c.brain !is HunterBrain) c.brain = HunterBrain(c)
				} else {
					if (c.brain !is IdleBrain) c.brain = IdleBrain()
				}
				c.update()
			}
			// Iterates a copy so an update that adds or removes minis does not disturb the loop.
			for (mini in AppState.minis.toList()) {
				if (mini.brain !is MiniHunterBrain) mini.brain = MiniHunterBrain(mini)
				mini.update()
			}
			GameMaster.tick()
			if (++golemScanTicks >= 20) { golemScanTicks = 0; aggravateGolems() }
		}
		ServerTickEvents.END_SERVER_TICK.register { server ->
			WorldState.tick(server)
			Scheduler.tick()
		}
		ServerLifecycleEvents.SERVER_STARTED.register { server ->
			WorldState.onServerStarted(server)
		}

		// Tagged mod entities that no live creature owns are leftovers and get discarded.
		ServerEntityEvents.ENTITY_LOAD.register { entity, _ ->
			val isOurs = entity.method_5752().let {
				it.contains(PIECE_TAG) || it.contains(HITBOX_TAG) || it.contains(DECOY_TAG)
			}
			// A tagged entity survives only if some creature from allCreatures claims it through
			// ownsEntity.
			if (isOurs && AppState.allCreatures().none { it.ownsEntity(entity) }) entity.method_31472()
		}
		ServerLivingEntityEvents.ALLOW_DAMAGE.register { entity, source, amount ->
			val owner = AppState.allCreatures().firstOrNull { it.decoy.owns(entity) }
				?: return@register true
			val attacker = source.method_5529()
			// Every hit on a decoy is cancelled by the false below; only a living attacker that is
			// not itself a decoy passes its amount to the owner.
			if (attacker is class_1309 && AppState.allCreatures().none { it.decoy.owns(attacker) }) {
				damageCreature(owner, amount.toDouble())
				if (attacker is class_3222) {
					owner.grudgeTarget = attacker.method_5667()
					owner.grudgeTicks = 600
				}
			}
			false
		}
		AttackEntityCallback.EVENT.register { player, world, _, entity, _ ->
			if (world.field_9236) return@register class_1269.field_5811
			val creature = AppState.allCreatures().firstOrNull { it.hitbox.owns(entity) }
				?: return@register class_1269.field_5811
			val dmg = SpiderCompat.playerAttackDamage(player)
			damageCreature(creature, dmg)
			creature.grudgeTarget = player.method_5667()
			creature.grudgeTicks = 600
			class_1269.field_5812
		}
		ServerLifecycleEvents.SERVER_STOPPING.register { server ->
			WorldState.save(server)
			AppState.reset()
			WorldState.reset()
		}

		CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
			registerSpiderCommand(dispatcher)
		}
	}
}
