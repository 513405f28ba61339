// Stand-in for ExoPlayer 2.6 (the served ExoPlayer versions lack this API): decides what leaves a cache.
package com.google.android.exoplayer2.upstream.cache;

public interface CacheEvictor {
}
