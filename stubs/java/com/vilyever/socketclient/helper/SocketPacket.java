// Stand-in for vilyever AndroidSocketClient's SocketPacket: one block of bytes queued for sending, written as given.
package com.vilyever.socketclient.helper;

public class SocketPacket {
    private final byte[] data;

    public SocketPacket(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
