/*
 * Bottom tab bar that links each tab view to a fragment and switches fragments inside one
 * container. A FragmentDataProvider supplies the TabItem list that every other method indexes, so
 * setFragmentDataProvider must run before setViewOnClickListener, selectTab or showFragment.
 * showFragment goes through selectTab to mark the chosen view, then builds one transaction that
 * adds the fragment on first use and hides the others. After inflation the bar moves itself down
 * by its own height, and animateShow slides it back to zero.
 */
package com.evrovan.groupwenwen.ui.tabhost;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationView extends ConstraintLayout {
    /**
     * Indexed by tab position. Each viewId must name a descendant of this layout, because
     * findViewById results are used without a null check.
     */
    private List<TabItem> tabs = new ArrayList<>();

    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    private OnClickListener tabClickListener;

    private int selectedIndex = 0;

    private int bottomHeight = 150;

    public BottomNavigationView(Context context) {
        super(context);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFragmentDataProvider(FragmentDataProvider provider){
        tabs = provider.getTabs();
    }

    public static class TabItem{
        public boolean added = false;
        public Fragment fragment;
        public int viewId;
        public TabItem(Fragment fragment, int viewId){
            this.fragment = fragment;
            this.viewId = viewId;
        }
    }

    public interface FragmentDataProvider{
        List<TabItem> getTabs();
    }

    /**
     * The list lookup comes first, so an index outside the list throws before the selection or the
     * visuals change.
     */
    public Fragment selectTab(int selected) {
        Fragment fragment = tabs.get(selected).fragment;
        selectedIndex = selected;
        setSelctedTab(selected);
        return fragment;
    }

    /**
     * One listener is shared by every tab view; with an empty tab list nothing is attached, which
     * is why the provider has to be set first.
     */
    public void setViewOnClickListener(OnClickListener listener){
        tabClickListener = listener;
        for(int i=0;i<tabs.size();i++){
            findViewById(tabs.get(i).viewId).setOnClickListener(listener);
        }
    }

    /**
     * The chosen tab is marked selected and scaled to 1.05, and every other tab is reset to 1, so
     * one view looks active whenever selected is a valid index.
     */
    public void setSelctedTab(int selected){
        for(int i=0;i<tabs.size();i++){
            View view = findViewById(tabs.get(i).viewId);
            if(i==selected){
                view.setSelected(true);
                view.setScaleX(1.05f);
                view.setScaleY(1.05f);
            }else{
                view.setSelected(false);
                view.setScaleX(1);
                view.setScaleY(1);
            }
        }
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 在布局完成后得到高度
        post(new Runnable() {
            @Override
            public void run() {
                bottomHeight = getHeight();
                // Shifting by the full measured height moves the bar just out of its own area, so
                // it starts hidden and isHidden reports true until animateShow runs.
                setTranslationY(bottomHeight);
            }
        });
    }

    public void animateShow(int duration) {
        // A translation of 0 means the bar is already shown, so nothing is animated; a show
        // animation already running is left alone rather than restarted.
        if (getTranslationY() != 0) {
            if (showAnimator != null && showAnimator.isRunning()) {
                return;
            }
            if (hideAnimator != null && hideAnimator.isRunning()) {
                hideAnimator.cancel();
            }
            // Starts from the current offset rather than the full height, so a partly shown bar
            // finishes from where it is; the duration is fixed at 350 ms.
            showAnimator = ObjectAnimator.ofFloat(this, "translationY"
                    , new float[] { getTranslationY(), 0 })
                    .setDuration(350);
            if (!showAnimator.isRunning()) {
                showAnimator.start();
            }
        }
    }

    public boolean isHidden() {
        // Any positive downward shift counts as hidden, including a partial one in the middle of
        // an animation.
        return getTranslationY() > 0;
    }

    private void hideOtherFragments(FragmentTransaction transaction,int index){
        for (int i = 0; i < tabs.size(); i++) {
            if (i == index) {
                continue;
            }
            TabItem tab = tabs.get(i);
            Fragment fragment = tab.fragment;
            if (tab.added) {
                transaction.hide(fragment);
                fragment.setUserVisibleHint(false);
            }
        }
    }

    public void showFragment(FragmentManager mainManager, int containerId, int index ){
        // selectTab runs outside the try, so a bad index throws to the caller, and the tab views
        // change even if the transaction below fails.
        Fragment fragment = selectTab(index);
        if (fragment != null) {
            try {
                FragmentTransaction tabTransaction = mainManager.beginTransaction();
                TabItem target = tabs.get(index);
                // A fragment is added to the container only once; after that, the added flag means
                // it is only shown or hidden. The flag is set once the commit has gone through.
                if (!target.added) {
                    tabTransaction.add(containerId, target.fragment);
                }
                hideOtherFragments(tabTransaction,index);
                tabTransaction.show(fragment);
                // If commit throws, for example after the activity has saved its state, the catch
                // is reached before added is set, so the next call adds the fragment again.
                tabTransaction.commit();
                target.added = true;
                fragment.setUserVisibleHint(true);
                selectedIndex = index;
            } catch (Exception e) {
                Log.e("BottomNavigationView","showFragment: ",e);
            }


        }
    }
}
