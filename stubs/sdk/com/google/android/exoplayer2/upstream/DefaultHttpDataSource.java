// Stand-in for ExoPlayer 2.6 (the served ExoPlayer versions lack this API): the HTTP data source, with its
// user agent, timeouts and redirect rule. open() makes the request and checks the status; the body is
// not read.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class DefaultHttpDataSource implements HttpDataSource {
    private final String userAgent;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    private final boolean allowCrossProtocolRedirects;
    private HttpURLConnection connection;

    public DefaultHttpDataSource(String userAgent, TransferListener<? super DataSource> listener,
                                 int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
    }

    /**
     * HttpURLConnection follows redirects within one protocol only, which is the rule when
     * allowCrossProtocolRedirects is false.
     */
    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        int responseCode;
        try {
            connection = (HttpURLConnection) new URL(dataSpec.uri.toString()).openConnection();
            connection.setConnectTimeout(connectTimeoutMillis);
            connection.setReadTimeout(readTimeoutMillis);
            connection.setRequestProperty("User-Agent", userAgent);
            connection.setInstanceFollowRedirects(true);
            responseCode = connection.getResponseCode();
        } catch (IOException e) {
            close();
            throw new HttpDataSourceException("Unable to connect to " + dataSpec.uri, e, dataSpec);
        }
        if (responseCode < 200 || responseCode > 299) {
            Map<String, List<String>> headers = connection.getHeaderFields();
            close();
            throw new InvalidResponseCodeException(responseCode, headers, dataSpec);
        }
        return connection.getContentLength();
    }

    @Override
    public void close() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
