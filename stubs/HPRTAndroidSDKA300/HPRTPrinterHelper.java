// Stand-in for the HPRT label printer SDK, which no registry here serves: the members the app calls.
// PortOpen connects to the printer at "Bluetooth,<MAC>" (see printer.LabelPrinters); the printing
// members compose CPCL commands and send them there. The port lives in the class, as the app prints
// through static members. Printing with no port open sends nothing and answers -1.
package HPRTAndroidSDKA300;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;

import printer.LabelPrinters;

public class HPRTPrinterHelper {

    public static final String PRINT_NAME_A300 = "A300";
    /** Horizontal barcode command. */
    public static final String BARCODE = "BARCODE";
    /** CPCL paper commands by paper type: 0 continuous, 1 label with gaps, 2 black mark. */
    private static final String[] PAPER_TYPES = {"JOURNAL", "GAP-SENSE", "BAR-SENSE"};

    private static volatile ByteArrayOutputStream port;

    public HPRTPrinterHelper() {
    }

    public HPRTPrinterHelper(Context context, String printerName) {
    }

    /** 0 when the port opened; -1, and no port open, for a setting that is not "Bluetooth,<MAC>". */
    public int PortOpen(String portSetting) {
        port = null;
        String[] parts = portSetting.split(",", 2);
        if (parts.length < 2 || !parts[0].equals("Bluetooth")) {
            return -1;
        }
        try {
            port = LabelPrinters.connect(parts[1]);
            return 0;
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    /** True when an open port was closed. */
    public boolean PortClose() {
        boolean wasOpen = IsOpened();
        port = null;
        return wasOpen;
    }

    public boolean IsOpened() {
        return port != null;
    }

    public static int papertype_CPCL(int paperType) {
        return send(PAPER_TYPES[paperType] + "\r\n");
    }

    /** Sends CPCL text as it is. */
    public static int printText(String text) {
        return send(text);
    }

    public static int PrintQR(String command, String x, String y, String model, String unit, String data) {
        return send(command + " QR " + x + " " + y + " M " + model + " U " + unit + "\r\nMA," + data + "\r\nENDQR\r\n");
    }

    public static int SetMag(String width, String height) {
        return send("SETMAG " + width + " " + height + "\r\n");
    }

    /** Text printed in the background shade level (0 to 255) behind the label. */
    public static int PrintBackground(int x, int y, int font, int level, String text) {
        return send("BACKGROUND " + level + "\r\nBACK-TEXT " + font + " 0 " + x + " " + y + " " + text + "\r\n");
    }

    public static int Form() {
        return send("FORM\r\n");
    }

    public static int Print() {
        return send("PRINT\r\n");
    }

    public static void logcat(String message) {
        Log.d("HPRTPrinterHelper", message);
    }

    private static synchronized int send(String commands) {
        ByteArrayOutputStream open = port;
        if (open == null) {
            return -1;
        }
        open.writeBytes(commands.getBytes(LabelPrinters.GBK));
        return 0;
    }
}
