package com.evrovan.groupwenwen.view.detailpage;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.util.AttributeSet;

/**
 * TextView that tells whether its text was cut off with an ellipsis (maxLines + ellipsize), e.g.
 * to show a "more" arrow under a long quoted comment.
 */
public class SGTextView extends AppCompatTextView {

    public interface OnTextChangedListener {
        /**
         * Called after the new text is laid out.
         */
        void onTextChanged(SGTextView view, boolean ellipsized);
    }

    private OnTextChangedListener textChangedListener;

    public SGTextView(Context context) {
        super(context);
    }

    public SGTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SGTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        textChangedListener = listener;
    }

    /**
     * Whether the last shown line ends in an ellipsis. False until the text has been laid out.
     */
    public boolean isEllipsized() {
        Layout layout = getLayout();
        if (layout == null) {
            return false;
        }
        int lines = layout.getLineCount();
        return lines > 0 && layout.getEllipsisCount(lines - 1) > 0;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (textChangedListener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (textChangedListener != null) {
                        textChangedListener.onTextChanged(SGTextView.this, isEllipsized());
                    }
                }
            });
        }
    }
}
