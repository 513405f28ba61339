// Stand-in for ExoPlayer 2.6 (the served ExoPlayer versions lack this API): the media a player prepares.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public interface MediaSource {

    /**
     * Throws the error met while loading the source. The stand-in loads by opening the media
     * here, on the caller's thread; it reads none of it.
     */
    void maybeThrowSourceInfoRefreshError() throws IOException;
}
