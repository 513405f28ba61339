/*
 * Two-sided vote panel. The constructor builds, in code, a left and a right half, each holding a
 * title and a hidden support button, plus a cursor icon and two figure images; onDraw paints the
 * two counts and a proportional bar above them. setTitles and setSupportNums supply the content,
 * and setSupportButtonsVisible shows the buttons and switches the titles between three lines and
 * two. The bar splits by each side's share of votes, with a minimum share per side, and an arrow
 * bitmap marks the split point. Drawing sizes come from viewWidth, taken at the first layout.
 */
package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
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

public class PKView extends RelativeLayout {

  private Paint paint;

  private Context context;
  /**
   * Set once, from the first layout with a positive measured size, and not updated if the view is
   * resized later.
   */
  private int viewWidth;
  private int viewHeight;

  private TextView[] titleViews = new TextView[2];
  private TextView leftSupportBtn;
  private TextView rightSupportBtn;

  /**
   * Left and right counts; getSupportNums returns this same array, so writes to it show up at the
   * next draw.
   */
  private int[] supportNums = new int[]{0, 0};
  private boolean supportButtonsVisible = false;
  /**
   * Field initializers run after the super constructor, so getContext() already returns the
   * context here.
   */
  private int cornerRadius = DisplayUtil.dpToPx(getContext(), 5);
  private int supportTextSize = DisplayUtil.dpToPx(getContext(), 18);
  /**
   * Smallest share either bar gets, so a side with few votes still takes 10% of the bar width.
   */
  private float minNum = 0.1f;

  public PKView(Context context) {
    this(context, null);
  }

