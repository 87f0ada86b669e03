/*
 * Keeps the client's copy of three server-controlled display settings in static fields, which
 * tooltip code reads through the static getters. Initialization sets the defaults. A global
 * receiver for JadeSettingPayload overwrites all three settings at once, and a disconnect listener
 * restores the same defaults.
 */
package dev.belriria.diversemobstats.client;

import dev.belriria.diversemobstats.network.JadeSettingPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class DiverseMobStatsClient implements ClientModInitializer {
    private static boolean jadeEnabled;
    private static boolean powerEnabled;
    private static float colorVariationStrength;

    @Override
    public void onInitializeClient() {
        jadeEnabled = false;
        powerEnabled = true;
        colorVariationStrength = 1.0F;
        ClientPlayNetworking.registerGlobalReceiver(JadeSettingPayload.TYPE, (payload, context) -> {
            jadeEnabled = payload.detailedStatsEnabled();
            powerEnabled = payload.powerDisplayEnabled();
            colorVariationStrength = payload.colorVariationStrength();
        });
        // Resetting on disconnect stops one server's settings from carrying into the next session,
        // which starts from the defaults until that server sends its own payload.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            jadeEnabled = false;
            powerEnabled = true;
            colorVariationStrength = 1.0F;
        });
    }

    public static boolean jadeEnabled() {
        return jadeEnabled;
    }

    public static boolean powerEnabled() {
        return powerEnabled;
    }

    public static float colorVariationStrength() {
        return colorVariationStrength;
    }
}
