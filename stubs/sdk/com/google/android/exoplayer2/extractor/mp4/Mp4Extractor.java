// Stand-in for ExoPlayer 2.6 (the served ExoPlayer versions lack this API): the MP4 extractor.
package com.google.android.exoplayer2.extractor.mp4;

import com.google.android.exoplayer2.extractor.Extractor;

public final class Mp4Extractor implements Extractor {
}
