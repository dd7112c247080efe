package org.jalrinix.video;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * H.264 decoding of the relay's video frames with the platform's MediaCodec, drawn onto a Surface.
 */
public class VideoCodec {

    public static class VideoDecoderLite {
        private static final String MIME = "video/avc";
        /** Only one live decoder is kept: creating a new one releases the one before it. */
        private static VideoDecoderLite sCurrent;

        private Surface mSurface;
        private MediaCodec mCodec;
        private int mFrameWidth, mFrameHeight;
        private int mWidth, mHeight;
        private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();

        /** Frames will be drawn onto surface (or only decoded when it is null). */
        public int create(Surface surface) {
            synchronized (VideoDecoderLite.class) {
                if (sCurrent != null && sCurrent != this) {
                    sCurrent.release();
                }
                sCurrent = this;
            }
            mSurface = surface;
            return 0;
        }

        /**
         * Decodes one Annex-B H.264 frame and shows whatever pictures are ready. size gets the
         * decoded width and height. Returns 0, or a negative number when the frame could not be
         * taken (no decoder, or its input is full and the frame was dropped).
         */
        @SuppressWarnings("deprecation")
        public int decodeFrame(FrameInfo frame, int[] size) {
            if (mCodec == null || frame.width != mFrameWidth || frame.height != mFrameHeight) {
                if (!configure(frame.width, frame.height)) {
                    return -1;
                }
            }
            int inIndex = mCodec.dequeueInputBuffer(10000);
            if (inIndex < 0) {
                return -2;
            }
            ByteBuffer input = mCodec.getInputBuffers()[inIndex];
            input.clear();
            input.put(frame.buffer, frame.offset, frame.length);
            mCodec.queueInputBuffer(inIndex, 0, frame.length, System.nanoTime() / 1000, 0);

            int outIndex;
            while ((outIndex = mCodec.dequeueOutputBuffer(mBufferInfo, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (outIndex >= 0) {
                    mCodec.releaseOutputBuffer(outIndex, mSurface != null);
                } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat format = mCodec.getOutputFormat();
                    mWidth = format.getInteger(MediaFormat.KEY_WIDTH);
                    mHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
                }
            }
            if (size != null && size.length >= 2) {
                size[0] = mWidth;
                size[1] = mHeight;
            }
            return 0;
        }

        private boolean configure(int width, int height) {
            release();
            mFrameWidth = width;
            mFrameHeight = height;
            // The stream carries its own SPS/PPS; the size given here is only the starting guess.
            mWidth = width > 0 ? width : 640;
            mHeight = height > 0 ? height : 480;
            try {
                mCodec = MediaCodec.createDecoderByType(MIME);
                mCodec.configure(MediaFormat.createVideoFormat(MIME, mWidth, mHeight), mSurface, null, 0);
                mCodec.start();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                release();
                return false;
            }
        }

        private void release() {
            if (mCodec != null) {
                try {
                    mCodec.stop();
                } catch (Exception e) {
                    // not started
                }
                mCodec.release();
                mCodec = null;
            }
        }
    }
}
