// Stand-in for ExoPlayer 2.6 (the served ExoPlayer versions lack this API): where read data is written.
package com.google.android.exoplayer2.upstream;

public interface DataSink {
    interface Factory {
    }
}
