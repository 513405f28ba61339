package com.ralrorex.exoplayer;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

/**
 * Time bar of the player controls (the exo_progress view): a seek bar whose progress is the play
 * position and whose secondary progress is the buffered part.
 */
public class LdTimeBar extends AppCompatSeekBar {

    public LdTimeBar(Context context) {
        super(context);
    }

    public LdTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LdTimeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
