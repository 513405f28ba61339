// Stand-in for ExoPlayer 2.6 (the served ExoPlayer versions lack this API): the HTTP data source, with its
// user agent, timeouts and redirect rule; it opens no connection.
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSource implements HttpDataSource {
    private final String userAgent;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    private final boolean allowCrossProtocolRedirects;

    public DefaultHttpDataSource(String userAgent, TransferListener<? super DataSource> listener,
                                 int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
    }
}
