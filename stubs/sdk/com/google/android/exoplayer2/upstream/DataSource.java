// Stand-in for ExoPlayer 2.6 (the served ExoPlayer versions lack this API): a source of media bytes; the
// stand-in player only opens it, to learn whether the media can be had, and reads none.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

public interface DataSource {
    interface Factory {
        DataSource createDataSource();
    }

    /**
     * Opens the source and returns its length in bytes (-1 when unknown); throws when it can't be
     * opened.
     */
    long open(DataSpec dataSpec) throws IOException;

    void close() throws IOException;
}
