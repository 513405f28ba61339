/*
 * Opens the publishing screen for one of several content kinds, picking the fragment from the type
 * field of the "publish_data" extra. Most fragments get that PublishData as arguments; the
 * feedback fragment and the first PK fragment get none. Topic tags start from those carried in
 * PublishData. When a root category id is present, that category's child list is appended
 * asynchronously. openTagSearch passes this list to SearchInterestActivity as "normal_tags",
 * together with the caller's selected tags. On destroy, a submitted answer with a list position
 * other than -1 produces a PublishEvent for that position.
 */
package com.evrovan.groupwenwen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.event.PublishEvent;
import com.evrovan.groupwenwen.fragment.FeedbackFragment;
import com.evrovan.groupwenwen.fragment.PublishAnswerFragment;
import com.evrovan.groupwenwen.fragment.PublishPKFirstFragment;
import com.evrovan.groupwenwen.fragment.PublishPostFragment;
import com.evrovan.groupwenwen.fragment.PublishQuestionFragment;
import com.evrovan.groupwenwen.fragment.PublishVotePhotoFragment;
import com.evrovan.groupwenwen.fragment.PublishVoteTextFragment;
import com.evrovan.groupwenwen.http.ApiClient;
import com.evrovan.groupwenwen.http.ResponseCallback;
import com.evrovan.groupwenwen.model.ChildListResult;
import com.evrovan.groupwenwen.model.NewTagInfo;
import com.evrovan.groupwenwen.model.PublishData;
import com.evrovan.groupwenwen.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 内容发布
 */
public class PublishActivity extends BaseActivity {

    private PublishData publishData;

    /**
     * Static, so every instance shares it; onCreate resets it to 5 each time.
     */
    public static int defaultType = 5; // 默认值

    private ArrayList<NewTagInfo> tags;

    /**
     * Not set anywhere in this class; onDestroy reads it together with the current fragment and
     * posIndex.
     */
    public boolean answerSubmitted = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_layout);

        defaultType = 5;
        publishData = getIntent().getParcelableExtra("publish_data");

        Bundle args = new Bundle();
        args.putParcelable("publish_data", publishData);

        // Runs before the fragment is chosen. The tags list exists at once and child tags are
        // appended whenever the request returns, so a tag search opened earlier gets only the tags
        // from PublishData.
        loadChildTags();

        try {
            // Mapping by fragment: 0 post, 1 question, 2 PK first step, 3 answer, 4 feedback, 5
            // photo vote, 6 text vote; any other value leaves the container empty. Exceptions
            // during fragment setup are caught and only printed.
            switch (publishData.type) {
                case 0:    // 发送帖子
                    PublishPostFragment postFragment = new PublishPostFragment();
                    postFragment.setArguments(args);
                    replaceFragment(R.id.publish_fragment, postFragment);
                    break;
                case 1:    // 提问
                    PublishQuestionFragment questionFragment = new PublishQuestionFragment();
                    questionFragment.setArguments(args);
                    replaceFragment(R.id.publish_fragment, questionFragment);
                    break;
                case 4:    // 意见反馈
                    FeedbackFragment feedbackFragment = new FeedbackFragment();
                    replaceFragment(R.id.publish_fragment, feedbackFragment);
                    break;
                case 3:    // 回答
                    PublishAnswerFragment answerFragment = new PublishAnswerFragment();
                    answerFragment.setArguments(args);
                    replaceFragment(R.id.publish_fragment, answerFragment);
                    break;
                case 2:    // 发起PK
                    PublishPKFirstFragment pkFirstFragment = new PublishPKFirstFragment();
                    replaceFragment(R.id.publish_fragment, pkFirstFragment);
                    break;
                case 6:    // 投票
                    PublishVoteTextFragment voteTextFragment = new PublishVoteTextFragment();
                    voteTextFragment.setArguments(args);
                    replaceFragment(R.id.publish_fragment, voteTextFragment);
                    break;
                case 5:    // 发起投票
                    PublishVotePhotoFragment votePhotoFragment = new PublishVotePhotoFragment();
                    votePhotoFragment.setArguments(args);
                    replaceFragment(R.id.publish_fragment, votePhotoFragment);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载二级分类
     */
    protected void loadChildTags() {
        // A fresh list on each call, so earlier child tags are dropped before the PublishData tags
        // are copied in.
        tags = new ArrayList<>();
        if (publishData.tags != null && publishData.tags.size() > 0) {
            tags.addAll(publishData.tags);
        }

        // 请求一级分类下的所有二级分类
        if (!TextUtils.isEmpty(publishData.rootCid)) {
            ApiClient.getChildList(context, publishData.rootCid, false, new ResponseCallback<ChildListResult>() {
                @Override public void onSuccess(final ChildListResult result) {
                    ThreadHelper.runOnUiThread(new Runnable() {
                        @Override public void run() {
                            hideLoading();
                            // A null result or missing data leaves tags holding only the
                            // PublishData copy; on success hideLoading runs either way.
                            if (result != null && result.getData() != null) {
                                ArrayList<NewTagInfo> list = result.getData().getChildList();
                                tags.addAll(list);
                                Logger.debug("childlist size=" + list);
                            }
                        }
                    });
                }

                @Override public void onFailure(IOException e) {

                }
            });
        }
    }

    @Override protected void onResume() {
        super.onResume();

        // Logs a release page view with the analytics SDK on every resume, including returns from
        // tag search.
        MobclickAgent.onEvent(context, "release_pv");
    }

    /**
     * 打开标签搜索界面
     *
     * @param selectedTags 待选择的标签
     */
    public void openTagSearch(ArrayList<NewTagInfo> selectedTags) {
        Intent intent = new Intent(context, SearchInterestActivity.class);
        intent.putParcelableArrayListExtra("select_tags", selectedTags);

        // 作为正常话题
        intent.putParcelableArrayListExtra("normal_tags", tags);

        startActivity(intent);
    }

    @Override protected void onDestroy() {
        // All three conditions must hold: the answer flag is set, the current fragment is the
        // answer fragment, and posIndex is not -1. The event carries posIndex along with the fixed
        // values 0, false and true.
        if (answerSubmitted && currentFragment instanceof PublishAnswerFragment
                && publishData.posIndex != -1) {
            org.greenrobot.eventbus.c.a().c(new PublishEvent(0, publishData.posIndex, false, true));
        }
        super.onDestroy();
    }
}
