// Stand-in for ExoPlayer 2.6 (the served ExoPlayer versions lack this API): makes local file data sources.
package com.google.android.exoplayer2.upstream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class FileDataSourceFactory implements DataSource.Factory {

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            @Override
            public long open(DataSpec dataSpec) throws IOException {
                File file = new File(dataSpec.uri.getPath());
                if (!file.isFile()) {
                    throw new FileNotFoundException(file.getPath());
                }
                return file.length();
            }

            @Override
            public void close() {
            }
        };
    }
}