  public PKView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PKView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs, defStyleAttr);
  }

  private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
    this.context = context;

    int l = attrs != null ? attrs.getAttributeCount() : 0;
    for (int i = 0; i < l; i++) {
      String name = attrs.getAttributeName(i);
      if ("layout_height".equals(name)) {
        String value = attrs.getAttributeValue(i);
        if (value.contains("dip"))
          Float.parseFloat(value.substring(0, value.length() - 3));
        if (value.contains("dp"))
          Float.parseFloat(value.substring(0, value.length() - 2));
        break;
      }
    }

    setBackgroundResource(R.color.transparent);
    // Must set to false or onDraw would not be called.
    this.setWillNotDraw(false);
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setDither(true);
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(DrawableUtils.getColor2(this.context, R.color.color_pk_red));

    // 外层容器
    LinearLayout leftLayout = new LinearLayout(context);

    // 左右容器背景
    LinearLayout leftLayout1 = new LinearLayout(context);
    leftLayout1.setBackgroundResource(R.drawable.shape_side_circle_rect_orange2);
    leftLayout1.setOrientation(LinearLayout.VERTICAL);
    leftLayout1.setGravity(Gravity.CENTER);

    LinearLayout rightLayout1 = new LinearLayout(context);
    rightLayout1.setBackgroundResource(R.drawable.shape_side_circle_rect_blue2);
    rightLayout1.setOrientation(LinearLayout.VERTICAL);
    rightLayout1.setGravity(Gravity.CENTER);

    // One params object serves both halves; width 0 with weight 1 gives each half an equal share
    // of the row.
    LinearLayout.LayoutParams leftdesLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
    leftdesLayoutParams.weight = 1;
    leftLayout.addView(leftLayout1, leftdesLayoutParams);
    leftLayout.addView(rightLayout1, leftdesLayoutParams);

    // 标题左右内边距倍数
    int defaultTextRandNum = 4;
    // Titles get 20dp of padding on each side (5dp times 4).
    int perTextWidth = DisplayUtil.dpToPx(context, 5);

    titleViews[0] = new TextView(context);
    titleViews[0].setLines(3);
    titleViews[0].setTextColor(DrawableUtils.getColor2(this.context, R.color.white));
    titleViews[0].setText("正方观点");
    titleViews[0].setTextSize(16);
    titleViews[0].setGravity(Gravity.CENTER);
    titleViews[0].setPadding(perTextWidth * defaultTextRandNum, 0,
        perTextWidth * defaultTextRandNum, 0);

    titleViews[1] = new TextView(context);
    titleViews[1].setLines(3);
    titleViews[1].setTextColor(DrawableUtils.getColor2(this.context, R.color.white));
    titleViews[1].setText("反方观点");
    titleViews[1].setTextSize(16);
    titleViews[1].setGravity(Gravity.CENTER);
    titleViews[1].setPadding(perTextWidth * defaultTextRandNum, 0,
        perTextWidth * defaultTextRandNum, 0);


    // 支持按钮
    LinearLayout.LayoutParams supportBtnLayoutParam = new LinearLayout.LayoutParams(
            DisplayUtil.dpToPx(context, 75), DisplayUtil.dpToPx(context, 30));
    supportBtnLayoutParam.topMargin = DisplayUtil.dpToPx(context, 5);

    leftSupportBtn = new TextView(context);
    leftSupportBtn.setLayoutParams(supportBtnLayoutParam);
    leftSupportBtn.setText("支持");
    leftSupportBtn.setTextSize(16);
    leftSupportBtn.setGravity(Gravity.CENTER);
    leftSupportBtn.setTextColor(DrawableUtils.getColor2(this.context, R.color.color_pk_red));
    leftSupportBtn.setBackgroundResource(R.drawable.shape_side_circle_rect_white);

    rightSupportBtn = new TextView(context);
    rightSupportBtn.setLayoutParams(supportBtnLayoutParam);
    rightSupportBtn.setText("支持");
    rightSupportBtn.setTextSize(16);
    rightSupportBtn.setGravity(Gravity.CENTER);
    rightSupportBtn.setTextColor(DrawableUtils.getColor2(this.context, R.color.color_pk_blue));
    rightSupportBtn.setBackgroundResource(R.drawable.shape_side_circle_rect_white);

    // 标题内容
    leftLayout1.addView(titleViews[0]);
    // 支持按钮
    leftLayout1.addView(leftSupportBtn);

    // 标题内容
    rightLayout1.addView(titleViews[1]);
    // 支持按钮
    rightLayout1.addView(rightSupportBtn);

    LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    // The 40dp top margin leaves room for the counts and the bar that onDraw paints in the top
    // 30.5dp (a 20dp text band plus a 10.5dp bar).
    p.setMargins(0, DisplayUtil.dpToPx(this.context, 40), 0, DisplayUtil.dpToPx(this.context, 6));
    addView(leftLayout, p);

    // 加入箭头
    ImageView pos = new ImageView(context);
    pos.setImageResource(R.drawable.icon_pk_cursor);
    LayoutParams p1 = new LayoutParams(DisplayUtil.dpToPx(getContext(), 45), DisplayUtil.dpToPx(getContext(), 63));
    // Pinned at the bottom center, which is where the two equal halves meet.
    p1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    p1.addRule(RelativeLayout.CENTER_HORIZONTAL);
    addView(pos, p1);

    // 默认隐藏支持按钮
    leftSupportBtn.setVisibility(GONE);
    rightSupportBtn.setVisibility(GONE);

    int batMandivide = DisplayUtil.dpToPx(this.context, 7); // 人物相对粉色区block距离
    ImageView leftMan = new ImageView(this.context);
    leftMan.setImageResource(R.drawable.icon_pk_red_man);
    ImageView rightMan = new ImageView(this.context);
    rightMan.setImageResource(R.drawable.icon_pk_blue_man);
    LayoutParams p2 = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // Both figures sit 7dp below the top, one at the left edge and one at the right.
    p2.setMargins(0, batMandivide, 0, 0);
    LayoutParams p3 = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    p3.setMargins(0, batMandivide, 0, 0);
    p3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    addView(leftMan, p2);
    addView(rightMan, p3);
  }

  public String[] getTitles() {
    String[] titles = new String[2];
    titles[0] = titleViews[0].getText().toString();
    titles[1] = titleViews[1].getText().toString();
    return titles;
  }

  public View getLeftBtn() {
    return leftSupportBtn;
  }

  public View getRightBtn() {
    return rightSupportBtn;
  }

  /**
   * Visible buttons give each title three lines; hidden ones shrink them to two.
   */
  public void setSupportButtonsVisible(boolean _visible) {
    this.supportButtonsVisible = _visible;
    if (_visible) {
      titleViews[0].setLines(3);
      titleViews[1].setLines(3);
      leftSupportBtn.setVisibility(VISIBLE);
      rightSupportBtn.setVisibility(VISIBLE);
    } else {
      titleViews[0].setLines(2);
      titleViews[1].setLines(2);
      leftSupportBtn.setVisibility(GONE);
      rightSupportBtn.setVisibility(GONE);
    }
  }

  /**
   * 设置题目
   */
  public void setTitles(String[] titles) {
    // Expects at least two entries; index 0 goes to the left title.
    this.titleViews[0].setText(titles[0]);
    this.titleViews[1].setText(titles[1]);
  }

  /**
   * 设置数量
   */
  public void setSupportNums(int[] supportNums) {
    // Copies only the first two values; postInvalidate works from any thread and schedules a
    // redraw with them.
    this.supportNums[0] = supportNums[0];
    this.supportNums[1] = supportNums[1];
    postInvalidate();
  }

  public int[] getSupportNums() {
    return supportNums;
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);

    if (viewWidth <= 0) {
      viewWidth = getMeasuredWidth();
    }

    if (viewHeight <= 0) {
      viewHeight = getMeasuredHeight();
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    String rightNumText = String.valueOf(supportNums[1]);
    paint.setTextSize(this.supportTextSize);
    paint.setStyle(Paint.Style.FILL);
    // The text size is set before measuring, so the width matches the right count as drawn and it
    // ends exactly 44dp from the right edge.
    float rightNumTextWidth = paint.measureText(rightNumText);

    // 左右所占比例
    float utileag = supportNums[0] * 1.0f / (supportNums[0] + supportNums[1]);
    float dutileag = supportNums[1] * 1.0f / (supportNums[0] + supportNums[1]);
    if (utileag < minNum) {
      utileag = minNum;
      dutileag = 1.0f - utileag;
    }
    if (dutileag < minNum) {
      dutileag = minNum;
      utileag = 1.0f - dutileag;
    }
    if (supportNums[0] == 0 && supportNums[1] == 0) {
      dutileag = 0.5f;
      utileag = 0.5f;
    }

    // 矩形与圆角
    final int numTextHeight = DisplayUtil.dpToPx(context, 20);
    // The bar spans y from 20dp to 30.5dp, and the count baselines sit at three quarters of 20dp,
    // i.e. 15dp.
    final int rectTop = numTextHeight;

    final int squareRectHeight = DisplayUtil.dpToPx(getContext(), 10.5f);
    final int rectBottom = rectTop + squareRectHeight;

    final int rectWhiteBlock = DisplayUtil.dpToPx(context, 1.5f);

    // 文字距离左右边界
    int leftTextLeft = DisplayUtil.dpToPx(context, 44);

    // 左右方量块左右边界距离左右文字距离
    int utilLeftDivideText = DisplayUtil.dpToPx(context, 4);

    // Both bars share this width. With viewWidth 1000px and 1dp = 1px it is 908, so shares 0.3 and
    // 0.7 give a left bar from x 44 to 316.4 and a right bar from 320.4 to 956, leaving the 4dp
    // gap between them.
    int squareRectWidth = viewWidth - leftTextLeft * 2 - utilLeftDivideText;

    paint.setColor(DrawableUtils.getColor2(context, R.color.color_pk_red));

    // 绘制左边文字
    canvas.drawText(String.valueOf(supportNums[0]), leftTextLeft, rectTop * 3 / 4, paint);

    // 绘制左边量块
    RectF rect = new RectF(leftTextLeft, rectTop,
        leftTextLeft + (squareRectWidth * utileag),
        rectBottom);
    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

    // 绘制左边白色边框
    paint.setStyle(Style.STROKE);
    paint.setColor(DrawableUtils.getColor2(context, R.color.edit_color));
    paint.setStrokeWidth(rectWhiteBlock);
    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);


    // 绘制右边文字
    paint.setStyle(Style.FILL);
    paint.setColor(DrawableUtils.getColor2(context, R.color.color_pk_blue));
    canvas.drawText(String.valueOf(supportNums[1]),
        viewWidth - leftTextLeft - rightNumTextWidth,
        rectTop * 3 / 4, paint);

    // 绘制右边量块
    rect = new RectF(
            viewWidth - dutileag * squareRectWidth - leftTextLeft,
            rectTop,
            viewWidth - leftTextLeft,
            rectBottom);
    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

    // 绘制右边边框
    paint.setStyle(Style.STROKE);
    paint.setColor(context.getResources().getColor(R.color.edit_color));
    paint.setStrokeWidth(rectWhiteBlock);
    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);



    // 在左右分界处绘制箭头
    Bitmap pos = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_pk_pos);
    canvas.drawBitmap(pos,
            leftTextLeft + squareRectWidth * utileag + 1.5f - pos.getWidth() / 2,
            0,
            null);
  }
}
