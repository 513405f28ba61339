/*
 * Renders a question's vote options as a vertical stack, either as text rows with percentage bars
 * or as a two-column photo grid. setVoteType must be called before setData. setData reads the
 * question's total voter count, the per-option vote counts keyed from 1 and the current user's
 * votes, turns counts into percentages and rebuilds the children for the chosen type. Taps reach
 * the shared OnItemClickListener with a zero-based option index, except that guests tapping a text
 * row are sent to the login dialog. Each build logs an analytics page event.
 */
package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrorex.model.distinct.NewQuestion;
import com.ralrorex.model.distinct.VotePhotoItem;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.ui.adapter.VotePhotoAdapter3;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.FullyGridLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VoteView extends LinearLayout {

    private Context context;
    private List<VoteViewTextItem> textItems;
    /**
     * Raw vote counts per option, with index i holding option id i + 1, before computePercents
     * scales them.
     */
    private int[] percents;
    /**
     * The denominator for every percentage is the number of voters, not the number of votes, so in
     * a multi-choice vote the percentages can add up to more than 100.
     */
    private int totalUserNum;
    /**
     * Read only in setData; values other than 1 or 2 build nothing and log no event.
     */
    private int voteType = 1;
    private RecyclerView photoList;
    private VotePhotoAdapter3 photoAdapter;
    private ArrayList<VotePhotoItem> photoItems;
    private List<String> voteItemPics;
    private NewQuestion question;

    private OnItemClickListener onItemClickListener;

    /**
     *
     * @param voteType 1:文本投票   2：图文投票
     */
    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    public VoteView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public VoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public VoteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public List<String> getVoteItemPics() {
        return voteItemPics;
    }


    /**
     * The option maps are read by keys 1 through their size, so options must be numbered
     * contiguously from 1.
     */
    public void setData(NewQuestion question ) {
        this.question = question;
        totalUserNum = this.question.getAllUserNum();
        if(voteType == 1){
            buildTextItems(this.question.getCurUserVote(), this.question.getViewpoints(), this.question.getVoteStat());
            MobclickAgent.onEvent(context, "txtvote_pv");
        }else if(voteType == 2){
            buildPhotoItems(this.question .getIsCurUserVote(),this.question.getCurUserVote(), this.question.getViewpoints(), this.question.getVoteStat());
            MobclickAgent.onEvent(context, "picvote_pv");
        }
    }

    private void buildTextItems(List<Integer> curUserVote, Map<Integer, String> options, Map<Integer, Integer> voteStat) {
        // Clears every child, including a photo grid left by an earlier build.
        removeAllViews();
        textItems = new ArrayList<VoteViewTextItem>();

        percents = new int[options.size()];
        final int[]optionIds = new int[options.size()];
        boolean voteStatUnempty =  (voteStat!=null && voteStat.size() > 0);
        for (int i = 0; i < percents.length; i++) {
            int num = 0;
            if (voteStatUnempty) {
                // Option ids are 1-based while the arrays are 0-based, hence i + 1.
                num = voteStat.get(i + 1);
            }
            optionIds[i] = i + 1;
            percents[i] = num;
        }
        int[] itemPercents = computePercents(percents);
        for (int i = 0; i < percents.length; i++) {
            VoteViewTextItem textItem = new VoteViewTextItem(context);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = DisplayUtil.dpToPx(context, 6);
            addView(textItem, params);
            textItems.add(textItem);
            // Once the user has voted for any option, every row switches to the voted look and
            // shows its percentage.
            if (curUserVote!=null && curUserVote.size() > 0) {
                textItem.setCurUserVoted(true);
            } else {
                textItem.setCurUserVoted(false);
            }

            final int position = i;
            textItem.setTitleAndPercent(isVoted(i + 1,curUserVote), options.get(i + 1), itemPercents[i]);
            // The listener field is read at tap time, so a listener set after setData still works
            // for text rows.
            textItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserManager.getInstance().isGuest()) {
                        LoginDialogActivity.start(context);
                    } else {
                        if(onItemClickListener!=null) {
                            onItemClickListener.onItemClick(v, position);

                            MobclickAgent.onEvent(context, "txtvote_vote_click");
                        }
                    }
                }
            });
        }
    }

    private void buildPhotoItems(int curUserVoted, List<Integer> curUserVoteIds, Map<Integer, String> options, Map<Integer, Integer> voteStat) {
        // Only the previous grid is removed; text rows from an earlier text build stay in place.
        removeView(photoList);
        photoList = new RecyclerView(context);
        addView(photoList);

        photoItems = new ArrayList<VotePhotoItem>();
        voteItemPics = new ArrayList<String>();
        percents = new int[options.size()];
        boolean voteStatUnEmpty = (voteStat != null && voteStat.size() > 0);
        for (int i = 0; i < percents.length; i++) {
            int num = 0;
            if (voteStatUnEmpty) {
                num = voteStat.get(i + 1);
            }
            percents[i] = num;
        }
        int[] itemPercents = computePercents(percents);
        for (int i = 0; i < options.size(); i++) {
            VotePhotoItem item = new VotePhotoItem();
            // Each image URL is the option string with "/0" appended; the same string is also
            // collected in voteItemPics.
            item.setUrl(options.get(i + 1) + "/0");
            item.setPercent(itemPercents[i]);
            item.setVoted(isVoted(i + 1,curUserVoteIds));
            photoItems.add(item);

            voteItemPics.add(options.get(i + 1) + "/0");
        }
        photoList.setHasFixedSize(true);
        photoList.setLayoutManager(new FullyGridLayoutManager(context, 2));
        photoList.addItemDecoration(new TwoColumnSpacingDecoration(DisplayUtil.dpToPx(context, 3)));

        // Half of the screen width minus 30 dp; e.g. a 1080 px screen at 3x density gives (1080 -
        // 90) / 2 = 495 px per cell.
        int contentWid = (int) ((DisplayUtil.getScreenWidth(context) - DisplayUtil.dpToPx(context, 10 * 3)) / 2.0f);

        photoAdapter = new VotePhotoAdapter3(photoItems,contentWid);

        // Percentages appear only for a signed-in user whose voted count is positive.
        if (curUserVoted >0 && !UserManager.getInstance().isGuest()) {
            photoAdapter.setShowPercent(true);
        } else {
            photoAdapter.setShowPercent(false);
        }

        // The listener is handed over at build time, so it must be set before setData to reach the
        // photo grid.
        photoAdapter.setVoteListener(onItemClickListener);

        photoList.setAdapter(photoAdapter);
    }

    // 将各选项票数换算为占总投票人数的百分比
    private int[] computePercents(int[] percents){
        int[] newPercents = new int[percents.length];
        if(totalUserNum >0)
            for(int i=0; i<percents.length; i++)
                newPercents[i] = percents[i]*100 / totalUserNum;

        return newPercents;
    }

    /**
     * Matches a 1-based option id against the user's chosen ids; a null or empty list means not
     * voted.
     */
    private static boolean isVoted(int item, List<Integer> curUserVote) {
        boolean voted = false;
        if (curUserVote == null) {
            return voted;
        }
        for (int i = 0; i < curUserVote.size(); i++) {
            // Each Integer in the list is unboxed, so the comparison is by value.
            if (item == curUserVote.get(i)) {
                voted = true;
                break;
            }
        }
        return voted;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
