// Stand-in for ExoPlayer 2.6 (the served ExoPlayer versions lack this API): the media a player prepares.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
