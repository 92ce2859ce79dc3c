// Stand-in for the zp label printer SDK, which no registry here serves: the members the app calls.
// A printer object composes one CPCL page (pageSetup, then the draw calls) and print sends it to the
// connected printer (see printer.LabelPrinters). The connection lives in the class, as the app makes
// a new printer object for each call.
package zpSDK.zpSDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

import printer.LabelPrinters;

public class zpBluetoothPrinter {

    private static volatile ByteArrayOutputStream connection;

    private final StringBuilder page = new StringBuilder();
    private int pageWidth;
    private int pageHeight;
    private int status = -1;

    public zpBluetoothPrinter(Context context) {
    }

    /** False, and nothing connected, for an address that is no Bluetooth address. */
    public boolean connect(String address) {
        connection = null;
        try {
            connection = LabelPrinters.connect(address);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public void disconnect() {
        connection = null;
    }

    /** Asks the printer for its status, which GetStatus then gives. */
    public void printerStatus() {
        status = connection == null ? -1 : 0;
    }

    /** 0 when the printer is ready, -1 when none is connected. */
    public int GetStatus() {
        return status;
    }

    public void pageSetup(int width, int height) {
        pageWidth = width;
        pageHeight = height;
        page.setLength(0);
    }

    /** rotate in degrees (0, 90, 180, 270); bold 0 to 5. Reverse printing is not drawn. */
    public void drawText(int x, int y, String text, int fontSize, int rotate, int bold, boolean reverse, boolean underline) {
        if (bold > 0) {
            line("SETBOLD " + bold);
        }
        if (underline) {
            line("UNDERLINE ON");
        }
        line("TEXT" + (rotate == 0 ? "" : rotate) + " 24 " + fontSize + " " + x + " " + y + " " + text);
        if (underline) {
            line("UNDERLINE OFF");
        }
        if (bold > 0) {
            line("SETBOLD 0");
        }
    }

    public void drawLine(int lineWidth, int x0, int y0, int x1, int y1, boolean fullLine) {
        line("LINE " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + lineWidth);
    }

    public void drawBox(int lineWidth, int x0, int y0, int x1, int y1) {
        line("BOX " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + lineWidth);
    }

    /** The bitmap in black and white; a width or height of 0 keeps the bitmap's size. */
    public void drawGraphic(int x, int y, int width, int height, Bitmap bitmap) {
        Bitmap image = width > 0 && height > 0 ? Bitmap.createScaledBitmap(bitmap, width, height, false) : bitmap;
        int rowBytes = (image.getWidth() + 7) / 8;
        StringBuilder hex = new StringBuilder();
        for (int row = 0; row < image.getHeight(); row++) {
            for (int column = 0; column < rowBytes * 8; column += 8) {
                int bits = 0;
                for (int bit = 0; bit < 8 && column + bit < image.getWidth(); bit++) {
                    int pixel = image.getPixel(column + bit, row);
                    if (Color.alpha(pixel) >= 128 && Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) < 384) {
                        bits |= 0x80 >> bit;
                    }
                }
                hex.append(String.format("%02X", bits));
            }
        }
        line("EG " + rowBytes + " " + image.getHeight() + " " + x + " " + y + " " + hex);
    }

    /** errorLevel 0 to 3 (L, M, Q, H); rotate non-zero draws it vertically. */
    public void drawQrCode(int x, int y, String text, int rotate, int unitSize, int errorLevel) {
        line((rotate == 0 ? "B" : "VB") + " QR " + x + " " + y + " M 2 U " + unitSize);
        line("LMQH".charAt(errorLevel) + "A," + text);
        line("ENDQR");
    }

    /** Sends the page; false when no printer is connected. */
    public boolean print(int horizontalOffset, int copies) {
        ByteArrayOutputStream printer = connection;
        if (printer == null) {
            return false;
        }
        String label = "! " + horizontalOffset + " 200 200 " + pageHeight + " " + copies + "\r\n"
                + "PAGE-WIDTH " + pageWidth + "\r\n" + page + "FORM\r\nPRINT\r\n";
        printer.writeBytes(label.getBytes(LabelPrinters.GBK));
        return true;
    }

    private void line(String command) {
        page.append(command).append("\r\n");
    }
}
