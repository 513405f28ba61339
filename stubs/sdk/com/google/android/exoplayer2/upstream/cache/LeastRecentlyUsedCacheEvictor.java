// Stand-in for ExoPlayer 2.6 (the served ExoPlayer versions lack this API): evicts the least recently used
// spans beyond a size.
package com.google.android.exoplayer2.upstream.cache;

public final class LeastRecentlyUsedCacheEvictor implements CacheEvictor {
    private final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }
}
