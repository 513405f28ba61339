/*
 * Shows one text vote option as a row with a title, a percentage label and, once the user has
 * voted anywhere in the question, a colored bar behind the content whose width follows the
 * percentage. setCurUserVoted must come before setTitleAndPercent, because updatePercent picks
 * colors and visibility from that flag. onDraw reads the same flag, together with the size cached
 * in onLayout.
 */
package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrorex.util.Logger;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.DrawableUtils;

public class VoteViewTextItem extends RelativeLayout{

    private Context context;
    private View contentView;
    private TextView titleView;
    private TextView percentView;

    private Paint paint;
    private int percent;

    private int itemWidth, itemHeight;

    private boolean curUserVoted = false; // 当前用户是否投票过
    private boolean voted = false; // 当前用户是否投过该选项

    /**
     * Bar color, assigned only when the user has voted and the percent is above 0; otherwise it
     * keeps its previous value or 0.
     */
    private int fillColor;

    public VoteViewTextItem(Context context) {
        this(context,null);
    }

    public VoteViewTextItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteViewTextItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,attrs,defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle){
        this.context = context;
        // With this row as the root, the layout is attached to the row, and the returned view is
        // the row itself.
        contentView = inflate(context, R.layout.layout_vote_item, this);
        // ViewGroups skip onDraw by default; without this call the bar would never be painted.
        setWillNotDraw(false);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);

        titleView = (TextView)contentView.findViewById(R.id.vote_item_title);
        percentView = (TextView)contentView.findViewById(R.id.vote_item_percent);
    }

    public void setCurUserVoted(boolean curUserVoted) {
        this.curUserVoted = curUserVoted;
    }

    public void setTitleAndPercent(boolean voted, String title, int percent) {
        titleView.setText(title);
        updatePercent(voted,percent);
    }

    public void updatePercent(boolean voted, int percent) {
        Logger.logError("percent=" + percent);
        this.voted = voted;
        this.percent = percent;
        percentView.setText(percent + "%");
        // Before voting, the percentage is hidden and no bar is drawn; after voting, a row at 0
        // percent shows its label but gets no new fill color.
        if(curUserVoted){
            if(percent >0){
                if(voted){
                    fillColor = DrawableUtils.getColor2(context, R.color.color_vote_item_voted);
                }else{
                    fillColor = DrawableUtils.getColor2(context, R.color.color_vote_item_vote);
                }
                titleView.setTextColor(DrawableUtils.getColor2(context, R.color.color_black2));
                titleView.setTextSize(16);
                percentView.setVisibility(VISIBLE);
            }else{
                titleView.setTextColor(DrawableUtils.getColor2(context, R.color.color_black2));
                percentView.setVisibility(VISIBLE);
            }
            DrawableUtils.setBackgroundRes(this, R.drawable.shape_bg_round_rect_ring_black);
            // Only this branch requests a repaint, since only rows in the voted state draw a bar.
            invalidate();
        }else{
            percentView.setVisibility(View.GONE);
            titleView.setTextColor(DrawableUtils.getColor2(context, R.color.color_vote_item_voted));
            DrawableUtils.setBackgroundRes(this, R.drawable.shape_bg_round_rect_ring_black);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size is kept from the first layout that measures positive and is not updated on
        // later layouts.
        if(itemWidth <=0)
            itemWidth = getMeasuredWidth();
        if(itemHeight <=0)
            itemHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(curUserVoted) {// 用户已投票
            paint.setColor(fillColor);
            paint.setStrokeWidth(1);
            int radius = DisplayUtil.dpToPx(context, 3);
            int pad = DisplayUtil.dpToPx(context,1);
            // E.g. a width of 600 px at 42 percent puts the bar's right edge at 252; the edge
            // never goes past one dp inside the row's right side.
            float right = itemWidth * percent / 100f;
            if (right >= (itemWidth -pad))
                right = itemWidth -pad;
            RectF rectF = new RectF(pad, pad, right, itemHeight - pad);
            canvas.drawRoundRect(rectF, radius, radius, paint);
            // A second, square-cornered rectangle from twice the inset to half a pixel past the
            // bar's end overdraws the rounded right end, and is clamped the same way.
            right += 0.5f;
            if (right >= (itemWidth - pad)) {
                right = itemWidth - pad;
            }
            RectF rectF2 = new RectF(pad *2, pad, right , itemHeight - pad);
            canvas.drawRect(rectF2, paint);
        }

    }

}
