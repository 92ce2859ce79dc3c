package com.obdator.obdator_logistics_site;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Does the host's part for the start's example and the tests: Android launching MainActivity (here
 * Robolectric), and the Dart side listening on scanResult and sending method calls.
 */
public class Host {

    public static final String METHODS = "plugins.obdator.com/flutter_blue/methods";
    public static final String SCAN_RESULT = "plugins.obdator.com/flutter_blue/scanResult";
    /** The reply of a method that is not implemented. */
    public static final Object NOT_IMPLEMENTED = new Object() {
        @Override
        public String toString() {
            return "notImplemented";
        }
    };
    /** What call gives when no reply came in time. */
    public static final Object NO_REPLY = new Object() {
        @Override
        public String toString() {
            return "(no reply)";
        }
    };

    /**
     * setup() takes the activity through create, start and resume, so the plugin's channels are
     * set before any send.
     */
    public final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    public final MainActivity activity = controller.get();
    /** The scanResult events, in order. */
    public final List<Object> events = new CopyOnWriteArrayList<>();

    public Host() {
        this(true);
    }

    /** With listen false the Dart side has not yet listened on scanResult. */
    public Host(boolean listen) {
        if (listen) {
            listen();
        }
    }

    /** The Dart side listening on scanResult. */
    public void listen() {
        // The reply of this listen call stays the event sink: each scanResult event is one more
        // success on it.
        messenger().send(SCAN_RESULT, new MethodCall("listen", null), result(events::add));
    }

    /** Sends a call and waits up to five seconds for its reply. */
    public Object call(String method, Object arguments) throws Exception {
        return call(method, arguments, 5000);
    }

    /**
     * Sends a call and gives its reply, waiting up to waitMillis for one that another thread posts
     * to the main thread.
     */
    public Object call(String method, Object arguments, long waitMillis) throws Exception {
        CompletableFuture<Object> reply = new CompletableFuture<>();
        messenger().send(METHODS, new MethodCall(method, arguments), result(reply::complete));
        // Idles the main looper every 10 ms so replies posted there from other threads run. With
        // waitMillis 0 the loop never runs, and only a reply given during send counts.
        for (long end = System.currentTimeMillis() + waitMillis; !reply.isDone() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // A reply that comes later still completes the future but is never seen; the caller gets
        // NO_REPLY.
        return reply.isDone() ? reply.get() : NO_REPLY;
    }

    private BinaryMessenger messenger() {
        return activity.getMessenger();
    }

    /**
     * Turns every reply into one value for the consumer, and notImplemented into NOT_IMPLEMENTED.
     */
    private static MethodChannel.Result result(Consumer<Object> replies) {
        return new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                replies.accept(result);
            }

            @Override
            public void notImplemented() {
                replies.accept(NOT_IMPLEMENTED);
            }
        };
    }
}
