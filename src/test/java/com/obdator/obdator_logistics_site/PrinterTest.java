/*
 * Checks the printer connection calls. connect takes an address and a logisticsId, while isConnect
 * and close take only the logisticsId, which picks the printer kind the call concerns. Print1 is
 * also checked against the ZP path.
 */
package com.obdator.obdator_logistics_site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import printer.LabelPrinters;

@RunWith(RobolectricTestRunner.class)
public class PrinterTest {

    static Map<String, String> connect(String address, String logisticsId) {
        return Map.of("address", address, "logisticsId", logisticsId);
    }

    static Map<String, String> printer(String logisticsId) {
        return Map.of("logisticsId", logisticsId);
    }

    @Test
    public void hprtPortOpensIsReportedAndCloses() throws Exception {
        Host host = new Host();
        assertEquals(true, host.call("connect", connect("00:11:22:33:44:01", "1")));
        assertEquals(true, host.call("isConnect", printer("1")));
        assertEquals(true, host.call("close", printer("1")));
        assertEquals(false, host.call("isConnect", printer("1")));
        // A second close answers false, as the port is already shut.
        assertEquals(false, host.call("close", printer("1")));
    }

    @Test
    public void zpPrinterConnectsIsReadyAndDisconnects() throws Exception {
        Host host = new Host();
        assertEquals(true, host.call("connect", connect("00:11:22:33:44:02", "32")));
        assertEquals(true, host.call("isConnect", printer("32")));
        long start = System.currentTimeMillis();
        assertEquals(true, host.call("close", printer("32")));
        // close must return within two seconds of wall time, so it may not hold up the main
        // thread.
        assertTrue("close blocked the main thread", System.currentTimeMillis() - start < 2000);
        assertEquals(false, host.call("isConnect", printer("32")));
    }

    @Test
    public void anAddressThatCannotBeReachedDoesNotConnect() throws Exception {
        Host host = new Host();
        // A five-part address and a word that is no address both fail, on the ZP and the HPRT path
        // alike, and leave nothing connected.
        assertEquals(false, host.call("connect", connect("00:11:22:33:44", "32")));
        assertEquals(false, host.call("connect", connect("printer", "1")));
        assertEquals(false, host.call("isConnect", printer("1")));
    }

    @Test
    public void print1SendsTheSampleNoteToTheZpPrinter() throws Exception {
        Host host = new Host();
        host.call("connect", connect("00:11:22:33:44:03", "32"));
        // Print1 is called directly on the plugin's shared instance, not through a channel.
        BluetoothPlugin.getInstance().Print1();
        String received = LabelPrinters.received().get("00:11:22:33:44:03");
        // The sample note is one page that starts with its header and width and ends with FORM and
        // PRINT.
        assertTrue(received.startsWith("! 0 200 200 600 1\r\nPAGE-WIDTH 1210\r\n"));
        assertTrue(received.contains("TEXT 24 4 100 0 门到门物流平台托运单\r\n"));
        assertTrue(received.endsWith("FORM\r\nPRINT\r\n"));
    }
}
