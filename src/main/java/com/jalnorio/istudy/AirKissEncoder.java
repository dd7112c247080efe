/*
 * Builds the whole AirKiss packet-length sequence in the constructor, so getEncodedData only
 * copies the stored list out. Values are tagged by range: leading 1..4, magic 0x00..0x3F, prefix
 * 0x40..0x7F, sequence headers with bit 0x80 set, and data bytes 0x100..0x1FF. For a 3-byte
 * password and a 4-byte ssid, the 8-byte payload splits into 2 groups, giving 200 leading, 80
 * magic, 80 prefix and 15 × 12 = 180 sequence values, 540 in all.
 */
package com.jalnorio.istudy;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Random;

/**
 * AirKiss 编码：把 Wi-Fi 的 ssid 和密码编码成一串 UDP 广播包的长度。
 * 设备在混杂模式下只看得到包长，按 引导码、magic 码、前缀码、数据序列 的顺序还原出
 * 密码 + 随机字节 + ssid，联网后把随机字节回发到 10000 端口作为确认。
 */
public class AirKissEncoder {

    private final ArrayList<Integer> mEncodedData = new ArrayList<>();
    private final char mRandomChar;

    public AirKissEncoder(String ssid, String pwd) {
        byte[] ssidBytes = getBytes(ssid);
        byte[] pwdBytes = getBytes(pwd);
        // A value from 0 to 126 that travels inside the payload and is exposed through
        // getRandomChar, so the caller can match the device's reply.
        mRandomChar = (char) new Random().nextInt(127);

        // 数据 = 密码 + 随机字节 + ssid
        byte[] data = new byte[pwdBytes.length + 1 + ssidBytes.length];
        System.arraycopy(pwdBytes, 0, data, 0, pwdBytes.length);
        data[pwdBytes.length] = (byte) mRandomChar;
        System.arraycopy(ssidBytes, 0, data, pwdBytes.length + 1, ssidBytes.length);

        //引导码
        for (int i = 0; i < 50; i++) {
            leadingPart();
        }
        //magic 码：数据总长度和 ssid 的 crc8
        for (int i = 0; i < 20; i++) {
            magicCode(data.length, crc8(ssidBytes));
        }
        //前缀码：密码长度和它的 crc8
        for (int i = 0; i < 20; i++) {
            prefixCode(pwdBytes.length);
        }
        //数据序列，每组 4 个字节
        for (int round = 0; round < 15; round++) {
            for (int index = 0; index * 4 < data.length; index++) {
                // The last group may be shorter than 4 bytes; a 9-byte payload gives groups of 4,
                // 4 and 1.
                int len = Math.min(4, data.length - index * 4);
                byte[] group = new byte[len];
                System.arraycopy(data, index * 4, group, 0, len);
                sequence(index, group);
            }
        }
    }

    public char getRandomChar() {
        return mRandomChar;
    }

    public int[] getEncodedData() {
        int[] result = new int[mEncodedData.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = mEncodedData.get(i);
        }
        return result;
    }

    private void leadingPart() {
        for (int i = 1; i <= 4; i++) {
            mEncodedData.add(i);
        }
    }

    private void magicCode(int length, int ssidCrc) {
        mEncodedData.add(0x00 | ((length >> 4) & 0xF));
        mEncodedData.add(0x10 | (length & 0xF));
        mEncodedData.add(0x20 | ((ssidCrc >> 4) & 0xF));
        mEncodedData.add(0x30 | (ssidCrc & 0xF));
    }

    private void prefixCode(int pwdLength) {
        int crc = crc8(new byte[]{(byte) pwdLength});
        mEncodedData.add(0x40 | ((pwdLength >> 4) & 0xF));
        mEncodedData.add(0x50 | (pwdLength & 0xF));
        mEncodedData.add(0x60 | ((crc >> 4) & 0xF));
        mEncodedData.add(0x70 | (crc & 0xF));
    }

    private void sequence(int index, byte[] group) {
        // 序列头：(序号+本组数据) 的 crc8 低 7 位，和序号
        byte[] crcData = new byte[group.length + 1];
        crcData[0] = (byte) index;
        System.arraycopy(group, 0, crcData, 1, group.length);
        int crc = crc8(crcData);
        // Only the low 7 bits of the CRC fit beside the 0x80 marker.
        mEncodedData.add(0x80 | (crc & 0x7F));
        mEncodedData.add(0x80 | index);
        for (byte b : group) {
            // Masking to 0..255 undoes the sign extension of negative bytes before the 0x100 band
            // bit is set.
            mEncodedData.add(0x100 | (b & 0xFF));
        }
    }

    /**
     * CRC-8/MAXIM（多项式 0x31，反射，初值 0）
     */
    private static int crc8(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= (b & 0xFF);
            for (int i = 0; i < 8; i++) {
                if ((crc & 0x01) != 0) {
                    // 0x8C is 0x31 with its bits reversed, which matches this right-shifting loop.
                    crc = (crc >> 1) ^ 0x8C;
                } else {
                    crc >>= 1;
                }
            }
        }
        return crc & 0xFF;
    }

    private static byte[] getBytes(String s) {
        if (s == null) {
            // A null ssid or password becomes an empty array, so an open network encodes with a
            // password length of 0.
            return new byte[0];
        }
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s.getBytes();
        }
    }
}
