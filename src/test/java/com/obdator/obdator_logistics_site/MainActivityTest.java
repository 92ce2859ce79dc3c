/*
 * Checks how MainActivity sets up the plugin at start and what the simplest calls answer. Calls go
 * through Host, which routes each to the handler registered under the channel's name.
 */
package com.obdator.obdator_logistics_site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startRegistersThePluginOnBothChannelsAndStopUnregistersItsReceiver() throws Exception {
        Host host = new Host();
        // FlutterActivity's registrarFor rejects a key already in use, so the throw shows
        // MainActivity registered the plugin under this key.
        assertThrows(IllegalStateException.class,
                () -> host.activity.registrarFor("com.obdator.obdator_logistics_site.BluetoothPlugin"));
        assertEquals(true, host.call("isAvailable", null));
        DiscoveryTest.found(host, DiscoveryTest.device("11:22:33:44:55:00", "Printer", BluetoothDevice.BOND_NONE));
        // One event shows that the scanResult channel and the discovery receiver are live, as the
        // call above shows the methods channel is.
        assertEquals(1, host.events.size());

        // Pausing, stopping and destroying runs the activity's teardown, after which no receiver
        // for ACTION_FOUND may be left.
        host.controller.pause().stop().destroy();
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        assertFalse(application.hasReceiverForIntent(new Intent(BluetoothDevice.ACTION_FOUND)));
    }

    @Test
    public void isAvailableWhenThePhoneHasAnAdapter() throws Exception {
        assertEquals(true, new Host().call("isAvailable", null));
    }

    @Test
    public void isOnFollowsTheAdapter() throws Exception {
        Host host = new Host();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        assertEquals(true, host.call("isOn", null));
        shadowOf(adapter).setEnabled(false);
        assertEquals(false, host.call("isOn", null));
    }

    @Test
    public void otherMethodsAreNotImplemented() throws Exception {
        // Host turns a notImplemented reply into the NOT_IMPLEMENTED object, so identity is
        // checked.
        assertSame(Host.NOT_IMPLEMENTED, new Host().call("startScan", null));
    }
}
