// Stand-in for the native VoAACEncoder (com.sinaapp.bashell): the native library can't be had, so 16-bit PCM is encoded to AAC-LC with android.media.MediaCodec, each frame with an ADTS header when asked.
package com.sinaapp.bashell;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class VoAACEncoder {
    private static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

    private MediaCodec codec;
    private int sampleRate;
    private int channels;
    private boolean adts;
    private long presentationUs;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    /** 成功返回 0，没有 AAC 编码器时返回 -1（之后 Enc 只返回空数组） */
    public int Init(int sampleRate, int bitRate, short channels, short adtsUsed) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.adts = adtsUsed != 0;
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            codec = null;
            return -1;
        }
    }

    /** 送入 PCM，返回此时已编好的 AAC 帧（编码器有延迟，开始几次可能为空） */
    public byte[] Enc(byte[] pcm) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (codec == null || pcm == null) return out.toByteArray();
        int offset = 0;
        while (offset < pcm.length) {
            int index = codec.dequeueInputBuffer(10000);
            if (index < 0) break;
            ByteBuffer input = codec.getInputBuffer(index);
            input.clear();
            int n = Math.min(input.remaining(), pcm.length - offset);
            input.put(pcm, offset, n);
            codec.queueInputBuffer(index, 0, n, presentationUs, 0);
            presentationUs += n * 1000000L / (sampleRate * channels * 2);
            offset += n;
            drain(out);
        }
        drain(out);
        return out.toByteArray();
    }

    private void drain(ByteArrayOutputStream out) {
        while (true) {
            int index = codec.dequeueOutputBuffer(info, 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) return;
            if (index < 0) continue;
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                ByteBuffer output = codec.getOutputBuffer(index);
                byte[] frame = new byte[info.size];
                output.position(info.offset);
                output.get(frame);
                if (adts) out.write(adtsHeader(frame.length + 7), 0, 7);
                out.write(frame, 0, frame.length);
            }
            codec.releaseOutputBuffer(index, false);
        }
    }

    private byte[] adtsHeader(int packetLength) {
        int profile = 2; // AAC LC
        int freqIndex = 4;
        for (int i = 0; i < SAMPLE_RATES.length; i++) {
            if (SAMPLE_RATES[i] == sampleRate) freqIndex = i;
        }
        return new byte[]{
                (byte) 0xFF,
                (byte) 0xF1,
                (byte) (((profile - 1) << 6) + (freqIndex << 2) + (channels >> 2)),
                (byte) (((channels & 3) << 6) + (packetLength >> 11)),
                (byte) ((packetLength & 0x7FF) >> 3),
                (byte) (((packetLength & 7) << 5) + 0x1F),
                (byte) 0xFC};
    }
}
