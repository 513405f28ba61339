// Stand-in for ExoPlayer 2.6 (the served ExoPlayer versions lack this API): estimates bandwidth.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
