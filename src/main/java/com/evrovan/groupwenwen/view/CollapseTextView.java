/*
 * A TextView that shows a label-and-arrow suffix when its text runs past maxLines, and that
 * toggles between collapsed and expanded on click with a height animation. onMeasure first
 * measures the text with no line limit to learn whether it overflows. It records that height,
 * reserves padding for the suffix once, and clamps to maxLines while collapsed. onDraw paints the
 * suffix into the reserved padding, and onClick flips the state and animates between the two
 * recorded heights. The animating flag makes onMeasure skip this logic while HeightAnimation
 * drives the height, and setText puts each new text back into the collapsed state.
 */
package com.evrovan.groupwenwen.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.DensityUtil;

public class CollapseTextView extends AppCompatTextView implements View.OnClickListener {

    public interface ExpandStateListener {
        void onExpandChanged(boolean isExpanding);
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    /**
     * Length of HeightAnimation in milliseconds, 200 unless the attribute sets it.
     */
    private int duration;
    /**
     * Alpha applied when an animation starts. HeightAnimation ramps it back to 1 as the animation
     * progresses; a value of exactly 1 disables the ramp.
     */
    private float fadeAlpha;
    private boolean collapsed;
    private int maxLines = 3;
    /**
     * Height of all text lines plus top and bottom compound padding, taken from the unclamped
     * layout; this is the target height when expanding.
     */
    private int collapsedHeight;
    /**
     * Measured height of the clamped text, updated only in collapsed measure passes; this is the
     * target height when collapsing.
     */
    private int fullHeight;
    /**
     * The suffix box size, which is also the amount of padding added to the bottom or right and
     * later removed again.
     */
    private int suffixWidth = 0;
    private int suffixHeight = 0;
    private int iconWidth = 0;
    private int iconHeight = 0;
    private int textWidth = 0;
    private int textHeight = 0;
    /**
     * True when the unclamped line count exceeds maxLines. It gates both the suffix drawing and
     * the click toggle.
     */
    private boolean overflowing;
    /**
     * True from a click until the animation ends. While it is set, onMeasure falls back to plain
     * TextView measuring.
     */
    private boolean animating;
    /**
     * Position of the suffix along its edge: 0 is the start, 2 is centered, and any other value is
     * the end.
     */
    private int gravity = 0;
    /**
     * 0 puts the suffix in a strip below the text using bottom padding. Any other value puts it to
     * the right of the text using right padding.
     */
    private int vertical = 0;
    private int textPadding = 2;
    private int iconSpacing = 0;
    /**
     * Whether the suffix padding is currently added, so that adding and removing it stay paired.
     */
    private boolean textMeasured = false;
    private boolean showText = true;
    private String expandText = "展开";
    private String collapseText = "收起";
    private int textColor = Color.parseColor("#797979");
    private float textSize;
    private Drawable expandIcon;
    private Drawable collapseIcon;
    private ExpandStateListener expandListener;

    public CollapseTextView(Context context) {
        this(context, null);
    }

    public CollapseTextView(Context context, AttributeSet attrs) {
        this(context, attrs, View.NO_ID);
        // Only this constructor path, which the one-argument constructor also uses, turns on end
        // ellipsizing. Calling the three-argument constructor directly leaves ellipsizing unset.
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public CollapseTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CollapseTextView, defStyle, 0);
        maxLines = a.getInt(R.styleable.CollapseTextView_collapse00_maxLines, 3);
        duration = a.getInt(R.styleable.CollapseTextView_collapse01_duration, 200);
        fadeAlpha = a.getFloat(R.styleable.CollapseTextView_collapse02_fadeAlpha, 0.7F);
        expandIcon = a.getDrawable(R.styleable.CollapseTextView_collapse03_expandIcon);
        collapseIcon = a.getDrawable(R.styleable.CollapseTextView_collapse04_collapseIcon);
        gravity = a.getInteger(R.styleable.CollapseTextView_collapse05_gravity, 0);
        vertical = a.getInteger(R.styleable.CollapseTextView_collapse06_vertical, 0);
        // Falls back to 2 dp between the label and the icon.
        iconSpacing = (int) a.getDimension(R.styleable.CollapseTextView_collapse07_iconSpacing, DensityUtil.dpToPx(context, 2f));
        showText = a.getBoolean(R.styleable.CollapseTextView_collapse08_showText, true);
        String expand = a.getString(R.styleable.CollapseTextView_collapse09_expandText);
        if (!TextUtils.isEmpty(expand)) {
            expandText = expand;
        }
        String collapse = a.getString(R.styleable.CollapseTextView_collapse10_collapseText);
        if (!TextUtils.isEmpty(collapse)) {
            collapseText = collapse;
        }
        textColor = a.getColor(R.styleable.CollapseTextView_collapse11_textColor, Color.parseColor("#797979"));
        textSize = a.getDimension(R.styleable.CollapseTextView_collapse12_textSize, DensityUtil.spToPx(getContext(), 13f));
        a.recycle();

