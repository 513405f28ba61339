// Stand-in for ExoPlayer 2.6 (the served ExoPlayer versions lack this API): the default renderers.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory implements RenderersFactory {
    public DefaultRenderersFactory(Context context) {
    }
}
