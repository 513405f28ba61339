// Stand-in for ExoPlayer 2.6 (the served ExoPlayer versions lack this API): a media cache.
package com.google.android.exoplayer2.upstream.cache;

public interface Cache {
}
