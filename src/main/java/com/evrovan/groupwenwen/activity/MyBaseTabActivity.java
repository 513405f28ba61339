/*
 * Base for tabbed screens: onCreate inflates my_base_tab and looks up the pager, tab strip, title,
 * top bar and back button into protected fields for subclasses. A subclass may use these fields
 * only after calling super.onCreate. The back button closes the screen, and a tap anywhere on the
 * top bar is passed to the listener given to setTopBarListener, if one is set.
 */
package com.evrovan.groupwenwen.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.view.tabLayout.SogouTabLayout;

public class MyBaseTabActivity extends BaseActivity {

    protected ViewPager viewPager;
    protected SogouTabLayout tabLayout;
    protected TextView titleView;
    protected RelativeLayout topBar;
    protected View backButton;
    /**
     * This stays null until setTopBarListener is called, and top-bar taps are ignored until then.
     */
    private OnTopBarClickListener topBarListener;


    public interface OnTopBarClickListener{
        public void onTopBarClick();
    }

    public void setTopBarListener(OnTopBarClickListener topBarListener) {
        this.topBarListener = topBarListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_base_tab);
        initViews();
    }

    private void initViews(){
        tabLayout = (SogouTabLayout) findViewById(R.id.my_tabs);
        viewPager = (ViewPager) findViewById(R.id.my_viewpager);
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = findViewById(R.id.btn_back);
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        topBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(topBarListener != null)topBarListener.onTopBarClick();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



}
