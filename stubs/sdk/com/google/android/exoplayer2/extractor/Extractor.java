// Stand-in for ExoPlayer 2.6 (the served ExoPlayer versions lack this API): reads one container format;
// the stand-in player parses nothing.
package com.google.android.exoplayer2.extractor;

public interface Extractor {
}
