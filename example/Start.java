import com.google.gson.Gson;
import com.obdator.obdator_logistics_site.Host;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import printer.LabelPrinters;

/**
 * The start: Robolectric, in Android's place, launches MainActivity, and this example, in the Dart
 * side's place, listens on scanResult and sends the calls of a calls file (-Dcalls=FILE, by default
 * example/calls.txt): one a line, the method name, then its arguments as JSON (an object is handed
 * over as a Map, a string as that text). It prints each reply, each scan event, and at the end what
 * each stand-in printer received; then the app stops. It runs only when named:
 * mvn -B -ntp -q test -Dtest=Start -Dcalls=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        Host host = new Host();
        // Counts the scan events already printed, so each call prints only the events that arrived
        // during it.
        int shown = 0;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
            // The limit of 2 keeps JSON that holds spaces in one piece.
            String[] call = line.trim().split("\\s+", 2);
            if (call[0].isEmpty() || call[0].startsWith("#")) {
                continue;
            }
            // Gson turns a JSON object into a Map and every number into a Double.
            Object arguments = call.length > 1 ? new Gson().fromJson(call[1], Object.class) : null;
            // Waits at most one second; without a reply by then this prints "(no reply)".
            System.out.println(call[0] + " -> " + host.call(call[0], arguments, 1000));
            for (; shown < host.events.size(); shown++) {
                System.out.println("scanResult: " + host.events.get(shown));
            }
        }
        LabelPrinters.received().forEach((address, text) ->
                System.out.println("printer " + address + " received:\n" + text));
        // Destroying the activity lets it unregister its receivers before the run ends.
        host.controller.pause().stop().destroy();
        System.out.println("stopped");
    }
}
