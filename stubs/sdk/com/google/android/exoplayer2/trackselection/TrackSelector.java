// Stand-in for ExoPlayer 2.6 (the served ExoPlayer versions lack this API): picks the tracks a player plays.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
