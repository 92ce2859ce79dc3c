// Stand-in for the Bluetooth label printers themselves (devices, which can't be had here): a printer
// answers at every valid Bluetooth address, takes what a printer SDK sends it after a connect, and
// keeps it per address for the host side (the start's example and the tests) to read as text.
// Such printers take Chinese text as GBK.
package printer;

import android.bluetooth.BluetoothAdapter;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.TreeMap;

public final class LabelPrinters {

    public static final Charset GBK = Charset.forName("GBK");

    private static final Map<String, ByteArrayOutputStream> RECEIVED = new TreeMap<>();

    /** The stream to the printer at address; IllegalArgumentException when it is no Bluetooth address. */
    public static synchronized ByteArrayOutputStream connect(String address) {
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            throw new IllegalArgumentException(address + " is not a Bluetooth address");
        }
        return RECEIVED.computeIfAbsent(address, key -> new ByteArrayOutputStream());
    }

    /** What each printer has received so far, by address. */
    public static synchronized Map<String, String> received() {
        Map<String, String> texts = new TreeMap<>();
        RECEIVED.forEach((address, data) -> texts.put(address, new String(data.toByteArray(), GBK)));
        return texts;
    }
}
