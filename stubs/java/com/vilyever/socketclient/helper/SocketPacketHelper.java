// Stand-in for vilyever AndroidSocketClient's SocketPacketHelper: framing settings (length-prefixed reading, segment sizes, timeouts).
package com.vilyever.socketclient.helper;

public class SocketPacketHelper {

    /** 读取策略：只实现按长度自动分包 */
    public enum ReadStrategy {
        AutoReadByLength
    }

    /** 由长度字段的字节算出其后数据的长度；等待长度字段超时时以 null 调用 */
    public interface ReceivePacketDataLengthConvertor {
        int obtainReceivePacketDataLength(SocketPacketHelper helper, byte[] packetLengthData);
    }

    private ReadStrategy readStrategy = ReadStrategy.AutoReadByLength;
    private int receivePacketLengthDataLength = 4;
    private ReceivePacketDataLengthConvertor receivePacketDataLengthConvertor;
    private int sendSegmentLength = 1024;
    private boolean sendSegmentEnabled;
    private int receiveSegmentLength = 1024;
    private boolean receiveSegmentEnabled;
    private long sendTimeout;
    private boolean sendTimeoutEnabled;
    private long receiveTimeout;
    private boolean receiveTimeoutEnabled;

    public ReadStrategy getReadStrategy() {
        return readStrategy;
    }

    public void setReadStrategy(ReadStrategy readStrategy) {
        this.readStrategy = readStrategy;
    }

    public int getReceivePacketLengthDataLength() {
        return receivePacketLengthDataLength;
    }

    public void setReceivePacketLengthDataLength(int receivePacketLengthDataLength) {
        this.receivePacketLengthDataLength = receivePacketLengthDataLength;
    }

    public ReceivePacketDataLengthConvertor getReceivePacketDataLengthConvertor() {
        return receivePacketDataLengthConvertor;
    }

    public void setReceivePacketDataLengthConvertor(ReceivePacketDataLengthConvertor convertor) {
        this.receivePacketDataLengthConvertor = convertor;
    }

    public int getSendSegmentLength() {
        return sendSegmentLength;
    }

    public void setSendSegmentLength(int sendSegmentLength) {
        this.sendSegmentLength = sendSegmentLength;
    }

    public boolean isSendSegmentEnabled() {
        return sendSegmentEnabled;
    }

    public void setSendSegmentEnabled(boolean sendSegmentEnabled) {
        this.sendSegmentEnabled = sendSegmentEnabled;
    }

    public int getReceiveSegmentLength() {
        return receiveSegmentLength;
    }

    public void setReceiveSegmentLength(int receiveSegmentLength) {
        this.receiveSegmentLength = receiveSegmentLength;
    }

    public boolean isReceiveSegmentEnabled() {
        return receiveSegmentEnabled;
    }

    public void setReceiveSegmentEnabled(boolean receiveSegmentEnabled) {
        this.receiveSegmentEnabled = receiveSegmentEnabled;
    }

    public long getSendTimeout() {
        return sendTimeout;
    }

    public void setSendTimeout(long sendTimeout) {
        this.sendTimeout = sendTimeout;
    }

    public boolean isSendTimeoutEnabled() {
        return sendTimeoutEnabled;
    }

    public void setSendTimeoutEnabled(boolean sendTimeoutEnabled) {
        this.sendTimeoutEnabled = sendTimeoutEnabled;
    }

    public long getReceiveTimeout() {
        return receiveTimeout;
    }

    public void setReceiveTimeout(long receiveTimeout) {
        this.receiveTimeout = receiveTimeout;
    }

    public boolean isReceiveTimeoutEnabled() {
        return receiveTimeoutEnabled;
    }

    public void setReceiveTimeoutEnabled(boolean receiveTimeoutEnabled) {
        this.receiveTimeoutEnabled = receiveTimeoutEnabled;
    }
}
