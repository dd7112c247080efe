package com.jalnorio.twicedeveloper.info;

/**
 * The device's reply to a volume read or set: voiceValue is 1..5.
 */
public class DeviceVoiceInfo {

    private String result;
    private int voiceValue;

    public int getVoiceValue() {
        return voiceValue;
    }
}
