/*
 * A row holding a refresh icon and a label, inflated from layout_change_view, that shows a pressed
 * look while touched. On touch-down both switch to color_orange3 and the pressed icon. On release
 * or cancel they return to color_orange and the normal icon. Every event is then passed to
 * LinearLayout's own handling, so click listeners still fire.
 */
package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.DrawableUtils;

public class ChangeTextView extends LinearLayout {
    private ImageView icon;
    private TextView textView;

    public ChangeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChangeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_change_view, this);
        icon = (ImageView) findViewById(R.id.icon_refresh);
        textView = (TextView) findViewById(R.id.text_change);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                textView.setTextColor(DrawableUtils.getColor2(getContext(), R.color.color_orange3));
                icon.setImageResource(R.drawable.icon_refresh_press);
                break;
            case MotionEvent.ACTION_UP:
            // Cancel shares the release branch so the pressed look is undone when a parent, such
            // as a scrolling list, takes over the gesture.
            case MotionEvent.ACTION_CANCEL:
                textView.setTextColor(DrawableUtils.getColor2(getContext(), R.color.color_orange));
                icon.setImageResource(R.drawable.icon_refresh);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
