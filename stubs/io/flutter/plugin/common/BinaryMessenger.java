// Stand-in for the Flutter engine's messenger (Flutter v1 embedding), which no registry here
// serves: channels set their handlers under their names, and the host side (the Dart side's place)
// sends calls to them by name. No codec and no byte buffers.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    interface MessageHandler {
        void onMessage(MethodCall call, MethodChannel.Result reply);
    }

    void setMessageHandler(String channel, MessageHandler handler);

    /** The host side's way in: hands the call to the handler set under the channel's name. */
    void send(String channel, MethodCall call, MethodChannel.Result reply);
}
