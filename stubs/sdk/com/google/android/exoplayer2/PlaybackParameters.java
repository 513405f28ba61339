// Stand-in for ExoPlayer 2.6 (the served ExoPlayer versions lack this API): playback speed and pitch,
// which the stand-in player never changes.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
