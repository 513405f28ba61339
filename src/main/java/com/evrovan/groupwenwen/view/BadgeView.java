/*
 * Draws a red number badge over the top-right corner of an image view. Colours, corner radius,
 * text size, initial number and padding come from XML attributes, with defaults from the fields
 * below. The badge rectangle is sized once in the constructor to fit "99+", and its half-size is
 * applied as view padding so that the image is inset from the badge area. onDraw paints a circle
 * for single digits or a rounded rectangle otherwise, then the centred number, and setNumber
 * triggers a redraw.
 */
package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.DensityUtil;

public class BadgeView extends AppCompatImageView {

    private float defaultCornerRadius = 6; //单位是DP
    private float defaultTextSize = 12; //单位是sp
    /**
     * Padding is in dp, converted in the constructor, and is added on both sides of the text in
     * each direction.
     */
    private float defaultPadding = 3;  //文字和矩型四边框距离
    private int backgroundColorRes = R.color.color_FF0000;
    private int textColorRes = R.color.color_FFFFFF;

    private int backgroundColor;

    private float cornerRadius;

    private int textColor;

    private float textSize;

    private float padding;

    private RectF badgeRect;
    private Paint backgroundPaint;
    private Paint textPaint;
    private int number;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each attribute falls back to the matching default above when the XML does not set it;
        // recycle must follow the reads.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BadgeView);
        backgroundColor = typedArray.getColor(R.styleable.BadgeView_badge0_backgroundColor,
                context.getResources().getColor(backgroundColorRes));
        cornerRadius = typedArray.getDimension(R.styleable.BadgeView_badge1_cornerRadius,
                DensityUtil.dpToPx(context, defaultCornerRadius));
        textColor = typedArray.getColor(R.styleable.BadgeView_badge2_textColor, context.getResources().getColor
                (textColorRes));
        textSize = typedArray.getDimension(R.styleable.BadgeView_badge3_textSize, DensityUtil.spToPx(context, defaultTextSize));
        number = typedArray.getInt(R.styleable.BadgeView_badge4_number, 0);
        padding = typedArray.getDimension(R.styleable.BadgeView_badge5_padding, DensityUtil.dpToPxFloat(context, defaultPadding));
        typedArray.recycle();
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        Rect textBounds = new Rect();
        // Measuring the widest label fixes the badge size, so one-digit, two-digit and "99+"
        // badges share the same rectangle.
        String tmp = "99+";
        textPaint.getTextBounds(tmp, 0, tmp.length(), textBounds);
        badgeRect = new RectF();
        badgeRect.left = 0;
        badgeRect.top = 0;
        // For example, text bounds of 20 by 12 px with 3 px padding give a badge of 26 by 18 px at
        // the origin.
        badgeRect.right = textBounds.width() * 1.0f + padding * 2;
        badgeRect.bottom = textBounds.height() * 1.0f + padding * 2;
        // Half the badge size is used as padding on every side, which insets the image so that the
        // badge drawn at the corner overlaps only the padding area.
        setPadding((int) (badgeRect.width() / 2), (int) (badgeRect.height() / 2),
                (int) (badgeRect.width() / 2), (int) (badgeRect.height() / 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Zero and negative numbers draw no badge at all.
        if (number > 0) {
            int width = getWidth();
            canvas.save();
            // Shifts the canvas so that the badge's right edge meets the view's right edge at the
            // top; save and restore keep the shift from reaching later drawing.
            canvas.translate(width - badgeRect.width(),0);
            if (number < 10) {
                // The radius is half the shorter side, so the circle fits inside the rectangle; in
                // the 26 by 18 example it is 9 px.
                canvas.drawCircle(badgeRect.centerX(), badgeRect.centerY(),
                        badgeRect.width() < badgeRect.height() ? badgeRect.width() / 2 : badgeRect.height() / 2,
                        backgroundPaint);
            } else {
                canvas.drawRoundRect(badgeRect, cornerRadius, cornerRadius, backgroundPaint);
            }
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            String numberString;
            if (number > 99) {
                numberString = "99+";
            } else {
                numberString = String.valueOf(number);
            }
            // Subtracting the average of the font's top and bottom from the centre places the
            // baseline so that the glyphs sit vertically centred in the badge.
            canvas.drawText(numberString, badgeRect.centerX(), badgeRect.centerY() - (fontMetrics.top + fontMetrics
                    .bottom) / 2, textPaint);
            canvas.restore();
        }
    }

    /**
     * invalidate schedules onDraw, so the new count, or its removal at zero, appears on the next
     * frame.
     */
    public void setNumber(int number) {
        this.number = number;
        invalidate();
    }

    public int getNumber() {
        return number;
    }
}
