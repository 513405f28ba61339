package com.evrovan.groupwenwen.view.detailpage;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.evrovan.groupwenwen.R;

/**
 * Praise icon of a detail header: the filled thumb once the current user has praised the item,
 * the plain one before.
 */
public class DetailPraiseView extends AppCompatImageView {

    public DetailPraiseView(Context context) {
        this(context, null);
    }

    public DetailPraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIsPraised(false);
    }

    public void setIsPraised(boolean isPraised) {
        setImageResource(isPraised ? R.drawable.icon_praised : R.drawable.icon_praise);
    }
}
