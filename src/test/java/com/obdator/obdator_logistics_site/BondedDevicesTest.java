/*
 * Checks the bonded and getConnectedDevice calls against the adapter's bonded set, which each test
 * fills through Robolectric's shadow adapter. Bonded devices reach the host as scanResult events,
 * JSON text with name and address, while the call itself replies null.
 */
package com.obdator.obdator_logistics_site;

import static com.obdator.obdator_logistics_site.DiscoveryTest.device;
import static com.obdator.obdator_logistics_site.DiscoveryTest.found;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BondedDevicesTest {

    private final BluetoothDevice first = device("AA:BB:CC:DD:EE:01", "First", BluetoothDevice.BOND_BONDED);
    private final BluetoothDevice second = device("AA:BB:CC:DD:EE:02", "Second", BluetoothDevice.BOND_BONDED);

    @Test
    public void bondedStreamsEachBondedDevice() throws Exception {
        Host host = new Host();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(first, second));
        // With a wait of 0, Host.call never idles the looper, so the null reply has to come while
        // the call is sent.
        assertNull(host.call("bonded", null, 0));
        // Compared as sets, since the bonded set has no order; the size check below catches a
        // duplicate event that the set would hide.
        assertEquals(Set.of("{\"name\":\"First\",\"address\":\"AA:BB:CC:DD:EE:01\"}",
                "{\"name\":\"Second\",\"address\":\"AA:BB:CC:DD:EE:02\"}"), Set.copyOf(host.events));
        assertEquals(2, host.events.size());
    }

    @Test
    public void beforeFlutterListensBondedAnswersAndFoundDevicesWait() throws Exception {
        Host host = new Host(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(first));
        assertNull(host.call("bonded", null, 0));
        BluetoothDevice printer = device("AA:BB:CC:DD:EE:03", "Printer", BluetoothDevice.BOND_NONE);
        found(host, printer);
        host.listen();
        found(host, printer);
        // Only the found device reaches the list, and nothing from the bonded call made before
        // listen, such as First, shows up.
        assertEquals(List.of("{\"name\":\"Printer\",\"address\":\"AA:BB:CC:DD:EE:03\"}"), host.events);
    }

    @Test
    public void getConnectedDeviceAnswersTheConnectedBondedDevice() throws Exception {
        Host host = new Host();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(first, second));
        // With no bonded device connected, the reply is an empty string, not null.
        assertEquals("", host.call("getConnectedDevice", null));
        shadowOf(second).setConnected(true);
        assertEquals("AA:BB:CC:DD:EE:02", host.call("getConnectedDevice", null));
    }
}
