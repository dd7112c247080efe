// Stand-in for vilyever AndroidSocketClient's SocketClientSendingDelegate: progress of each sent packet, called on the main thread.
package com.vilyever.socketclient.helper;

import com.vilyever.socketclient.SocketClient;

public interface SocketClientSendingDelegate {
    void onSendPacketBegin(SocketClient client, SocketPacket packet);

    void onSendPacketEnd(SocketClient client, SocketPacket packet);

    void onSendPacketCancel(SocketClient client, SocketPacket packet);

    void onSendingPacketInProgress(SocketClient client, SocketPacket packet, float progress, int sendedLength);
}
