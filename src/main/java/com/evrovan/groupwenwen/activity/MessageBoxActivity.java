/*
 * Shows one message box screen: it reads the message, its key and a box type from the launching
 * intent, then builds a header for that message above a pull-to-refresh list that it fills from
 * ApiClient.fetchMessages. The box type (1, 2, 3 or anything else) chooses the title, the header
 * wording and which detail screen the header content opens. lastAnchor is the paging cursor shared
 * by the refresh listener and the fetch callbacks. When it is zero the list contents are replaced,
 * and each successful response stores the next anchor. Network callbacks post to the UI thread
 * before they touch any view.
 */
package com.evrovan.groupwenwen.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.adapter.MessageAdapter;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.http.ApiClient;
import com.evrovan.groupwenwen.http.ResponseCallback;
import com.evrovan.groupwenwen.model.DetailIntentData;
import com.evrovan.groupwenwen.model.Message;
import com.evrovan.groupwenwen.model.MsgInfo;
import com.evrovan.groupwenwen.util.ColorUtil;
import com.evrovan.groupwenwen.util.Logger;
import com.evrovan.groupwenwen.util.Navigator;
import com.evrovan.groupwenwen.view.SogouDraweeView;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;

import java.io.IOException;

public class MessageBoxActivity extends BaseActivity {

    protected XRecyclerView listView;
    private PullToRefreshRecyclerView pullToRefreshView;
    private MessageAdapter messageAdapter;
    /**
     * Parcelable passed as the "msg_info" extra; it fills the header, and its type and question
     * info configure the adapter.
     */
    private Message message;
    private View headerView;
    private SogouDraweeView portraitView;
    private ImageView iconView;
    private TextView nicknameView;
    private TextView unitTextView;
    private TextView unitNumView;
    private TextView unitView;
    private TextView contentView;
    /**
     * Paging cursor sent with each fetch. Zero asks for the first page, pull-to-refresh resets it,
     * and each successful response overwrites it with getAnchor_last.
     */
    private int lastAnchor = 0;
    private TextView titleView;

