// Stand-in for ExoPlayer 2.6 (the served ExoPlayer versions lack this API): told of data transfers.
package com.google.android.exoplayer2.upstream;

public interface TransferListener<S> {
}
