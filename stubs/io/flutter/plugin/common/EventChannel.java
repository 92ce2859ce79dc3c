// Stand-in for Flutter's EventChannel (Flutter v1 embedding): the host side starts listening with
// a "listen" call on the channel's name, and each event then goes to that call's reply; any
// other call cancels.
package io.flutter.plugin.common;

public final class EventChannel {

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        messenger.setMessageHandler(name, (call, reply) -> {
            // Here any call but listen cancels; Flutter cancels only on "cancel".
            if ("listen".equals(call.method)) {
                handler.onListen(call.arguments, reply::success);
            } else {
                handler.onCancel(call.arguments);
            }
        });
    }
}
