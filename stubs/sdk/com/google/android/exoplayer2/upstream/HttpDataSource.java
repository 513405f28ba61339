// Stand-in for ExoPlayer 2.6 (the served ExoPlayer versions lack this API): a data source over HTTP.
package com.google.android.exoplayer2.upstream;

public interface HttpDataSource extends DataSource {
    interface Factory extends DataSource.Factory {
        @Override
        HttpDataSource createDataSource();
    }
}
