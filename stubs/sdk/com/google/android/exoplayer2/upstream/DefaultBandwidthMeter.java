// Stand-in for ExoPlayer 2.6 (the served ExoPlayer versions lack this API): the default bandwidth meter.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener<Object> {
}
