/*
 * Base for tabbed screens. onCreate inflates the shared my_base_tab layout and exposes its tab
 * layout, pager, title, back button and top bar to subclasses, which must call super.onCreate
 * before touching them. Back finishes the activity. Top-bar clicks go to the listener set through
 * setTopBarClickListener and are ignored while none is set.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.view.tabLayout.SogouTabLayout;

public class MyBaseTabActivity extends BaseActivity {
	
	protected SogouTabLayout tabLayout;
	protected ViewPager viewPager;
	protected View backButton;
	protected RelativeLayout topBar;
	protected TextView titleView;
	/**
	 * Optional, and read on each click, so replacing it takes effect on the next click.
	 */
	private OnTopBarClickListener listener;
	public void setTopBarClickListener(OnTopBarClickListener onTopbarClickListener){
		this.listener = onTopbarClickListener;
	}

	public interface OnTopBarClickListener{
		void onTopBarClick();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_base_tab);
		initViews();
	}

	private void initViews() {
		tabLayout = (SogouTabLayout) findViewById(R.id.my_tabs);
		viewPager = (ViewPager) findViewById(R.id.my_viewpager);
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = findViewById(R.id.iv_back);
		topBar = (RelativeLayout) findViewById(R.id.top_bar);
		topBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onTopBarClick();
				}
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
