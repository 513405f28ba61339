/*
 * Keeps one list page per tag for a ViewPager. setTags copies the tags and builds a matching
 * HomePageItemFragment for each one. The pager then reads count, titles and pages from these two
 * parallel lists by position, while refreshFragments and isAllLoaded walk the fragments that are
 * added, attached and not hidden.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralrorex.model.distinct.NewTagInfo;
import com.evrovan.groupwenwen.ui.fragment.HomePageItemFragment;

import java.util.ArrayList;

public class HomePagerAdapter extends FragmentPagerAdapter {
    /**
     * Parallel to tags: the fragment at index i was built from the tag at index i.
     */
    private ArrayList<HomePageItemFragment> fragments = new ArrayList<HomePageItemFragment>();
    private ArrayList<NewTagInfo> tags = new ArrayList<NewTagInfo>();

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * A null or empty list is ignored, so the previous pages stay; otherwise both lists are
     * rebuilt, and each fragment gets its tag id and its index.
     */
    public void setTags(Context context, ArrayList<NewTagInfo> newTags) {
        if (newTags != null && newTags.size() > 0) {
            tags.clear();
            fragments.clear();
            tags.addAll(newTags);
            for (int i = 0; i < tags.size(); i++) {
                HomePageItemFragment fragment = HomePageItemFragment.newInstance(
                        tags.get(i).getTag_id(), i);
                fragments.add(fragment);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void refreshFragments() {
        for (HomePageItemFragment fragment : fragments) {
            if (fragment != null && fragment.isAdded() && !fragment.isDetached() && !fragment.isHidden()) {
                fragment.onFocused();
            }
        }
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tags.get(position).getTag_name();
    }

    /**
     * Position 0 and positions at or past the end give "0"; with three tags, for example, position
     * 2 returns the third tag's id.
     */
    public String getTagId(int position) {
        return position < tags.size() && position > 0 ? tags.get(position).getTag_id() : "0";
    }

    /**
     * Returns false at the first added, attached, visible fragment whose adapter is not empty, and
     * true otherwise, including when there are no fragments.
     */
    public boolean isAllLoaded() {
        for (HomePageItemFragment fragment : fragments) {
            if (fragment != null && fragment.isAdded() && !fragment.isDetached() && !fragment.isHidden()
                    && !fragment.isAdapterEmpty()) {
                return false;
            }
        }
        return true;
    }
}
