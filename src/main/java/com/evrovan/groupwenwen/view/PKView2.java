/*
 * Draws a two-sided vote comparison: a red bar from the left edge and a blue bar from the right
 * edge, sized by the shares of supportNums[0] and supportNums[1] and joined by two triangles that
 * form a slanted split, with each count drawn above its bar. init builds the child views once: two
 * equal-width columns under the bar, each with a two-line title and a hidden 支持 button, an icon in
 * each top corner and a thin centre divider. Callers set titles and counts, setSupportNums
 * schedules a redraw, and onDraw positions everything from the width cached in onLayout.
 */
package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.DrawableUtils;

/**
 * 群问问PK组件
 */
public class PKView2 extends RelativeLayout {

    private Context context;

    private Paint paint;

    /**
     * Cached from the first layout that reports a positive measured size; onDraw takes every
     * horizontal position from width, so it is 0 until that layout.
     */
    private int width, height;

    private TextView[] titleViews = new TextView[2];
    private TextView leftBtn, rightBtn;

    /**
     * Index 0 holds the left (red) count and index 1 the right (blue) count; onDraw treats them as
     * the two shares of their sum.
     */
    private int[] supportNums = new int[2];

    private boolean isReady = false;

    /**
     * Pixel size for the count text; getContext() already works here because field initialisers
     * run after the super constructor.
     */
    private int textSize = DisplayUtil.dpToPx(getContext(), 18);

    /**
     * 防止百分比过小而导致数据显示错误，所设宽度的下限
     */
    private float minRatio = 0.1f;

    public PKView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public PKView2(Context context) {
        this(context, null);
    }

    public PKView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;

        // 解析 layout_height 属性（结果未使用）
        int count = attrs != null ? attrs.getAttributeCount() : 0;

        for (int i = 0; i < count; i++) {
            String name = attrs.getAttributeName(i);
            if (!"layout_height".equals(name)) {
                continue;
            }

            String valueStr = attrs.getAttributeValue(i);

            float value = 0f;
            if (valueStr.contains("dip")) {
                value = Float.parseFloat(valueStr.substring(0, valueStr.length() - 3));
            }
            if (valueStr.contains("dp")) {
                value = Float.parseFloat(valueStr.substring(0, valueStr.length() - 2));
            }

            break;
        }

        setBackgroundResource(R.color.transparent);

        // ViewGroup subclasses skip onDraw by default; without this the bars and counts would not
        // be drawn.
        setWillNotDraw(false);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(DrawableUtils.getColor2(context, R.color.color_pk_red));

        final LinearLayout buttonLl = new LinearLayout(context);
        buttonLl.setBackgroundColor(Color.parseColor("#F4F8FA"));
        LinearLayout llItemLeft = new LinearLayout(context);
        llItemLeft.setOrientation(LinearLayout.VERTICAL);
        llItemLeft.setGravity(Gravity.CENTER);

        LinearLayout llItemRight = new LinearLayout(context);
        llItemRight.setOrientation(LinearLayout.VERTICAL);
        llItemRight.setGravity(Gravity.CENTER);

