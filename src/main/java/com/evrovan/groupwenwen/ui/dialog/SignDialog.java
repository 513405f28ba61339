/*
 * Sign-in dialog showing the user's consecutive sign-in days for a tag. onCreate inflates the
 * layout and finds the views. Its close and rank buttons dismiss and log an event prefixed with
 * the tag id. bindSignInfo reads the views found in onCreate, so it must be called after the
 * dialog has been created.
 */
package com.evrovan.groupwenwen.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorex.model.distinct.NewTagInfo;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.DrawableUtils;
import com.umeng.analytics.MobclickAgent;

public class SignDialog extends Dialog {

    private Context context;

    private TextView signTextView;

    private ImageView signDayImage;
    private TextView sign8PlusText;

    /**
     * The icon for day n sits at index n - 1, covering days 1 to 7.
     */
    private int[] dayIcons = new int[] {
            R.drawable.image_sign_day1,
            R.drawable.image_sign_day2,
            R.drawable.image_sign_day3,
            R.drawable.image_sign_day4,
            R.drawable.image_sign_day5,
            R.drawable.image_sign_day6,
            R.drawable.image_sign_day7
    };

    private NewTagInfo tagInfo;

    public SignDialog(Context context, int themeResId) {
        super(context, themeResId);

        this.context = context;

    }

    public void bindSignInfo(NewTagInfo  tagInfo) {
        this.tagInfo = tagInfo;
        int cnt = this.tagInfo.getContinuous_sign_days();
        signTextView.setText("连续签到" + cnt + "天");
        // Streaks of 1 to 7 days use dayIcons[cnt - 1], so cnt must be at least 1 here; for
        // example, 3 shows dayIcons[2]. Longer streaks, such as 10, show the 8-plus image with
        // "10" drawn over an opaque black background with 3 dp rounded corners.
        if (cnt <= dayIcons.length) {
            sign8PlusText.setVisibility(View.GONE);
            signDayImage.setImageResource(dayIcons[cnt - 1]);
        } else {
            signDayImage.setImageResource(R.drawable.image_sign_day8plus);
            DrawableUtils.setBackgroundDrawable(sign8PlusText, DrawableUtils.createRoundedDrawable(DisplayUtil.dpToPx(context, 3.f), 0xFF000000));
            sign8PlusText.setVisibility(View.VISIBLE);
            sign8PlusText.setText(String.valueOf(cnt));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign_category);

        signTextView = findViewById(R.id.sign_text);
        signDayImage = findViewById(R.id.sign_image_day_num);
        sign8PlusText = findViewById(R.id.sign_8plusdays);

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // tagInfo stays null until bindSignInfo runs, and in that case no event is logged.
                if (tagInfo != null) {
                    MobclickAgent.onEvent(context, tagInfo.getTag_id() + "_qiandao_window_close_click");
                }
            }
        });

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        getWindow().setWindowAnimations(R.style.shareDialogTheme);

        findViewById(R.id.sign_rank_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (tagInfo != null) {
                    MobclickAgent.onEvent(context, tagInfo.getTag_id() + "_qiandao_window_mainbtn_click");
                }
            }
        });

    }
}
