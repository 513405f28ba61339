package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.ColorUtil;

/**
 * Text with an outline. A twin TextView built from the same attributes paints the text stroked in
 * white, and this view draws its normal fill over it.
 */
public class StrokeTextView extends TextView {

    private TextView strokeView = null;

    /**
     * @param context
     *            the Context the view is running in, through which it can
     *            access the current theme, resources, etc.
     * @param attrs
     *            The attributes of the XML tag that is inflating the view.
     */
    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The twin is never added to the hierarchy. Its params, text, measure and layout are
        // copied by hand in the overrides below.
        strokeView = new TextView(context, attrs);
        applyStrokeStyle();
    }

    /**
     * @param context
     *            the Context the view is running in, through which it can
     *            access the current theme, resources, etc.
     * @param attrs
     *            The attributes of the XML tag that is inflating the view.
     * @param defStyle
     *            The default style to apply to this view. If 0, no style will
     *            be applied (beyond what is included in the theme). This may
     *            either be an attribute resource, whose value will be retrieved
     *            from the current theme, or an explicit style resource.
     */
    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        strokeView = new TextView(context, attrs, defStyle);
        applyStrokeStyle();
    }

    public void applyStrokeStyle() {
        TextPaint p2 = strokeView.getPaint();
        p2.setStrokeWidth(4);
        p2.setStyle(Paint.Style.STROKE);
        strokeView.setTextColor(ColorUtil.getColor(getContext(), R.color.white));
        // Gravity is copied only once, so later setGravity calls on this view do not reach the
        // twin.
        strokeView.setGravity(getGravity());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams newParams) {
        super.setLayoutParams(newParams);
        strokeView.setLayoutParams(newParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final CharSequence textC = strokeView.getText();
        // Text is synced at measure time, so a text change reaches the outline on the next measure
        // pass.
        if(textC == null || !textC.equals(getText())){

            strokeView.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        strokeView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        strokeView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline is drawn first and the fill second, so the fill covers the inner half of the
        // 4 px stroke.
        strokeView.draw(canvas);
        super.onDraw(canvas);
    }
}
