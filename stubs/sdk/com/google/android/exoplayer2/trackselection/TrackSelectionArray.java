// Stand-in for ExoPlayer 2.6 (the served ExoPlayer versions lack this API): the selections of a player.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
