/*
 * Shows a four-column grid of recommended topics, fetched with the topicInfo extra, and lets the
 * user follow them once at least three are selected. onCreate reads the extras, builds the views,
 * attaches the listeners and then requests the topics. The fetched topicList is shared with the
 * adapter, whose selected positions index into it when the follow request is built. The grid's tap
 * callback and the load callback both set the next button's state with the same more-than-two
 * rule. When the follow request returns, the screen sets result 200 and finishes, first opening
 * MainTabActivity if the skipMainPage extra allows it.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.pretty.Topic;
import com.ralrorex.model.pretty.TopicGuideResponse;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.adapter.TopicSelectAdapter;

import java.io.IOException;
import java.util.List;

public class SelectTopicActivity extends BaseActivity {
    private static final String KEY_TOPIC_INFO = "key_topic_info";
    private static final String KEY_SKIP_MAIN_PAGE = "key_skip_main_page";

    private ImageView backButton;
    private GridView gridView;
    private TopicSelectAdapter adapter;
    private TextView nextButton;

    private String topicInfo;
    private boolean skipMainPage;//成功关注后是否跳转到首页

    /**
     * Filled only when the topic request succeeds with errno 0. The next button reads topics from
     * it by the adapter's selected positions, so it must line up with the list passed to
     * adapter.setTopics.
     */
    private List<Topic> topicList;

    /**
     * topicInfo is passed unchanged to fetchRecommendTopics. needSkip decides whether MainTabActivity is
     * started once the follow request returns.
     */
    public static Intent newIntent(Context context, String topicInfo, boolean needSkip) {
        Intent intent = new Intent(context, SelectTopicActivity.class);
        intent.putExtra(SelectTopicActivity.KEY_TOPIC_INFO, topicInfo);
        intent.putExtra(SelectTopicActivity.KEY_SKIP_MAIN_PAGE, needSkip);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_topic);
        // Extras are read first because loadTopics sends topicInfo. bindListeners must run after
        // initViews, since it attaches to the views found there.
        readIntentExtras();
        initViews();
        bindListeners();
        loadTopics();
    }

    /**
     * Left empty, so the system back key does nothing here; the screen is left through the back
     * icon, which calls finish, or through the follow request.
     */
    @Override
    public void onBackPressed() {

    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            topicInfo = intent.getStringExtra(KEY_TOPIC_INFO);
            // Defaults to false, so without the extra MainTabActivity is never started after
            // following.
            skipMainPage = intent.getBooleanExtra(KEY_SKIP_MAIN_PAGE, false);
        }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        gridView = (GridView) findViewById(R.id.view_grid);
        gridView.setNumColumns(4);
        adapter = new TopicSelectAdapter(context);
        gridView.setAdapter(adapter);
        nextButton = (TextView) findViewById(R.id.tv_next);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // More than two selected means at least three, matching the hint shown on the
                // disabled button; with fewer selected, the click does nothing.
                if (adapter.getSelectedPositions() != null && adapter.getSelectedPositions().size() > 2) {
                    StringBuilder idStrBuilder = new StringBuilder();
                    // Joins the selected topic ids with commas and no trailing comma: positions 2,
                    // 5 and 7 holding ids 11, 42 and 7 give "11,42,7".
                    for (int i = 0; i < adapter.getSelectedPositions().size(); i++) {
                        int position = adapter.getSelectedPositions().get(i);
                        Topic topic = topicList.get(position);

                        if (i == adapter.getSelectedPositions().size() - 1) {//最后一条不加逗号
                            idStrBuilder.append(topic.getId());
                        } else {
                            idStrBuilder.append(topic.getId() + ",");
                        }
                    }
                    // Sends the joined ids with a null argument and the two constant 1 values.
                    // Both outcomes finish the screen with result 200, so the caller gets the same
                    // result whether or not the request succeeded.
                    HttpExecutor.operateInterestTopic(context, null, idStrBuilder.toString(), 1, 1, new HttpRequestCallBack<BaseData>() {
                        @Override
                        public void onSuccess(BaseData response) {

                            ThreadUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // isCreated keeps a callback that arrives after the screen has
                                    // gone from starting MainTabActivity.
                                    if (skipMainPage && isCreated()) {
                                        final Intent intent = new Intent();
                                        intent.setClass(context, MainTabActivity.class);
                                        intent.putExtra("from_splash", true);
                                        startActivity(intent);
                                    }
                                    setResult(200);
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onError(IOException e) {
                            ThreadUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On failure the main page is opened only if the user's level
                                    // is also 0; otherwise the screen just finishes.
                                    if (skipMainPage && isCreated() && UserManager.getInstance().getLevel() == 0) {
                                        final Intent intent = new Intent();
                                        intent.setClass(context, MainTabActivity.class);
                                        intent.putExtra("from_splash", true);
                                        startActivity(intent);
                                    }
                                    setResult(200);
                                    finish();
                                }
                            });
                        }
                    });
                }

            }
        });
        adapter.setOnTopicClickListener(new TopicSelectAdapter.OnTopicClickListener() {
            @Override
            public void onTopicClicked(int index) {

                // Runs after each topic tap, so the button follows the current selection count:
                // three or more enables it with a white label, and fewer disables it and shows the
                // at-least-three hint.
                if (adapter.getSelectedPositions() != null && adapter.getSelectedPositions().size() > 2) {
                    nextButton.setEnabled(true);
                    nextButton.setText("完成");
                    nextButton.setTextColor(SelectTopicActivity.this.getResources().getColor(R.color.color_FFFFFF));
                    nextButton.setBackgroundResource(R.drawable.bg_topic_next_enable);
                } else {
                    nextButton.setEnabled(false);
                    nextButton.setText("至少关注3个话题");
                    nextButton.setTextColor(SelectTopicActivity.this.getResources().getColor(R.color.color_909090));
                    nextButton.setBackgroundResource(R.drawable.bg_topic_next_not_enable);
                }

            }
        });
    }

    private void loadTopics() {
        requestTopicGuide();
    }

    private void requestTopicGuide() {
        // The callbacks arrive off the UI thread, so every view change below is posted through
        // ThreadUtil.runOnUiThread.
        HttpExecutor.fetchRecommendTopics(context, topicInfo, new HttpRequestCallBack<TopicGuideResponse>() {
            @Override
            public void onSuccess(TopicGuideResponse data) {
                handleGuide(data);
            }

            public void handleGuide(final TopicGuideResponse response) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isCreated()) {
                            // A nonzero errno leaves the grid empty and the button untouched.
                            if (response.getResult().getErrno() == 0) {
                                topicList = response.getTopicList();
                                adapter.setTopics(topicList);
                                // Repeats the tap listener's rule, so the button matches whatever
                                // selection the adapter reports right after setTopics.
                                if (adapter.getSelectedPositions() != null && adapter.getSelectedPositions().size() > 2) {
                                    nextButton.setEnabled(true);
                                    nextButton.setText("完成");
                                    nextButton.setTextColor(SelectTopicActivity.this.getResources().getColor(R.color.color_FFFFFF));
                                    nextButton.setBackgroundResource(R.drawable.bg_topic_next_enable);
                                } else {
                                    nextButton.setEnabled(false);
                                    nextButton.setText("至少关注3个话题");
                                    nextButton.setTextColor(SelectTopicActivity.this.getResources().getColor(R.color.color_909090));
                                    nextButton.setBackgroundResource(R.drawable.bg_topic_next_not_enable);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (isCreated()) {
                            // A failed topic request sends the user straight to MainTabActivity;
                            // this screen is not finished here.
                            context.startActivity(new Intent(context, MainTabActivity.class));
                        }
                    }
                });

            }
        });
    }
}
