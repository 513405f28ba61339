/*
 * Supplies the fragments and tab titles for a follow pager whose first three pages are topics,
 * users and questions, in that order. The page count and the titles both come from the titles
 * list, so the order of that list must match the fragment order in getItem.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evrovan.groupwenwen.ui.fragment.FollowQuestionFragment;
import com.evrovan.groupwenwen.ui.fragment.FollowTopicFragment;
import com.evrovan.groupwenwen.ui.fragment.FollowUserFragment;

import java.util.List;

public class FollowPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    /**
     * A null list gives zero pages; getPageTitle indexes the list without a null check.
     */
    private List<String> titles;
    public FollowPagerAdapter(Context context, FragmentManager fm, List<String> titles) {
        super(fm);
        this.context=context;
        this.titles=titles;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment=null;
        switch (position){
            case 0:
                // Each page fragment is created by class name through Fragment.instantiate, with
                // no arguments, whenever FragmentPagerAdapter asks for a page it does not already
                // hold.
                fragment = Fragment.instantiate(context, FollowTopicFragment.class.getCanonicalName());
                break;
            case 1:
                fragment = Fragment.instantiate(context, FollowUserFragment.class.getCanonicalName());
                break;
            case 2:
                fragment = Fragment.instantiate(context, FollowQuestionFragment.class.getCanonicalName());
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
