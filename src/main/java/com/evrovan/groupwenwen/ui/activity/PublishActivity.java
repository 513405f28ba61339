/*
 * Opens the publishing screen for the kind of content named in the "publish_data" extra. onCreate
 * starts fetching tags, then shows one fragment chosen by the extra's type, handing the extra to
 * most of them as arguments. The tag list holds the extra's tags plus, when a root category id is
 * given, its child tags fetched in the background; openTagSearch passes it on to the tag search.
 * When an answer fragment is shown and notifyOnExit is set, onDestroy posts a PageState for the
 * list position that opened the screen.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.ChildListResult;
import com.ralrorex.model.distinct.NewTagInfo;
import com.ralrorex.model.distinct.PublishData;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.state.PageState;
import com.evrovan.groupwenwen.ui.fragment.FeedbackFragment;
import com.evrovan.groupwenwen.ui.fragment.PublishAnswerFragment;
import com.evrovan.groupwenwen.ui.fragment.PublishPKFirstFragment;
import com.evrovan.groupwenwen.ui.fragment.PublishPostFragment;
import com.evrovan.groupwenwen.ui.fragment.PublishQuestionFragment;
import com.evrovan.groupwenwen.ui.fragment.PublishVotePhotoFragment;
import com.evrovan.groupwenwen.ui.fragment.PublishVoteTextFragment;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;

public class PublishActivity extends BaseActivity {
    /**
     * Static, so the value outlives this activity and is shared by other code; onCreate sets it
     * back to 10 each time.
     */
    public static int maxSelectCount = 10;
    private PublishData publishData;
    private ArrayList<NewTagInfo> normalTags;

    /**
     * Set from outside; together with an answer fragment it makes onDestroy post a PageState.
     */
    public boolean notifyOnExit = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_layout);
        maxSelectCount = 10;

        publishData = getIntent().getParcelableExtra("publish_data");

        Bundle extra = new Bundle();
        extra.putParcelable("publish_data", publishData);
        // Runs before any fragment is created; normalTags stays null when no publish data came in.
        loadChildTags();
        try {
            // A missing extra, or any other exception while creating the fragment, is printed and
            // leaves no fragment shown; a type with no matching case also shows nothing. PK and
            // feedback fragments get no arguments.
            switch (publishData.type) {
                case PublishData.POST: {
                    PublishPostFragment postFragment = new PublishPostFragment();
                    postFragment.setArguments(extra);
                    replaceFragment(R.id.publish_fragment, postFragment);
                }
                break;
                case PublishData.QUESTION: {
                    PublishQuestionFragment questionFragment = new PublishQuestionFragment();
                    questionFragment.setArguments(extra);
                    replaceFragment(R.id.publish_fragment, questionFragment);
                }
                break;
                case PublishData.PK: {
                    PublishPKFirstFragment pkFragment = new PublishPKFirstFragment();
                    replaceFragment(R.id.publish_fragment, pkFragment);
                }
                break;
                case PublishData.ANSWER: {
                    PublishAnswerFragment answerFragment = new PublishAnswerFragment();
                    answerFragment.setArguments(extra);
                    replaceFragment(R.id.publish_fragment, answerFragment);
                }
                break;
                case PublishData.FEED_BACK: {
                    FeedbackFragment feedbackFragment = new FeedbackFragment();
                    replaceFragment(R.id.publish_fragment, feedbackFragment);
                }
                break;
                case PublishData.VOTE_PHOTO: {
                    PublishVotePhotoFragment photoVoteFragment = new PublishVotePhotoFragment();
                    photoVoteFragment.setArguments(extra);
                    replaceFragment(R.id.publish_fragment, photoVoteFragment);
                }
                break;
                case PublishData.VOTE_TEXT: {
                    PublishVoteTextFragment textVoteFragment = new PublishVoteTextFragment();
                    textVoteFragment.setArguments(extra);
                    replaceFragment(R.id.publish_fragment, textVoteFragment);
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void loadChildTags() {
        if(publishData != null) {
            normalTags = new ArrayList<>();
            // Copies the extra's tags so that later child tags are appended to a separate list.
            if(publishData.tags != null && publishData.tags.size() > 0) {
                normalTags.addAll(publishData.tags);
            }
            // Child tags are fetched only when a root category id is given; a failed request is
            // ignored, leaving just the extra's tags.
            if(!TextUtils.isEmpty(publishData.rootCid)) {

                HttpExecutor.fetchTagChildren(context, publishData.rootCid,false,new HttpRequestCallBack<ChildListResult>() {
                    @Override
                    public void onSuccess(ChildListResult data) {
                        ChildListResult result = data;
                        handleSuccess(result);
                    }

                    public void handleSuccess(final ChildListResult result) {
                        ThreadUtil.postToMain(new Runnable() {
                            @Override
                            public void run() {
                                loadOlderFeed();

                                // Children are appended on the main thread, after the first tags,
                                // only when the response carries data.
                                if (result != null && result.getData() != null) {
                                    ArrayList<NewTagInfo> tagInfoList = result.getData().getChildList();
                                    normalTags.addAll(tagInfoList);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(IOException e) {
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a "release_pv" analytics event each time the screen comes to the front.
        MobclickAgent.onEvent(context, "release_pv");
    }

    public void openTagSearch(ArrayList<NewTagInfo> selectTags) {

        // The search opens only with at least one selected tag. It also gets normalTags, which may
        // still lack the child tags if the fetch hasn't finished.
        if(selectTags!=null && selectTags.size()>0) {
            Intent intent = new Intent(context, SearchInterestActivity.class);
            intent.putParcelableArrayListExtra("select_tags", selectTags);
            intent.putParcelableArrayListExtra("normal_tags", normalTags);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // For post, answer and feedback fragments, back calls hideActivityLoading on the fragment
        // instead of the default back handling.
        if(fragment!=null && (fragment instanceof PublishPostFragment || fragment instanceof PublishAnswerFragment || fragment instanceof FeedbackFragment)) {
            fragment.hideActivityLoading();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (notifyOnExit && fragment instanceof PublishAnswerFragment) {
            // A posIndex of -1 means there is no list position, so nothing is posted.
            if (publishData != null && publishData.posIndex != -1) {
                PageState eventState = new PageState(0, publishData.posIndex, false, true);
                EventBus.getDefault().post(eventState);
            }
        }
        super.onDestroy();
    }
}
