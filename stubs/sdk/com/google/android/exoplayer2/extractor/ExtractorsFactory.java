// Stand-in for ExoPlayer 2.6 (the served ExoPlayer versions lack this API): the extractors a source
// tries on its media.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
    Extractor[] createExtractors();
}
