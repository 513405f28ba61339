// Stand-in for ExoPlayer 2.6 (the served ExoPlayer versions lack this API): decides how much media a
// player buffers. Durations are in microseconds.
package com.google.android.exoplayer2;

public interface LoadControl {
    boolean shouldContinueLoading(long bufferedDurationUs);

    boolean shouldStartPlayback(long bufferedDurationUs, boolean rebuffering);
}
