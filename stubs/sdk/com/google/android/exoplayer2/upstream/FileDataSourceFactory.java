// Stand-in for ExoPlayer 2.6 (the served ExoPlayer versions lack this API): makes local file data sources.
package com.google.android.exoplayer2.upstream;

public final class FileDataSourceFactory implements DataSource.Factory {

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
        };
    }
}