    /**
     * Key read from the "msg_key" extra and passed unchanged to every fetchMessages call.
     */
    private String mMsgKey;
    /**
     * Defaults to 0 when the "box_type" extra is absent; only 1, 2 and 3 get their own wording and
     * click targets.
     */
    private int mBoxType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_box);
        initViews();
        setListeners();

        // Both fetch callbacks hide this indicator, so it goes away whether the first request
        // succeeds or fails.
        showLoading();
        loadMessages();
    }

    private void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // The extras are read before any view work because the adapter setup and bindMessage
            // below depend on message and mBoxType.
            message = intent.getParcelableExtra("msg_info");
            mMsgKey = intent.getStringExtra("msg_key");
            mBoxType = intent.getIntExtra("box_type", 0);
        }

        Logger.log("mMsgKey=" + mMsgKey);

        titleView = (TextView) findViewById(R.id.tv_title);
        // For example, box_type 2 gives 投票盒子, while the default 0 or any value outside 1 to 3
        // gives 消息盒子.
        if (mBoxType == 1) {
            titleView.setText("观点盒子");
        } else if (mBoxType == 2) {
            titleView.setText("投票盒子");
        } else if (mBoxType == 3) {
            titleView.setText("赞盒子");
        } else {
            titleView.setText("消息盒子");
        }

        pullToRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.ptr_message_box);
        listView = pullToRefreshView.getRefreshableView();
        // Inflated against listView so its layout params resolve, but not attached (false),
        // because addHeaderView attaches it.
        headerView = LayoutInflater.from(context).inflate(R.layout.layout_message_box_header, listView, false);
        portraitView = (SogouDraweeView) headerView.findViewById(R.id.message_box_header_potrait);
        iconView = (ImageView) headerView.findViewById(R.id.message_box_header_icon);
        nicknameView = (TextView) headerView.findViewById(R.id.message_box_header_nickname);
        unitTextView = (TextView) headerView.findViewById(R.id.message_box_header_unit_text);
        unitNumView = (TextView) headerView.findViewById(R.id.message_box_header_unit_num);
        unitView = (TextView) headerView.findViewById(R.id.message_box_header_unit);
        contentView = (TextView) headerView.findViewById(R.id.message_box_header_content);
        listView.addHeaderView(headerView);

        messageAdapter = new MessageAdapter(context);
        messageAdapter.setBoxType(mBoxType);
        messageAdapter.setMessageType(message.getType());
        // Vote type is read from the question info only for vote boxes.
        if (mBoxType == 2) {
            messageAdapter.setVoteType(message.getQuestionInfo().getVoteType());
        }
        listView.setAdapter(messageAdapter);

        bindMessage(message);
    }

    private void setListeners() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pullToRefreshView.setOnRefreshListener(new PullToRefreshRecyclerView.a() {
            @Override
            public void onRefresh() {
                // Setting the cursor back to zero makes the next response replace the list instead
                // of appending to it.
                lastAnchor = 0;
                loadMessages();
            }

            @Override
            public void a(LoadingFooter view) {
                //no need to implement
            }
        });
    }

    private void loadMessages() {
        ApiClient.fetchMessages(context, mMsgKey, lastAnchor, new ResponseCallback<MsgInfo>() {
            @Override
            public void onSuccess(final MsgInfo result) {
                    // The callback is not assumed to run on the main thread, so all view and
                    // adapter work happens inside this runnable.
                    ThreadHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            pullToRefreshView.n();
                            // A null result or null data returns after the loading UI is cleared,
                            // leaving both the list and lastAnchor unchanged.
                            if (null == result || null == result.getData()) {
                                return;
                            }
                            // 更新界面
                            if (lastAnchor == 0) {
                                messageAdapter.setData(result.getData().getRelatedList());
                            } else {
                                messageAdapter.addData(result.getData().getRelatedList());
                            }
                            // Stored only after the list is updated; it becomes the anchor of the
                            // next request unless a refresh resets it first.
                            lastAnchor = result.getData().getAnchor_last();
                        }
                    });
            }

            @Override
            public void onFailure(IOException e) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        pullToRefreshView.n();
                    }
                });
            }
        });
    }

    /**
     * Does nothing for a null message. Otherwise it fills the header by box type, restyles it by
     * read state, then sets what tapping the content opens.
     */
    private void bindMessage(final Message msg) {
        if (msg != null) {
            headerView.setVisibility(View.VISIBLE);
            // Boxes 1 and 2 take the count from getNew_number and the content from the question
            // title, and differ only in wording and icon.
            if (mBoxType == 1) {
                nicknameView.setText("略懂观战君");
                iconView.setImageResource(R.drawable.message_list_icon_pk);
                unitTextView.setText("你关注的PK新增");
                unitView.setText("个观点");
                unitNumView.setText(String.valueOf(msg.getNew_number()));
                contentView.setText(msg.getQuestionInfo().getTitle());
            } else if (mBoxType == 2) {
                nicknameView.setText("略懂唱票君");
                iconView.setImageResource(R.drawable.message_list_icon_vote);
                unitTextView.setText("你关注的投票新增");
                unitView.setText("票");
                unitNumView.setText(String.valueOf(msg.getNew_number()));
                contentView.setText(msg.getQuestionInfo().getTitle());
            } else if (mBoxType == 3) {
                nicknameView.setText("略懂赞赞君");
                iconView.setImageResource(R.drawable.message_nor_like);
                unitView.setText("个赞");
                unitNumView.setText(String.valueOf(msg.getNew_number()));
                // Types 10047 and 10048 show the first answer's simple content, and 10049 shows
                // the article title. Any other type leaves unitTextView and contentView as they
                // were.
                if (msg.getType() == 10047) {
                    unitTextView.setText("你的回答新增");
                    contentView.setText(msg.getAnswerList().get(0).getSimpleContent());
                } else if (msg.getType() == 10048) {
                    unitTextView.setText("你的观点新增");
                    contentView.setText(msg.getAnswerList().get(0).getSimpleContent());
                } else if (msg.getType() == 10049) {
                    unitTextView.setText("你的文章新增");
                    contentView.setText(msg.getArticleInfo().getTitle());
                }
            }
            // A read message clears the count and unit, and replaces unitTextView with a status
            // line. For boxes 1 and 2 that line depends on whether getIs_followed is 1. Both
            // branches set the colours, grey #b2b2b2 when read and darker when unread, so neither
            // branch relies on the layout's defaults.
            if (msg.getIs_read() == 1) {
                unitView.setText("");
                unitNumView.setText("");
                if (mBoxType == 1) {
                    if (msg.getIs_followed() == 1) {
                        unitTextView.setText("正在奋力为你观战");
                    } else {
                        unitTextView.setText("你已取消关注该PK，小懂停止观战");
                    }
                } else if (mBoxType == 2) {
                    if (msg.getIs_followed() == 1) {
                        unitTextView.setText("正在奋力为你唱票");
                    } else {
                        unitTextView.setText("你已取消关注该投票，小懂停止唱票");
                    }
                } else if (mBoxType == 3) {
                    unitTextView.setText("正在奋力为你统计赞数");
                } else {
                    unitTextView.setText("正在奋力为你统计赞数");
                }
                unitTextView.setTextColor(Color.parseColor("#b2b2b2"));
                contentView.setTextColor(Color.parseColor("#b2b2b2"));
            } else {
                unitTextView.setTextColor(Color.parseColor("#626262"));
                contentView.setTextColor(ColorUtil.getColor(context, R.color.color_black2));
            }

            // Box 1 opens question detail and box 2 vote detail, both by question id. In box 3,
            // type 10047 opens the first answer, 10048 the question and 10049 the article. For
            // other box types the click builds the intent data but opens nothing.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DetailIntentData intentData = new DetailIntentData();
                    if (mBoxType == 1) {
                        intentData.setDetail_id(msg.getQuestionInfo().getId());
                        Navigator.openQuestionDetail(context, intentData);
                    } else if (mBoxType == 2) {
                        intentData.setDetail_id(msg.getQuestionInfo().getId());
                        Navigator.openVoteDetail(context, intentData);
                    } else if (mBoxType == 3) {
                        if (msg.getType() == 10047) {
                            intentData.setDetail_id(msg.getAnswerList().get(0).getId());
                            Navigator.openAnswerDetail(context, intentData);
                        } else if (msg.getType() == 10048) {
                            intentData.setDetail_id(msg.getQuestionInfo().getId());
                            Navigator.openQuestionDetail(context, intentData);
                        } else if (msg.getType() == 10049) {
                            intentData.setDetail_id(msg.getArticleInfo().getId());
                            Navigator.openArticleDetail(context, intentData);
                        }
                    }
                }
            });
        }
    }
}