        // Falls back to the built-in down and up arrows when the attributes give no icons.
        if (expandIcon == null) {
            expandIcon = getIconDrawable(getContext(), R.drawable.icon_component_arrow_down);
        }

        if (collapseIcon == null) {
            collapseIcon = getIconDrawable(getContext(), R.drawable.icon_component_arrow_up);
        }
        // The view listens to its own clicks to toggle. Setting another OnClickListener replaces
        // this listener and so disables toggling.
        setClickable(true);
        setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Leaves the layout height and maximum height set by HeightAnimation in charge while it
        // runs.
        if (getVisibility() == View.GONE || animating) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Clears any fixed height left by HeightAnimation so the measure wraps the content again.
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Lifts the limit so getLineCount reports every line. For example, 5 lines with maxLines 3
        // counts as overflowing.
        setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text that fits gets no suffix, and onDraw and onClick then do nothing extra. A view that
        // showed a longer text before gives back the padding its suffix took.
        if (getLineCount() <= maxLines) {
            overflowing = false;
            if (textMeasured) {
                if (vertical == 0) {
                    setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() - suffixHeight);
                } else {
                    setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() - suffixWidth, getPaddingBottom());
                }
                textMeasured = false;
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            return;
        }

        overflowing = true;
        // Must run right after the unlimited measure, while the layout still holds every line.
        collapsedHeight = measureTextHeight(this);
        // Only the collapsed state is clamped; the expanded state keeps all lines.
        if (collapsed) {
            setMaxLines(maxLines);
        }
        // Runs once per overflowing text: the padding below is added to the current padding, and
        // repeating it would grow the view on every measure. Only the label of the current state
        // is measured, and that width is used for both labels afterwards.
        if (!textMeasured) {
            iconWidth = expandIcon.getIntrinsicWidth();
            iconHeight = expandIcon.getIntrinsicHeight();
            if (showText) {
                Paint paint = new Paint();
                paint.setTextSize(textSize);
                paint.setColor(textColor);
                paint.setAntiAlias(true);
                Rect bounds = new Rect();
                if (collapsed) {
                    paint.getTextBounds(expandText, 0, expandText.length(), bounds);
                } else {
                    paint.getTextBounds(collapseText, 0, collapseText.length(), bounds);
                }
                textWidth = bounds.width();
                textHeight = bounds.height();
            } else {
                textWidth = 0;
                textHeight = 0;
            }
            if (vertical == 0) {
                suffixWidth = textWidth + iconSpacing + iconWidth;
                // Uses the taller of the padded label and the padded icon. For example, textHeight
                // 12 and textPadding 2 give 16, while iconHeight 10 and iconSpacing 2 give 14, so
                // suffixHeight is 16.
                suffixHeight = textHeight + textPadding * 2 > iconHeight + iconSpacing * 2 ? textHeight + textPadding * 2 : iconHeight + iconSpacing * 2;

                setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + suffixHeight);
            } else {
                // When placed to the right, the box is as wide as label, spacing, textPadding and
                // icon combined, and as tall as the taller of the label and the icon.
                suffixWidth = textWidth + iconSpacing + textPadding + iconWidth;
                suffixHeight = textHeight > iconHeight ? textHeight : iconHeight;

                setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + suffixWidth, getPaddingBottom());
            }
            textMeasured = true;
        }
        // Measures again so the new padding and the line clamp are reflected in the measured size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recorded only while collapsed, so this value is always the clamped height that a
        // collapse animates to.
        if (collapsed) {
            fullHeight = getMeasuredHeight();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!overflowing) {
            return;
        }
        int startX;
        int startY;
        if (vertical == 0) {
            // The top of the reserved bottom strip: the view height minus the total bottom
            // padding.
            startY = getHeight() - getTotalPaddingBottom();
            switch (gravity) {
                case 0:
                    startX = getTotalPaddingLeft();
                    break;
                case 2:
                    // Centered across the whole view. For example, a width of 300 and a
                    // suffixWidth of 60 give startX 120.
                    startX = (getWidth() - suffixWidth) / 2;
                    break;
                default:
                    startX = getWidth() - getTotalPaddingRight() - suffixWidth;
                    break;
            }
        } else {
            // The left edge of the reserved right padding area.
            startX = getWidth() - getTotalPaddingRight();
            switch (gravity) {
                case 0:
                    startY = getTotalPaddingTop();
                    break;
                case 2:
                    startY = (getHeight() - suffixHeight) / 2;
                    break;
                default:
                    startY = getHeight() - getTotalPaddingBottom() - suffixHeight;
                    break;
            }
        }
        canvas.save();
        canvas.translate(startX, startY);
        if (collapsed) {
            if (showText) {
                TextPaint mTextPaint = new TextPaint();
                mTextPaint.setTextAlign(Paint.Align.LEFT);
                mTextPaint.setTextSize(textSize);
                mTextPaint.setColor(textColor);
                mTextPaint.setAntiAlias(true);
                Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
                // Centers the label's baseline in the suffix box. For example, suffixHeight 16
                // with font top -12 and bottom 3 gives 8 + 4.5 = 12.5.
                canvas.drawText(expandText, 0, suffixHeight / 2f - (fontMetrics.bottom + fontMetrics.top) / 2, mTextPaint);
            }
            // Moves past the label and the spacing, then centers the icon vertically. The icon is
            // drawn at the size read from expandIcon.
            canvas.translate(textWidth + iconSpacing, (suffixHeight - iconHeight) / 2f);
            expandIcon.setBounds(0, 0, iconWidth, iconHeight);
            expandIcon.draw(canvas);
        } else {
            if (showText) {
                TextPaint mTextPaint = new TextPaint();
                mTextPaint.setTextAlign(Paint.Align.LEFT);
                mTextPaint.setTextSize(textSize);
                mTextPaint.setColor(textColor);
                mTextPaint.setAntiAlias(true);
                Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
                canvas.drawText(collapseText, 0, suffixHeight / 2f - (fontMetrics.bottom + fontMetrics.top) / 2, mTextPaint);
            }
            // Same placement as the collapsed branch, so both states keep the icon in the same
            // spot.
            canvas.translate(textWidth + iconSpacing, (suffixHeight - iconHeight) / 2f);
            collapseIcon.setBounds(0, 0, iconWidth, iconHeight);
            collapseIcon.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Every new text starts collapsed, whatever state the previous text was left in, so the
        // next measure clamps it to maxLines.
        setCollapsed(true);
        super.setText(text, type);
    }

    /**
     * Toggle collapsed status
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        if (!overflowing) {
            return;
        }
        // After the flip, true means the view is now collapsing.
        collapsed = !collapsed;

        Bitmap bitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        collapseIcon.setBounds(0, 0, iconWidth, iconHeight);
        collapseIcon.draw(canvas);
        ImageSpan expandSpan = new ImageSpan(expandIcon);
        ImageSpan collapseSpan = new ImageSpan(getContext(), bitmap);
        Spannable spannable = new SpannableString("icon");
        spannable.setSpan(collapsed ? expandSpan : collapseSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Set before the animation starts so that any measure pass during the animation leaves the
        // height to HeightAnimation.
        animating = true;
        Animation animation;
        if (collapsed) {
            // Collapsing goes from the current height down to fullHeight, the clamped height from
            // the last collapsed measure.
            animation = new HeightAnimation(this, getHeight(), fullHeight);
        } else {
            // Expanding grows to collapsedHeight, the height of the full unclamped text.
            animation = new HeightAnimation(this, getHeight(), collapsedHeight);
        }
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (expandListener != null) {
                    // Receives !collapsed, which is true when the view is expanding.
                    expandListener.onExpandChanged(!collapsed);
                }

                setViewAlpha(CollapseTextView.this, fadeAlpha);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the flag lets the next measure reset the height to WRAP_CONTENT and
                // reapply the line clamp for the new state.
                clearAnimation();
                animating = false;
                if (expandListener != null) {
                    expandListener.onExpandStateChanged(CollapseTextView.this, !collapsed);
                }
            }
        });

        clearAnimation();
        startAnimation(animation);
    }

    /**
     * Only changes the flag. It takes visible effect at the next measure pass, for example the one
     * that follows setText.
     */
    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }
    /*
     * measure total text height
     */
    private int measureTextHeight(final TextView textView) {
        // getLineTop at the line count gives the bottom of the last line, so this is the height of
        // every line. It needs a layout built with no line limit.
        return textView.getLayout().getLineTop(textView.getLineCount()) + textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
    }

    @SuppressWarnings("deprecation")
    private Drawable getIconDrawable(Context context, int id) {
        Resources mResources = context.getResources();
        // Resolves the drawable against the theme on API 21 and above.
        return isLollipop() ? mResources.getDrawable(id, context.getTheme()) : mResources.getDrawable(id);
    }

    private boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public void setOnExpandStateChangeListener(ExpandStateListener listener) {
        this.expandListener = listener;
    }

    @TargetApi(11)
    private void setViewAlpha(View target, float alpha) {
        target.setAlpha(alpha);
    }

    /*
     * expand_collapse animation
     */
    private class HeightAnimation extends Animation {

        private final int startHeight;
        private final int endHeight;
        private final View view;

        public HeightAnimation(View v, int start, int end) {
            view = v;
            startHeight = start;
            endHeight = end;
            setDuration(duration);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }

        @Override
        protected void applyTransformation(float percentage, Transformation trans) {
            // Interpolates linearly. For example, a start of 200, an end of 120 and a percentage
            // of 0.5 give 160.
            int nextHeight = (int) (startHeight + (endHeight - startHeight) * percentage);
            view.getLayoutParams().height = nextHeight;

            // Caps the text height as well, so the visible text follows the animated height.
            setMaxHeight(nextHeight);

            if (Float.compare(fadeAlpha, 1F) != 0) {
                // Fades back toward opaque. For example, fadeAlpha 0.7 at a percentage of 0.5
                // gives 0.85.
                setViewAlpha(CollapseTextView.this, fadeAlpha + (1F - fadeAlpha) * percentage);
            }
        }
    }
}
