// Stand-in for ExoPlayer 2.6 (the served ExoPlayer versions lack this API): a selection of tracks.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {
    interface Factory {
    }
}
