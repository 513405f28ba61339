/*
 * Compound row that inflates a layout holding an icon and up to two text lines, then splits a
 * caption across those lines by estimating how many characters fit in the screen width minus a
 * fixed 62.5dp margin. Callers construct it, then call setIconAndText to fill both parts.
 */
package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrorex.image.view.SoGoImageView;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.DisplayUtil;

public class ImageTextView extends RelativeLayout {

    private SoGoImageView icon;
    private TextView nameText;
    private TextView line1Text;
    private TextView line2Text;
    private Context context;
    private View rootView;

    public ImageTextView(Context context) {
        this(context, null);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this view as root attaches the layout's children directly to this
        // RelativeLayout, so the findViewById lookups that follow search those children.
        rootView = View.inflate(context, R.layout.layout_imagetextview, this);
        icon = (SoGoImageView) rootView.findViewById(R.id.item_icon);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        line1Text = (TextView) rootView.findViewById(R.id.item_line1);
        line2Text = (TextView) rootView.findViewById(R.id.item_line2);
    }

    public void setIconAndText(String iconUrl, String text) {
        icon.loadString(iconUrl);
        // Assumes each character is about as wide as the text size in pixels: with width 1000px
        // and size 40px, a 30-character text gives 1200 > 1000, so cut is 25 and the last 5
        // characters go to line two. Line two takes every remaining character, however many, and
        // text must not be null.
        int width = DisplayUtil.getScreenWidth(context) - DisplayUtil.dpToPx(context, 62.5f);
        int textSize = (int) line1Text.getTextSize();
        if (text.length() * textSize > width) {
            int cut = width / textSize;
            String line1 = text.substring(0, cut);
            String line2 = text.substring(cut, text.length());
            line1Text.setText(line1);
            line2Text.setVisibility(View.VISIBLE);
            line2Text.setText(line2);
        } else {
            line1Text.setText(text);
            line2Text.setVisibility(View.GONE);
        }
    }
}
