package com.evrovan.groupwenwen.view.xrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;

/**
 * 列表底部的加载状态：正在加载、没有更多、空数据提示（文字和图片）、登录后查看更多。
 * Whether the footer is shown at all is left to the caller (setVisibility).
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        // 普通状态，可以继续加载
        Normal,
        // 正在加载
        Loading,
        // 没有更多数据
        TheEnd,
        // 列表为空，显示提示文字和图片
        EmptyData,
        // 没有更多数据，登录后才能查看更多
        TheEndForLogin
    }

    private static final String LOADING_TEXT = "正在加载…";
    private static final String THE_END_TEXT = "没有更多了";
    private static final String EMPTY_TEXT = "暂无内容";
    private static final String LOGIN_TIP_TEXT = "登录后查看更多内容";
    private static final String LOGIN_BUTTON_TEXT = "立即登录";

    private State state = State.Normal;
    private ProgressBar progressBar;
    private ImageView emptyImage;
    private TextView textView;
    private TextView loginButton;
    private String emptyMessage;
    private int emptyImageRes;
    private String noMoreDataText = THE_END_TEXT;

    public LoadingFooter(Context context) {
        super(context);
        init(context);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);

        emptyImage = new ImageView(context);
        emptyImage.setAdjustViewBounds(true);
        addView(emptyImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LinearLayout line = new LinearLayout(context);
        line.setOrientation(HORIZONTAL);
        line.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        line.addView(progressBar, new LayoutParams(dp(16), dp(16)));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(Color.GRAY);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(dp(6), 0, 0, 0);
        line.addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(line, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // InterestActivity looks the button up by id to handle the click itself
        loginButton = new TextView(context);
        loginButton.setId(R.id.btn_goto_login);
        loginButton.setText(LOGIN_BUTTON_TEXT);
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        loginButton.setTextColor(Color.WHITE);
        loginButton.setBackgroundColor(0xff2fa8ff);
        loginButton.setGravity(Gravity.CENTER);
        loginButton.setPadding(dp(24), dp(6), dp(24), dp(6));
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dp(8);
        addView(loginButton, buttonParams);

        setState(State.Normal);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        progressBar.setVisibility(GONE);
        emptyImage.setVisibility(GONE);
        loginButton.setVisibility(GONE);
        textView.setVisibility(VISIBLE);
        switch (state) {
            case Loading:
                progressBar.setVisibility(VISIBLE);
                textView.setText(LOADING_TEXT);
                break;
            case TheEnd:
                textView.setText(noMoreDataText);
                break;
            case EmptyData:
                if (emptyImageRes != 0) {
                    emptyImage.setImageResource(emptyImageRes);
                    emptyImage.setVisibility(VISIBLE);
                }
                textView.setText(emptyMessage == null ? EMPTY_TEXT : emptyMessage);
                break;
            case TheEndForLogin:
                textView.setText(LOGIN_TIP_TEXT);
                loginButton.setVisibility(VISIBLE);
                break;
            case Normal:
            default:
                textView.setText("");
                textView.setVisibility(GONE);
                break;
        }
    }

    /**
     * Text and image (a drawable or color resource, 0 for none) of the EmptyData state.
     */
    public void setMessage(String message, int resId) {
        emptyMessage = message;
        emptyImageRes = resId;
        if (state == State.EmptyData) {
            setState(state);
        }
    }

    /**
     * Text of the TheEnd state.
     */
    public void setNoMoreDataText(String text) {
        noMoreDataText = TextUtils.isEmpty(text) ? THE_END_TEXT : text;
        if (state == State.TheEnd) {
            setState(state);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