        // One params object is shared by both columns; width 0 with weight 1 splits the row evenly
        // between them.
        LinearLayout.LayoutParams timesParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);

        timesParams.weight = 1;

        buttonLl.addView(llItemLeft, timesParams);
        buttonLl.addView(llItemRight, timesParams);

        int margin = DisplayUtil.dpToPx(context, 5);

        titleViews[0] = new TextView(context);
        // Two fixed lines keep both columns the same height whatever the title length.
        titleViews[0].setLines(2);
        titleViews[0].setTextColor(Color.parseColor("#686D6F"));
        titleViews[0].setText("正方观点");
        titleViews[0].setTextSize(16);
        titleViews[0].setGravity(Gravity.CENTER);
        titleViews[0].setPadding(margin * 4, 0, margin * 4, 0);

        titleViews[1] = new TextView(context);
        titleViews[1].setLines(2);
        titleViews[1].setTextColor(Color.parseColor("#686D6F"));
        titleViews[1].setText("反方观点");
        titleViews[1].setTextSize(16);
        titleViews[1].setGravity(Gravity.CENTER);
        titleViews[1].setPadding(margin * 4, 0, margin * 4, 0);

        // Shared by both buttons: 75dp by 30dp with a 5dp gap under the title.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(context, 75), DisplayUtil.dpToPx(context, 30));
        lp.topMargin = DisplayUtil.dpToPx(context, 5);

        leftBtn = new TextView(context);

        leftBtn.setLayoutParams(lp);
        leftBtn.setText("支持");
        leftBtn.setTextSize(16);
        leftBtn.setGravity(Gravity.CENTER);
        leftBtn.setTextColor(DrawableUtils.getColor2(this.context, R.color.color_pk_red));
        leftBtn.setBackgroundResource(R.drawable.shape_side_circle_rect_white);

        rightBtn = new TextView(context);

        rightBtn.setLayoutParams(lp);
        rightBtn.setText("支持");
        rightBtn.setTextSize(16);
        rightBtn.setGravity(Gravity.CENTER);
        rightBtn.setTextColor(DrawableUtils.getColor2(this.context, R.color.color_pk_blue));
        rightBtn.setBackgroundResource(R.drawable.shape_side_circle_rect_white);

        llItemLeft.addView(titleViews[0]);
        llItemLeft.addView(leftBtn);

        llItemRight.addView(titleViews[1]);
        llItemRight.addView(rightBtn);

        // The 29dp top margin equals the bar bottom in onDraw (24dp + 5dp), so the columns start
        // right under the bar.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        params.setMargins(0, DisplayUtil.dpToPx(this.context, 29), 0, 0);

        addView(buttonLl, params);

        // Both buttons start hidden; callers reach them through getLeftBtn and getRightBtn to show
        // them or attach clicks.
        leftBtn.setVisibility(View.GONE);
        rightBtn.setVisibility(View.GONE);

        ImageView vsIv = new ImageView(context);
        vsIv.setImageResource(R.drawable.icon_pk_red);

        ImageView pkIv = new ImageView(context);
        pkIv.setImageResource(R.drawable.icon_pk_blue);

        LayoutParams lp0 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // The first icon keeps the default top-left position; this one is pinned to the right
        // edge.
        LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        addView(vsIv, lp0);
        addView(pkIv, lp1);

        // 画一条线将左右分开
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#EBF0F3"));

        // 1dp wide and 36.5dp tall, starting 44.5dp from the top and centred between the two
        // columns.
        LayoutParams lp2 = new LayoutParams(DisplayUtil.dpToPx(context, 1), DisplayUtil.dpToPx(context, 36.5f));
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp2.topMargin = DisplayUtil.dpToPx(context, 44.5f);

        addView(line, lp2);
    }

    public String[] getTitles() {
        return new String[]{titleViews[0].getText().toString(), titleViews[1].getText().toString()};
    }

    public View getLeftBtn() {
        return leftBtn;
    }

    public View getRightBtn() {
        return rightBtn;
    }

    /**
     * Expects at least two entries: index 0 goes to the left title and index 1 to the right.
     */
    public void setTitles(String[] titles) {
        titleViews[0].setText(titles[0]);
        titleViews[1].setText(titles[1]);
    }

    /**
     * Copies the two values into the view's own array, so later changes to the caller's array have
     * no effect; postInvalidate lets this be called off the UI thread.
     */
    public void setSupportNums(int[] supportNums) {
        this.supportNums[0] = supportNums[0];
        this.supportNums[1] = supportNums[1];

        postInvalidate();
    }

    /**
     * Returns the live internal array, not a copy, so writing to it changes what the next onDraw
     * shows.
     */
    public int[] getSupportNums() {
        return this.supportNums;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Only filled while still unset, so later size changes do not move the bars.
        if (width <= 0) {
            width = getMeasuredWidth();
        }

        if (height <= 0) {
            height = getMeasuredHeight();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only the right count is measured, so its text can be right-aligned to end at width -
        // bar_margin.
        String temp = String.valueOf(supportNums[1]);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        float textLen = paint.measureText(temp);

        // With both counts 0 these are 0/0, which is NaN in float; NaN fails both minRatio checks,
        // and the zero check below then sets both ratios to 0.5.
        float leftRatio = supportNums[0] * 1.0f / (supportNums[0] + supportNums[1]);
        float rightRatio = supportNums[1] * 1.0f / (supportNums[0] + supportNums[1]);

        // Keeps each side at least minRatio wide while the two still add up to 1. Example: counts
        // 1 and 99 give 0.01 and 0.99; the left is raised to 0.1 and the right becomes 0.9.
        if (leftRatio < minRatio) {
            rightRatio = 1 - (leftRatio = minRatio);
        }
        if (rightRatio < minRatio) {
            leftRatio = 1 - (rightRatio = minRatio);
        }
        if (supportNums[0] == 0 && supportNums[1] == 0) {
            rightRatio = leftRatio = 0.5f;
        }

        // The bar band runs from 24dp to 29dp; the counts sit above it with their baseline at
        // three quarters of 24dp.
        int bar_top = DisplayUtil.dpToPx(context, 24);
        int bar_bottom = DisplayUtil.dpToPx(getContext(), 5) + bar_top;
        int bar_margin = DisplayUtil.dpToPx(context, 44.5f);
        int barWidth = DisplayUtil.dpToPx(context, 4);

        // The length shared out by the two ratios is the width minus a 44.5dp margin on each side
        // and the 4dp joint. Because the ratios add up to 1, the red bar ends at bar_margin +
        // leftRatio * pk_red_width and the blue bar starts exactly barWidth further right, leaving
        // a gap for the triangles.
        int pk_red_width = width - bar_margin * 2 - barWidth;

        paint.setColor(DrawableUtils.getColor2(context, R.color.color_pk_red));

        // num
        canvas.drawText(String.valueOf(supportNums[0]), bar_margin, 3 * bar_top / 4, paint);

        // bar
        canvas.drawRect(new RectF(0, bar_top, pk_red_width * leftRatio + bar_margin, bar_bottom), paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(DrawableUtils.getColor2(context, R.color.color_pk_blue));

        // num
        canvas.drawText(String.valueOf(supportNums[1]), width - bar_margin - textLen, 3 * bar_top / 4, paint);

        // bar
        canvas.drawRect(new RectF(width - rightRatio * pk_red_width - bar_margin, bar_top, width, bar_bottom), paint);

        paint.setColor(DrawableUtils.getColor2(context, R.color.color_pk_red));
        // draw arrow

        Path aPath = new Path();
        // Red triangle over the joint's top edge and left side, so the red bar ends in a slant.
        aPath.moveTo(pk_red_width * leftRatio + bar_margin, bar_top);
        aPath.lineTo(pk_red_width * leftRatio + bar_margin + barWidth, bar_top);
        aPath.lineTo(pk_red_width * leftRatio + bar_margin, bar_bottom);
        aPath.close();
        canvas.drawPath(aPath, paint);

        paint.setColor(DrawableUtils.getColor2(context, R.color.color_pk_blue));

        Path bPath = new Path();
        // Blue triangle over the joint's bottom edge and right side; with the red one it fills the
        // barWidth gap along a diagonal.
        bPath.moveTo(pk_red_width * leftRatio + bar_margin, bar_bottom);
        bPath.lineTo(pk_red_width * leftRatio + bar_margin + barWidth, bar_bottom);
        bPath.lineTo(pk_red_width * leftRatio + bar_margin + barWidth, bar_top);
        bPath.close();
        canvas.drawPath(bPath, paint);
    }
}
