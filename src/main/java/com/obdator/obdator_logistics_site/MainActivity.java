/*
 * Flutter host screen that registers the generated plugins and BluetoothPlugin at creation, then
 * has BluetoothPlugin's shared instance clean up at teardown.
 */
package com.obdator.obdator_logistics_site;

import android.os.Bundle;

import io.flutter.app.FlutterActivity;
import io.flutter.plugins.GeneratedPluginRegistrant;

public class MainActivity extends FlutterActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        GeneratedPluginRegistrant.registerWith(this);
        BluetoothPlugin.registerWith(registrarFor("com.obdator.obdator_logistics_site.BluetoothPlugin"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy(), using the instance obtained through getInstance().
        BluetoothPlugin.getInstance().onDestroy();
    }
}
