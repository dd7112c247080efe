/*
 * Wraps an InputStream and reports read progress to an OSS progress callback about every hundredth
 * of the total size, plus once when the count reaches the total.
 */
package com.jalnorio.oss;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

import java.io.IOException;
import java.io.InputStream;

public class ProgressInputStream extends InputStream {

    private InputStream stream;
    private long currentSize = 0;
    private OSSProgressCallback progressCallback;
    private long totalSize;
    private long step = 1;

    public ProgressInputStream(InputStream stream, OSSProgressCallback progressCallback, long totalSize) {
        this.stream = stream;
        this.progressCallback = progressCallback;
        this.totalSize = totalSize;
        // For totals above 100, step is totalSize / 100 (1050 gives 10). Otherwise step stays 1
        // and every byte reports.
        if(totalSize > 100)
            step = totalSize / 100;
    }

    @Override
    public int read() throws IOException {
        int read = stream.read();
        if (read == -1) {
            return read;
        }
        currentSize++;
        // For example, with total 1050 and step 10, progress fires at bytes 10, 20, … 1050. The
        // request argument is always null.
        if (currentSize % step == 0 || currentSize == totalSize) {
            progressCallback.onProgress(null, currentSize, totalSize);
        }
        return read;
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }
}
