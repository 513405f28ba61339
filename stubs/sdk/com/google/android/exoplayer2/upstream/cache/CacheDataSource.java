// Stand-in for ExoPlayer 2.6 (the served ExoPlayer versions lack this API): reads from a cache and falls
// back to an upstream source. The stand-in cache holds nothing, so every open goes upstream.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

public final class CacheDataSource implements DataSource {

    public interface EventListener {
        void onCachedBytesRead(long cacheSizeBytes, long cachedBytesRead);
    }

    private final Cache cache;
    private final DataSource upstream;
    private final DataSource cacheReadDataSource;
    private final EventListener eventListener;

    CacheDataSource(Cache cache, DataSource upstream, DataSource cacheReadDataSource, EventListener eventListener) {
        this.cache = cache;
        this.upstream = upstream;
        this.cacheReadDataSource = cacheReadDataSource;
        this.eventListener = eventListener;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        return upstream.open(dataSpec);
    }

    @Override
    public void close() throws IOException {
        upstream.close();
    }
}
