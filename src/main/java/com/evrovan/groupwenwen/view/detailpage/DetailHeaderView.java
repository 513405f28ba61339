package com.evrovan.groupwenwen.view.detailpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrorex.model.distinct.NewArticle;
import com.ralrorex.model.distinct.NewQuestion;
import com.evrovan.groupwenwen.ui.activity.DetailActivity;
import com.evrovan.groupwenwen.util.TimeUtils;
import com.evrovan.groupwenwen.view.PKView;
import com.evrovan.groupwenwen.view.SGRichTextView;
import com.evrovan.groupwenwen.view.VoteView;

import java.util.Map;

/**
 * 详情页列表的头部（问题、帖子、PK、投票），由DetailHeaderFactory按类型创建。
 * Taps on the header go to the listener given with setClickListener (the detail page).
 * The page hands it the loaded item with setData (a NewArticle for articles, a NewQuestion for
 * the others) and shows it with render: title, author and time, then the content, the PK sides
 * or the vote options.
 */
public class DetailHeaderView extends LinearLayout {
    private final DetailActivity.DetailType type;
    private Object data;

    private TextView titleView;
    private TextView authorView;
    private TextView contentView;
    private SGRichTextView richContentView;
    private PKView pkView;
    private VoteView voteView;

    public DetailHeaderView(Context context, DetailActivity.DetailType type) {
        super(context);
        this.type = type;
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setTextSize(18);
        addView(titleView);
        authorView = new TextView(context);
        addView(authorView);
        // Articles carry rich content (text, pictures and videos); the question kinds plain text.
        if (type == DetailActivity.DetailType.TYPE_ARTICLE) {
            richContentView = new SGRichTextView(context);
            addView(richContentView);
        } else {
            contentView = new TextView(context);
            addView(contentView);
        }
        if (type == DetailActivity.DetailType.TYPE_PK) {
            pkView = new PKView(context);
            addView(pkView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        } else if (type == DetailActivity.DetailType.TYPE_VOTE) {
            voteView = new VoteView(context);
            addView(voteView);
        }
    }

    public DetailActivity.DetailType getType() {
        return type;
    }

    public void setClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public PKView getPkView() {
        return pkView;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Draws the item given to setData; nothing before that.
     */
    public void render() {
        if (data instanceof NewArticle) {
            NewArticle article = (NewArticle) data;
            showTitleAndAuthor(article.getTitle(), article.getAuthorInfo().getNickName(), article.getCreateTime());
            richContentView.setRichContent(article.getRichContent(), article.getVideos());
        } else if (data instanceof NewQuestion) {
            NewQuestion question = (NewQuestion) data;
            showTitleAndAuthor(question.getTitle(), question.getAuthorInfo().getNickName(), question.getCreateTime());
            contentView.setText(question.getSimpleContent());
            contentView.setVisibility(question.getSimpleContent() == null || question.getSimpleContent().isEmpty() ? GONE : VISIBLE);
            if (pkView != null) {
                // Sides are keyed 1 and 2 in viewpoints and (as bytes) in pkStat; a missing side
                // counts 0.
                Map<Integer, String> viewpoints = question.getViewpoints();
                if (viewpoints != null) {
                    pkView.setTitles(new String[]{viewpoints.get(1), viewpoints.get(2)});
                }
                Map<Byte, Integer> pkStat = question.getPkStat();
                int[] supportNums = {0, 0};
                if (pkStat != null) {
                    if (pkStat.get((byte) 1) != null) {
                        supportNums[0] = pkStat.get((byte) 1);
                    }
                    if (pkStat.get((byte) 2) != null) {
                        supportNums[1] = pkStat.get((byte) 2);
                    }
                }
                pkView.setSupportNums(supportNums);
            } else if (voteView != null && question.getViewpoints() != null) {
                // The type must be set before the data: it picks text or picture options.
                voteView.setVoteType(question.getVoteType());
                voteView.setData(question);
            }
        }
    }

    private void showTitleAndAuthor(String title, String nickname, long createTime) {
        titleView.setText(title);
        authorView.setText(nickname + "  " + TimeUtils.formatRelativeTime(createTime));
    }
}
