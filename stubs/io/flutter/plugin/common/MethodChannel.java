// Stand-in for Flutter's MethodChannel (Flutter v1 embedding): sets the plugin's handler on the
// messenger under the channel's name. As with the engine, a reply must be sent on the main thread.
package io.flutter.plugin.common;

import android.os.Looper;

public final class MethodChannel {

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /**
     * Flutter's Result also has error(code, message, details), which this stub lacks.
     */
    public interface Result {
        void success(Object result);

        void notImplemented();
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, (call, reply) -> handler.onMethodCall(call, new Result() {
            @Override
            public void success(Object result) {
                onMainThread();
                reply.success(result);
            }

            @Override
            public void notImplemented() {
                onMainThread();
                reply.notImplemented();
            }
        }));
    }

    private static void onMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Reply sent on thread " + Thread.currentThread().getName()
                    + "; it must be sent on the main thread");
        }
    }
}
