package com.ralrorex.exoplayer;

import com.google.android.exoplayer2.LoadControl;

/**
 * Buffering rule of one player. A play the user started begins after a short buffer, so the video
 * shows fast, and buffers up to 30 s ahead. A play the user did not start (a preload) waits for the
 * usual 2.5 s and buffers only 15 s ahead. Either way loading resumes once less than 15 s is
 * buffered, and after a stall playback waits for 5 s.
 */
public class PlaybackLoadControl implements LoadControl {

    private static final long MIN_BUFFER_US = 15000000L;
    private static final long MAX_BUFFER_US = 30000000L;
    private static final long USER_START_BUFFER_US = 1000000L;
    private static final long START_BUFFER_US = 2500000L;
    private static final long REBUFFER_START_US = 5000000L;

    private final boolean isUserAction;
    private boolean isLoading;

    public PlaybackLoadControl(boolean isUserAction) {
        this.isUserAction = isUserAction;
    }

    @Override
    public boolean shouldContinueLoading(long bufferedDurationUs) {
        long maxBufferUs = isUserAction ? MAX_BUFFER_US : MIN_BUFFER_US;
        // Below the minimum it always loads; between minimum and maximum it keeps doing what it did.
        isLoading = bufferedDurationUs < MIN_BUFFER_US || (isLoading && bufferedDurationUs < maxBufferUs);
        return isLoading;
    }

    @Override
    public boolean shouldStartPlayback(long bufferedDurationUs, boolean rebuffering) {
        long startBufferUs = rebuffering ? REBUFFER_START_US : (isUserAction ? USER_START_BUFFER_US : START_BUFFER_US);
        return bufferedDurationUs >= startBufferUs;
    }
}
