// Stand-in for the native FFmpeg H.264 decoder wrapper (com.android.codec.avc): the native library can't be had here, so no decoder is created and decodeToBuffer decodes nothing (returns -1, output untouched).
package com.android.codec.avc;

import java.nio.ByteBuffer;

public class FFmpegDecoder {
    /** FFmpeg 的 H.264 编码 id */
    public static final int CODEC_ID_H264 = 28;

    private FFmpegDecoder() {
    }

    /** 没有原生解码器，返回空句柄 0 */
    public static long create2(int width, int height, int bitsPerPixel, int threads, int codecId) {
        return 0;
    }

    /** 不解码：宽高置 0，返回 -1 */
    public static int decodeToBuffer(long handle, ByteBuffer in, int offset, int length,
                                     ByteBuffer out, int[] outWidth, int[] outHeight) {
        if (outWidth != null && outWidth.length > 0) outWidth[0] = 0;
        if (outHeight != null && outHeight.length > 0) outHeight[0] = 0;
        return -1;
    }

    public static void destroy(long handle) {
    }
}
