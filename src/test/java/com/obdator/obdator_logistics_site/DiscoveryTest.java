/*
 * Drives device discovery: the discovery call, its location permission request and answer, and
 * ACTION_FOUND broadcasts, which the plugin turns into scanResult events. The static helpers
 * device and found are shared with the other tests in the package.
 */
package com.obdator.obdator_logistics_site;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {

    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    @Test
    public void discoveryAsksForLocationAndStartsAgainOnlyWhenGranted() throws Exception {
        Host host = new Host();
        assertNull(host.call("discovery", null, 0));
        // Robolectric's shadow activity records the last permission request the activity made.
        ShadowActivity.PermissionsRequest request = shadowOf(host.activity).getLastRequestedPermission();
        assertEquals(1452, request.requestCode);
        assertArrayEquals(new String[]{ACCESS_COARSE_LOCATION}, request.requestedPermissions);
        assertTrue(adapter.isDiscovering());

        adapter.cancelDiscovery();
        // FlutterActivity hands the result to each registered listener until one claims it. A
        // denial leaves discovery off, and a grant starts it again.
        host.activity.onRequestPermissionsResult(1452, request.requestedPermissions, new int[]{PERMISSION_DENIED});
        assertFalse(adapter.isDiscovering());
        host.activity.onRequestPermissionsResult(1452, request.requestedPermissions, new int[]{PERMISSION_GRANTED});
        assertTrue(adapter.isDiscovering());
    }

    @Test
    public void onlyNewUnbondedNamedDevicesAreReported() throws Exception {
        Host host = new Host();
        found(host, device("11:22:33:44:55:01", "Printer", BluetoothDevice.BOND_NONE));
        found(host, device("11:22:33:44:55:01", "Printer", BluetoothDevice.BOND_NONE));
        found(host, device("11:22:33:44:55:02", null, BluetoothDevice.BOND_NONE));
        found(host, device("11:22:33:44:55:03", "Bonded", BluetoothDevice.BOND_BONDED));
        // Of the four broadcasts only the first is reported: the second repeats its address, the
        // third has no name and the fourth is bonded.
        assertEquals(List.of("{\"name\":\"Printer\",\"address\":\"11:22:33:44:55:01\"}"), host.events);
    }

    @Test
    public void clearForgetsFoundDevices() throws Exception {
        Host host = new Host();
        BluetoothDevice device = device("11:22:33:44:55:04", "Printer", BluetoothDevice.BOND_NONE);
        found(host, device);
        host.call("clear", null, 0);
        found(host, device);
        // After clear the same device is reported again, so there are two events.
        assertEquals(2, host.events.size());
    }

    /**
     * getRemoteDevice gives a device for the address, and the shadow sets its name, which may be
     * null, and its bond state.
     */
    static BluetoothDevice device(String address, String name, int bondState) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(bondState);
        return device;
    }

    static void found(Host host, BluetoothDevice device) {
        // Idling the main looper runs the plugin's receiver before found returns, so events can be
        // checked straight after.
        host.activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(getMainLooper()).idle();
    }
}
