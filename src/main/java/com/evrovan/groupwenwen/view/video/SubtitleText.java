/*
 * Pairs one timed-text string with the bounds it is drawn in; either value may be null.
 */
package com.evrovan.groupwenwen.view.video;

import android.graphics.Rect;

public final class SubtitleText {
    private Rect bounds = null;
    private String text = null;

    public SubtitleText(Rect bounds, String text) {
        this.bounds = bounds;
        this.text = text;
    }
}
