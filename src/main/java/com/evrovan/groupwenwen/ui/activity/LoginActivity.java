package com.evrovan.groupwenwen.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.ralrorex.util.DraftStore;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class LoginActivity extends BaseLoginActivity implements View.OnClickListener {

    /**
     * The three login buttons and the visitor button share this activity as their click listener,
     * and onClick tells them apart by view id.
     */
    ImageView qqButton;
    ImageView wechatButton;
    ImageView sogouButton;
    TextView visitorButton;

    private ViewPager guidePager;
    /**
     * guidePages and dotViews are filled in the same order, so index i of one always pairs with
     * index i of the other.
     */
    private List<View> guidePages = new ArrayList<>(0);
    private List<View> dotViews = new ArrayList<>();
    /**
     * This is the index whose dot is currently drawn black. onPageSelected greys it before marking
     * the new page.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        Intent intent = getIntent();
        if (null != intent) {
            // A missing extra counts as false, so the expired-login toast appears only when a
            // caller asks for it.
            boolean isShowToast = intent.getBooleanExtra("isShowToast", false);
            if (isShowToast) {
                ToastUtil.showToast(context, "登录信息已过期，请重新登录");
            }
        }
        qqButton = (ImageView) findViewById(R.id.login_qq_bt);
        wechatButton = (ImageView) findViewById(R.id.login_wechat_bt);
        sogouButton = (ImageView) findViewById(R.id.login_sogou_bt);
        visitorButton = (TextView) findViewById(R.id.login_visitor_bt);

        qqButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        sogouButton.setOnClickListener(this);
        visitorButton.setOnClickListener(this);
        setupGuidePages();
        UserManager.getInstance().setLevel(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_qq_bt:
                startQuickLogin();
                MobclickAgent.onEvent(context, "login_qq_but_click");
                break;
            case R.id.login_wechat_bt:
                loginWithWeixin();
                MobclickAgent.onEvent(context, "login_weixin_but_click");
                break;
            case R.id.login_sogou_bt:
                sogouLogin();
                MobclickAgent.onEvent(context, "login_sogou_but_click");
                break;
            case R.id.login_visitor_bt:
                // Guest mode is stored, so the next start goes straight to the main tab.
                DraftStore.putInt(context, "login_mode", 0);
                goToMainTab();
                MobclickAgent.onEvent(context, "login_free_but_click");
                break;
        }
    }

    private void setupGuidePages() {
        // Three pages, one for each dot id. Adding a page needs a matching dot id, or
        // onPageSelected indexes past dotViews.
        for (int i = 0; i < 3; ++i) {
            RelativeLayout p = new RelativeLayout(context);
            ImageView im = new ImageView(context);
            // The box is 338.4 by 601.6 dp. 338.4 / 601.6 = 0.5625, a 9:16 portrait frame.
            // CENTER_INSIDE keeps the image's aspect ratio inside it.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(this, 338.4f), DisplayUtil.dpToPx(this, 601.6f));
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.bottomMargin = DisplayUtil.dpToPx(this, 50);
            im.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            p.addView(im, params);
            View dot = null;
            if (i == 0) {
                dot = findViewById(R.id.dot1);
                im.setImageResource(R.drawable.bg_app_guide_1);
            } else if (i == 1) {
                dot = findViewById(R.id.dot2);
                im.setImageResource(R.drawable.bg_app_guide_2);
            } else if (i == 2) {
                dot = findViewById(R.id.dot3);
                im.setImageResource(R.drawable.bg_app_guide_3);
            }

            p.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            guidePages.add(p);
            dotViews.add(dot);
        }
        // The adapter is attached only after both lists are filled, because getCount reads
        // guidePages.size().
        guidePager = (ViewPager) findViewById(R.id.vp_guide);
        guidePager.setAdapter(new GuidePagerAdapter());
        guidePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                dotViews.get(currentPage).setBackgroundResource(R.drawable.shape_bg_circle_gray);
                dotViews.get(position).setBackgroundResource(R.drawable.shape_bg_circle_black);
                currentPage = position;
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onLoginSuccess() {
        goToMainTab();
    }

    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return guidePages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return (view == o);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is the key object, which is why isViewFromObject compares
            // identity.
            container.addView(guidePages.get(position), 0);
            return guidePages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are kept in guidePages, so the same instance is removed here and added again
            // by instantiateItem later.
            container.removeView(guidePages.get(position));
        }
    }

}
