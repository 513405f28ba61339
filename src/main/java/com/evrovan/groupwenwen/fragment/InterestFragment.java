/*
 * Home interest screen with two pages, recommend and plus, switched by swiping or by tapping the
 * title bar. initViews creates both child fragments and the pager adapter once, attaches them to
 * the ViewPager and styles tab 0 as selected. selectTab is the one place that moves the pager and
 * restyles both labels, and onPageSelected routes swipes through it. The plus page calls back
 * through refresh, which only switches to tab 1, and scrollToTop is forwarded to the recommend
 * page. A label from the layout shows which server environment EnvConfig points at.
 */
package com.evrovan.groupwenwen.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.http.EnvConfig;
import com.evrovan.groupwenwen.core.statistics.PerformanceHelper;
import com.evrovan.groupwenwen.ui.fragment.BaseFragment;
import com.evrovan.groupwenwen.view.BaseViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 兴趣页Fragment
 */
public class InterestFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
															  View.OnClickListener,
															  InterestPlusFragment.ParentRefreshListener {

    /**
     * Set from getActivity in initViews and used for analytics events in onClick.
     */
    protected Context activityContext;
    private TextView serverTypeText;
    
    //title bar view
    private LinearLayout recoLayout;
    private LinearLayout plusLayout;
    private TextView recoTab;
    private TextView plusTab;
    private BaseViewPager viewPager;
    private View rootView;
    
    // fragment
    private InterestRecommendFragment recommendFragment;
    private InterestPlusFragment plusFragment;
    private InterestPagerAdapter pagerAdapter;
    /**
     * Page order is index 0 recommend, index 1 plus, which selectTab relies on.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_interest, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }
    
    public BaseViewPager getViewPager(){
    	return viewPager;
    }

    private void initViews() {
    	// 获取context
        this.activityContext = getActivity();
        // 顶部大tab切换区域
        recoLayout = (LinearLayout) rootView.findViewById(R.id.index_title_reco_layout);
        plusLayout = (LinearLayout) rootView.findViewById(R.id.index_title_plus_layout);
    	// 大tab的文字
        recoTab = (TextView)  rootView.findViewById(R.id.index_title_reco_text);
        plusTab = (TextView)  rootView.findViewById(R.id.index_title_plus_text);
        // ViewPager
        viewPager = (BaseViewPager) rootView.findViewById(R.id.interest_viewpager);
        // The null checks keep the fragments and adapter when the view is recreated, so the list
        // does not get duplicate pages.
        if(recommendFragment == null) {
        	recommendFragment = new InterestRecommendFragment();
        	recommendFragment.setParentFragment(this);
        	// 放入加入ViewPage队列
        	fragments.add(recommendFragment);
        }
        
        if(plusFragment == null) {
        	plusFragment = new InterestPlusFragment();
        	fragments.add(plusFragment);
        }
        // Registers this fragment so the plus page can call refresh.
        plusFragment.setListener(this);
        if(pagerAdapter == null) {
        	// Uses the child fragment manager because the pages are nested inside this fragment.
        	pagerAdapter = new InterestPagerAdapter(getChildFragmentManager());
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // 默认第一项选中
        selectTab(0);
        recoLayout.setOnClickListener(this);
        plusLayout.setOnClickListener(this);
        serverTypeText = (TextView) rootView.findViewById(R.id.tv_server_type);
        // serverType 1 hides the label; 2 shows "测试环境" (test environment); any other value shows
        // "预发布环境" (pre-release environment).
        if(EnvConfig.serverType == 1){
        	serverTypeText.setVisibility(View.GONE);
        }else{
        	if(EnvConfig.serverType == 2){
        		serverTypeText.setText("测试环境");
        		
        	}else{
        		serverTypeText.setText("预发布环境");
        	}
        	serverTypeText.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 选择第几个tab
     */
    private void selectTab(int tabIndex) {
    	// The selected label turns orange at 19sp and the other gray at 16sp; indices other than 0
    	// and 1 move the pager but leave the labels unchanged.
    	viewPager.setCurrentItem(tabIndex);
    	if(tabIndex == 0) {
            recoTab.setTextColor(getResources().getColor(R.color.color_orange));
            recoTab.setTextSize(19);
            plusTab.setTextColor(getResources().getColor(R.color.color_text_gray));
            plusTab.setTextSize(16);           
    	}else if(tabIndex == 1) {
            plusTab.setTextColor(getResources().getColor(R.color.color_orange));
            plusTab.setTextSize(19);
            recoTab.setTextColor(getResources().getColor(R.color.color_text_gray));
            recoTab.setTextSize(16);
    	}
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
    	// Keeps the labels in step when the user swipes instead of tapping.
    	selectTab(arg0);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onClick(View v) {
        // Each tap logs its analytics event before switching tabs.
        switch (v.getId()) {
            case R.id.index_title_reco_layout:
                MobclickAgent.onEvent(activityContext, "home_recommend_tab_click");
                this.selectTab(0);
                break;
            case R.id.index_title_plus_layout:
                MobclickAgent.onEvent(activityContext, "home_like_tab_click");
                this.selectTab(1);
                break;
            default:
                break;
        }        
    }
    
    /**
     * 刷新我的关注
     */
	@Override
	public void refresh() {
		// 不做任何操作，切换到我的关注
		selectTab(1);
	}
	
	@Override
	public void scrollToTop() {
		// Forwarded only to the recommend page; the plus page is not scrolled.
		super.scrollToTop();
		if(recommendFragment != null) {
			recommendFragment.scrollToTop();
		}
	}


	/**
     * 首页FragmentPageAdapter
     */
    class InterestPagerAdapter extends FragmentPagerAdapter {

        public InterestPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Page count and order come straight from the shared fragments list.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }
    }

    @Override
    public void onDestroy() {
        // Unbinds this fragment's tag before the base class tears down.
        PerformanceHelper.unbindTag(this);
        super.onDestroy();
    }
}
