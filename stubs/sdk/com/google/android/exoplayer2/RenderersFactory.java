// Stand-in for ExoPlayer 2.6 (the served ExoPlayer versions lack this API): builds the renderers of a
// player; the stand-in player renders nothing.
package com.google.android.exoplayer2;

public interface RenderersFactory {
}
