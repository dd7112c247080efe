// Stand-in for vilyever AndroidSocketClient's SocketResponsePacket: one received packet; getData() is what follows the length field.
package com.vilyever.socketclient.helper;

public class SocketResponsePacket {
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
