// Stand-in for ExoPlayer 2.6 (the served ExoPlayer versions lack this API): the track groups of a source.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
