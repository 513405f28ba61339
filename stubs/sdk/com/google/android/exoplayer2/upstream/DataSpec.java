// Stand-in for ExoPlayer 2.6 (the served ExoPlayer versions lack this API): the region of data a
// source is asked to open (here always the whole of the uri).
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public final class DataSpec {
    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
