/*
 * Sets the mod up on the Fabric server side. Startup prepares trait data, loads the config,
 * registers a clientbound settings payload, commands and the size-based yield bonus. It then hooks
 * entity loading and mob conversion, so each Mob that loads gets its stats set up through
 * MobStatManager and a converted mob takes its traits from the mob it replaced. The join payload
 * and the startup log both read config values, so the config must be loaded before either runs.
 */
package dev.belriria.diversemobstats;

import dev.belriria.diversemobstats.command.MobDiversityCommands;
import dev.belriria.diversemobstats.config.DiverseMobStatsConfig;
import dev.belriria.diversemobstats.loot.SizeBiologicalYieldBonus;
import dev.belriria.diversemobstats.network.JadeSettingPayload;
import dev.belriria.diversemobstats.traits.MobStatManager;
import dev.belriria.diversemobstats.traits.MobTraits;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.world.entity.Mob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DiverseMobStats implements ModInitializer {
	public static final String MOD_ID = "diversemobstats";
	public static final Logger LOGGER = LoggerFactory.getLogger("Diverse Mob Stats");

	@Override
	public void onInitialize() {
		MobTraits.bootstrap();
		DiverseMobStatsConfig.load();

		// The payload type has to be registered before any player joins, because
		// ServerPlayNetworking cannot send a type that was never registered for the clientbound
		// play phase.
		PayloadTypeRegistry.clientboundPlay().register(JadeSettingPayload.TYPE, JadeSettingPayload.CODEC);
		ServerPlayConnectionEvents.JOIN.register((listener, sender, server) -> {
			var player = listener.getPlayer();
			// Only clients that announced a receiver for this payload get the Jade and colour
			// settings. A client without one is skipped rather than sent a packet it cannot
			// decode.
			if (ServerPlayNetworking.canSend(player, JadeSettingPayload.TYPE)) {
				ServerPlayNetworking.send(player, new JadeSettingPayload(
					DiverseMobStatsConfig.jadeEnabled(),
					DiverseMobStatsConfig.powerEnabled(),
					DiverseMobStatsConfig.colorVariationStrength()
				));
			}
		});

		MobDiversityCommands.register();
		SizeBiologicalYieldBonus.register();

		// Fires for every entity the server loads, including ones read back from saved chunks.
		// Entities that are not Mob subclasses are ignored.
		ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> {
			if (entity instanceof Mob mob) {
				MobStatManager.initializeOrApply(mob);
			}
		});

		// On a vanilla conversion, such as a zombie turning into a drowned, the new entity copies
		// the old one's traits instead of rolling fresh ones.
		ServerLivingEntityEvents.MOB_CONVERSION.register((previous, converted, context) ->
			MobStatManager.copyTraits(previous, converted));

		// Reports the two Jade toggles as read from the loaded config at startup.
		LOGGER.info("[Diverse Mob Stats v{}] Initialized. Jade details: {}, Jade power display: {}",
			"1.7.2",
			DiverseMobStatsConfig.jadeEnabled() ? "enabled" : "disabled",
			DiverseMobStatsConfig.powerEnabled() ? "enabled" : "disabled");
	}
}
