package io.flutter.plugins;

import io.flutter.plugin.common.PluginRegistry;

/**
 * Registers the plugins that the app holds besides BluetoothPlugin, which MainActivity registers
 * itself; there are none.
 */
public final class GeneratedPluginRegistrant {

    /**
     * Takes no plugin key, so MainActivity's own registrarFor call cannot clash.
     */
    public static void registerWith(PluginRegistry registry) {
    }
}
