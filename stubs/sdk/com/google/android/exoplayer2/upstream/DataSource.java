// Stand-in for ExoPlayer 2.6 (the served ExoPlayer versions lack this API): a source of media bytes; the
// stand-in player reads none.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
        DataSource createDataSource();
    }
}
