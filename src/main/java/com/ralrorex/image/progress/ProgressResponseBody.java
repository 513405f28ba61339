/*
 * Wraps an OkHttp response body so every read from it reports the running byte count for one URL
 * to a listener. Content type and length pass through from the wrapped body.
 */
package com.ralrorex.image.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import com.ralrorex.image.listener.ProgressListener;

public class ProgressResponseBody extends ResponseBody {
    private ResponseBody    body;
    private ProgressListener listener;
    private BufferedSource source;
    private String url;

    public ProgressResponseBody(String url, ResponseBody body, ProgressListener listener) {
        this.url = url;
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and cached, so all reads share one wrapped stream and one running total.
        if (source == null) {
            source = Okio.buffer(wrapSource(body.source()));
        }
        return source;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long totalRead = 0L;
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // A read returning -1 adds nothing and marks the event finished. E.g. with length
                // 1000 and reads of 400, 600, then -1, the listener gets (400, 1000, false),
                // (1000, 1000, false), (1000, 1000, true); contentLength is -1 when the length is
                // unknown.
                long bytesRead = super.read(sink, byteCount);
                totalRead += bytesRead == -1 ? 0 : bytesRead;
                if (listener != null) {
                    listener.onProgress(url, totalRead, contentLength(), bytesRead == -1, null);
                }
                return bytesRead;
            }
        };
    }
}
