// Stand-in for ExoPlayer 2.6 (the served ExoPlayer versions lack this API): the windows of the media a
// player holds. The stand-in player always has the empty timeline.
package com.google.android.exoplayer2;

public abstract class Timeline {
    public static final Timeline EMPTY = new Timeline() {
        @Override
        public int getWindowCount() {
            return 0;
        }

        @Override
        public Window getWindow(int windowIndex, Window window) {
            throw new IndexOutOfBoundsException();
        }
    };

    public abstract int getWindowCount();

    public abstract Window getWindow(int windowIndex, Window window);

    public static final class Window {
        private static final long TIME_UNSET = Long.MIN_VALUE + 1;

        public long durationUs = TIME_UNSET;

        public long getDurationMs() {
            return durationUs == TIME_UNSET ? TIME_UNSET : durationUs / 1000;
        }
    }
}
