// Stand-in for vilyever AndroidSocketClient's SocketClient: a TCP client on java.net.Socket that sends queued packets as given, reads length-prefixed packets, and calls its delegates on the main thread.
package com.vilyever.socketclient;

import android.os.Handler;
import android.os.Looper;

import com.vilyever.socketclient.helper.SocketClientAddress;
import com.vilyever.socketclient.helper.SocketClientDelegate;
import com.vilyever.socketclient.helper.SocketClientReceivingDelegate;
import com.vilyever.socketclient.helper.SocketClientSendingDelegate;
import com.vilyever.socketclient.helper.SocketPacket;
import com.vilyever.socketclient.helper.SocketPacketHelper;
import com.vilyever.socketclient.helper.SocketResponsePacket;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class SocketClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final SocketClientAddress address = new SocketClientAddress();
    private final SocketPacketHelper socketPacketHelper = new SocketPacketHelper();
    private final List<SocketClientDelegate> delegates = new CopyOnWriteArrayList<>();
    private final List<SocketClientReceivingDelegate> receivingDelegates = new CopyOnWriteArrayList<>();
    private final List<SocketClientSendingDelegate> sendingDelegates = new CopyOnWriteArrayList<>();

    /** 当前连接（正在连接或已连接），断开后为 null */
    private Connection connection;

    public SocketClientAddress getAddress() {
        return address;
    }

    public SocketPacketHelper getSocketPacketHelper() {
        return socketPacketHelper;
    }

    public void registerSocketClientDelegate(SocketClientDelegate delegate) {
        if (!delegates.contains(delegate)) delegates.add(delegate);
    }

    public void registerSocketClientReceiveDelegate(SocketClientReceivingDelegate delegate) {
        if (!receivingDelegates.contains(delegate)) receivingDelegates.add(delegate);
    }

    public void registerSocketClientSendingDelegate(SocketClientSendingDelegate delegate) {
        if (!sendingDelegates.contains(delegate)) sendingDelegates.add(delegate);
    }

    public synchronized boolean isConnected() {
        return connection != null && connection.connected;
    }

    /** 异步连接；已在连接或已连接时不做任何事 */
    public synchronized void connect() {
        if (connection != null) return;
        connection = new Connection(address.getRemoteIP(), address.getRemotePort(), address.getConnectionTimeout());
        connection.start();
    }

    public void disconnect() {
        Connection c;
        synchronized (this) {
            c = connection;
            connection = null;
        }
        if (c != null) c.close();
    }

    /** 未连接时丢弃并返回 null */
    public SocketPacket sendData(byte[] data) {
        Connection c;
        synchronized (this) {
            c = connection;
        }
        if (c == null || !c.connected || data == null) return null;
        SocketPacket packet = new SocketPacket(data);
        c.sendQueue.offer(packet);
        return packet;
    }

    private synchronized void finished(Connection c) {
        if (connection == c) connection = null;
    }

    private void onMain(Runnable r) {
        MAIN.post(r);
    }

    private class Connection extends Thread {
        final String ip;
        final String port;
        final int timeout;
        final Socket socket = new Socket();
        final LinkedBlockingQueue<SocketPacket> sendQueue = new LinkedBlockingQueue<>();
        volatile boolean connected;
        volatile boolean closed;
        private final AtomicBoolean ended = new AtomicBoolean();
        private Thread writer;

        Connection(String ip, String port, int timeout) {
            super("SocketClient-read");
            this.ip = ip;
            this.port = port;
            this.timeout = timeout;
        }

        void close() {
            closed = true;
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            if (writer != null) writer.interrupt();
        }

        @Override
        public void run() {
            try {
                socket.connect(new InetSocketAddress(ip, Integer.parseInt(port)), timeout);
                if (closed) throw new IOException("closed");
                connected = true;
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        for (SocketClientDelegate d : delegates) d.onConnected(SocketClient.this);
                    }
                });
                writer = new Thread("SocketClient-write") {
                    @Override
                    public void run() {
                        writeLoop();
                    }
                };
                writer.start();
                readLoop();
            } catch (Exception e) {
                if (!closed) e.printStackTrace();
            }
            end();
        }

        /** 连接结束只通知一次 */
        private void end() {
            if (ended.getAndSet(true)) return;
            connected = false;
            close();
            finished(this);
            for (final SocketPacket p : sendQueue) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        for (SocketClientSendingDelegate d : sendingDelegates) d.onSendPacketCancel(SocketClient.this, p);
                    }
                });
            }
            sendQueue.clear();
            onMain(new Runnable() {
                @Override
                public void run() {
                    for (SocketClientDelegate d : delegates) d.onDisconnected(SocketClient.this);
                }
            });
        }

        private void readLoop() throws IOException {
            InputStream in = socket.getInputStream();
            while (!closed) {
                final SocketPacketHelper helper = socketPacketHelper;
                socket.setSoTimeout(helper.isReceiveTimeoutEnabled() ? (int) helper.getReceiveTimeout() : 0);
                byte[] lengthData = new byte[helper.getReceivePacketLengthDataLength()];
                int first;
                try {
                    first = in.read();
                } catch (SocketTimeoutException e) {
                    // 超时仍未收到长度信息
                    if (helper.getReceivePacketDataLengthConvertor() != null)
                        helper.getReceivePacketDataLengthConvertor().obtainReceivePacketDataLength(helper, null);
                    continue;
                }
                if (first < 0) throw new EOFException();
                lengthData[0] = (byte) first;
                readFully(in, lengthData, 1, lengthData.length - 1);
                // Packets are only ever read as a length field followed by the body; the library
                // can also read up to a trailer or leave reading to the caller.
                int length = helper.getReceivePacketDataLengthConvertor() != null
                        ? helper.getReceivePacketDataLengthConvertor().obtainReceivePacketDataLength(helper, lengthData)
                        : bigEndian(lengthData);
                if (length <= 0) continue;

                final SocketResponsePacket packet = new SocketResponsePacket();
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        for (SocketClientReceivingDelegate d : receivingDelegates) d.onReceivePacketBegin(SocketClient.this, packet);
                    }
                });
                byte[] data = new byte[length];
                int segment = helper.isReceiveSegmentEnabled() && helper.getReceiveSegmentLength() > 0
                        ? helper.getReceiveSegmentLength() : length;
                int received = 0;
                try {
                    while (received < length) {
                        int n = Math.min(segment, length - received);
                        readFully(in, data, received, n);
                        received += n;
                        final float progress = received / (float) length;
                        final int receivedLength = received;
                        onMain(new Runnable() {
                            @Override
                            public void run() {
                                for (SocketClientReceivingDelegate d : receivingDelegates)
                                    d.onReceivingPacketInProgress(SocketClient.this, packet, progress, receivedLength);
                            }
                        });
                    }
                } catch (IOException e) {
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            for (SocketClientReceivingDelegate d : receivingDelegates) d.onReceivePacketCancel(SocketClient.this, packet);
                        }
                    });
                    throw e;
                }
                packet.setData(data);
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        for (SocketClientReceivingDelegate d : receivingDelegates) d.onReceivePacketEnd(SocketClient.this, packet);
                        for (SocketClientDelegate d : delegates) d.onResponse(SocketClient.this, packet);
                    }
                });
            }
        }

        private void writeLoop() {
            try {
                OutputStream out = socket.getOutputStream();
                while (!closed) {
                    final SocketPacket packet = sendQueue.take();
                    SocketPacketHelper helper = socketPacketHelper;
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            for (SocketClientSendingDelegate d : sendingDelegates) d.onSendPacketBegin(SocketClient.this, packet);
                        }
                    });
                    // The bytes go out exactly as queued: no header, length field or trailer from
                    // the SocketPacketHelper is added, as the library would add.
                    byte[] data = packet.getData();
                    int segment = helper.isSendSegmentEnabled() && helper.getSendSegmentLength() > 0
                            ? helper.getSendSegmentLength() : Math.max(data.length, 1);
                    long start = System.currentTimeMillis();
                    int sent = 0;
                    while (sent < data.length) {
                        if (helper.isSendTimeoutEnabled() && System.currentTimeMillis() - start > helper.getSendTimeout()) {
                            onMain(new Runnable() {
                                @Override
                                public void run() {
                                    for (SocketClientSendingDelegate d : sendingDelegates) d.onSendPacketCancel(SocketClient.this, packet);
                                }
                            });
                            throw new IOException("send timeout");
                        }
                        int n = Math.min(segment, data.length - sent);
                        out.write(data, sent, n);
                        out.flush();
                        sent += n;
                        final float progress = sent / (float) data.length;
                        final int sendedLength = sent;
                        onMain(new Runnable() {
                            @Override
                            public void run() {
                                for (SocketClientSendingDelegate d : sendingDelegates)
                                    d.onSendingPacketInProgress(SocketClient.this, packet, progress, sendedLength);
                            }
                        });
                    }
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            for (SocketClientSendingDelegate d : sendingDelegates) d.onSendPacketEnd(SocketClient.this, packet);
                        }
                    });
                }
            } catch (InterruptedException ignored) {
            } catch (IOException e) {
                if (!closed) e.printStackTrace();
            }
            end();
        }
    }

    private static void readFully(InputStream in, byte[] buf, int off, int len) throws IOException {
        while (len > 0) {
            int n = in.read(buf, off, len);
            if (n < 0) throw new EOFException();
            off += n;
            len -= n;
        }
    }

    private static int bigEndian(byte[] b) {
        int v = 0;
        for (byte x : b) v = (v << 8) | (x & 0xff);
        return v;
    }
}
