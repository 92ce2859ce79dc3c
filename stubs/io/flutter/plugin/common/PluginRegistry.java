// Stand-in for Flutter's PluginRegistry (Flutter v1 embedding), with the members this app calls.
package io.flutter.plugin.common;

import android.app.Activity;

public interface PluginRegistry {

    /** Refuses a key that was used before. */
    Registrar registrarFor(String pluginKey);

    /**
     * Flutter's Registrar has many more members.
     */
    interface Registrar {
        Activity activity();

        BinaryMessenger messenger();

        void addRequestPermissionsResultListener(RequestPermissionsResultListener listener);
    }

    interface RequestPermissionsResultListener {
        /** True when the listener handled the result. */
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
