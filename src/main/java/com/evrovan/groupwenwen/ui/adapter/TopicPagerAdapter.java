/*
 * A FragmentStatePagerAdapter that gives one TopicListFragment per topic, passing the topic id in
 * the arguments under "key_tag_id". The first page also gets initialTopics under "key_tag_list".
 * Page titles are the topic names.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralrorex.model.pretty.Topic;
import com.evrovan.groupwenwen.ui.fragment.TopicListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager Adapter of Topic list
 */
public class TopicPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    /**
     * Held by reference. getCount reads its size on every call, and null gives zero pages.
     */
    private List<Topic> topics;
    private ArrayList<Topic> initialTopics;

    public TopicPagerAdapter(Context context, FragmentManager fm, List<Topic> topics, ArrayList<Topic> initialTopics) {
        super(fm);
        this.context = context;
        this.topics = topics;
        this.initialTopics = initialTopics;
    }

    @Override
    public Fragment getItem(int position) {
        final String topicId = topics.get(position).getId();
        Bundle bundle = new Bundle();
        bundle.putString("key_tag_id", topicId);

        // Only page 0 receives the initial list, and only when one was supplied.
        if (initialTopics != null && position == 0) {
            bundle.putSerializable("key_tag_list", initialTopics);
        }

        // Creates the fragment by class name, with the bundle set as its arguments.
        return Fragment.instantiate(context, TopicListFragment.class.getCanonicalName(), bundle);
    }

    @Override
    public int getCount() {
        return topics == null ? 0 : topics.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return topics.get(position).getName();
    }

}
