// Stand-in for czt mp3recorder's MP3Recorder: records the microphone with AudioRecord into the given file. No MP3 encoder is available here, so the file holds 16-bit mono 16 kHz PCM in a WAV container, whatever its name says.
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MP3Recorder {
    /** 发给 errorHandler：无法录音（多半是没有麦克风权限） */
    public static final int ERROR_TYPE = 22;

    private static final int SAMPLE_RATE = 16000;
    private static final int WAV_HEADER = 44;

    private final File mRecordFile;
    private Handler mErrorHandler;
    private volatile boolean mIsRecording;
    private volatile boolean mPause;

    public MP3Recorder(File recordFile) {
        mRecordFile = recordFile;
    }

    public void setErrorHandler(Handler errorHandler) {
        mErrorHandler = errorHandler;
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    /** 暂停时继续读麦克风但不写文件 */
    public void setPause(boolean pause) {
        mPause = pause;
    }

    public void start() throws IOException {
        if (mIsRecording) return;
        final RandomAccessFile out = new RandomAccessFile(mRecordFile, "rw");
        out.setLength(0);
        // Unlike the library's MP3 output, the first 44 bytes stay zero while recording; the
        // recording thread writes the WAV header with the real data length only when it ends, so
        // the file is not a complete WAV before then.
        out.write(new byte[WAV_HEADER]);
        final int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 4096);
        final AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        } catch (RuntimeException e) {
            out.close();
            throw new IOException(e);
        }
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            out.close();
            sendError();
            return;
        }
        mIsRecording = true;
        new Thread("MP3Recorder") {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                long dataLength = 0;
                try {
                    record.startRecording();
                    while (mIsRecording) {
                        int read = record.read(buffer, 0, buffer.length);
                        if (read < 0) {
                            sendError();
                            break;
                        }
                        if (read > 0 && !mPause) {
                            out.write(buffer, 0, read);
                            dataLength += read;
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                    sendError();
                } finally {
                    mIsRecording = false;
                    try {
                        record.stop();
                    } catch (IllegalStateException ignored) {
                    }
                    record.release();
                    try {
                        out.seek(0);
                        out.write(wavHeader(dataLength));
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    public void stop() {
        mPause = false;
        mIsRecording = false;
    }

    private void sendError() {
        if (mErrorHandler != null) mErrorHandler.sendEmptyMessage(ERROR_TYPE);
    }

    private static byte[] wavHeader(long dataLength) {
        int channels = 1, bits = 16;
        // For the fixed format this is 16000 × 1 × 16 / 8 = 32000 bytes per second, so ten seconds
        // of audio give a data length of 320000 and a RIFF size of 320036.
        int byteRate = SAMPLE_RATE * channels * bits / 8;
        byte[] h = new byte[WAV_HEADER];
        putAscii(h, 0, "RIFF");
        putInt(h, 4, (int) (dataLength + 36));
        putAscii(h, 8, "WAVE");
        putAscii(h, 12, "fmt ");
        putInt(h, 16, 16);
        putShort(h, 20, 1);
        putShort(h, 22, channels);
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, byteRate);
        putShort(h, 32, channels * bits / 8);
        putShort(h, 34, bits);
        putAscii(h, 36, "data");
        putInt(h, 40, (int) dataLength);
        return h;
    }

    private static void putAscii(byte[] b, int off, String s) {
        for (int i = 0; i < s.length(); i++) b[off + i] = (byte) s.charAt(i);
    }

    private static void putInt(byte[] b, int off, int v) {
        for (int i = 0; i < 4; i++) b[off + i] = (byte) (v >> (8 * i));
    }

    private static void putShort(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
    }
}
