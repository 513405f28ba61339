/*
 * Holds the data for one feed card as public fields that other code fills in, and as a
 * BaseObservable it can notify data binding. The constructor registers each instance in
 * CardDataCache under its id. The follow flag is mirrored into FollowStateStore under topicId, and
 * reportAction sends one statistics item for the card.
 */
package com.evrovan.groupwenwen.model.layoutdata;

import android.databinding.BaseObservable;

import com.ralrorex.model.distinct.NewArticle;
import com.ralrorex.model.distinct.NewComment;
import com.ralrorex.model.distinct.NewUser;
import com.ralrorex.model.distinct.NewVideo;
import com.ralrorex.model.distinct.Thumbnail;
import com.ralrorex.model.distinct.TopicChild;
import com.ralrorex.model.distinct.TopicDataItem;
import com.evrovan.groupwenwen.deeplink.StatisticReporter;
import com.evrovan.groupwenwen.util.CardDataCache;
import com.evrovan.groupwenwen.util.FollowStateStore;

import java.util.ArrayList;
import java.util.List;

public class CommonCardData extends BaseObservable {
    private static final String TAG = "CommonCardData";

    /**
     * Each style carries a fixed integer from value(); noneList uses -1 and the others run from 1
     * to 7.
     */
    public enum Style {
        noneList(-1),
        homecard(1),//首页
        topicdetail(2),//话题详情
        topicdetail_forum(3),//话题详情贴列表
        topiccard(4),//话题列表
        articlecard(5),//文章列表
        questioncard(6),//问答列表
        discovercard(7);//发现tab
        private int value = 0;
        private Style(int value) {
            this.value = value;
        }
        public int value() {
            return this.value;
        }
    }

    public Style style;
    public boolean hasVideo;
    public TopicChild topicChild;
    public NewUser authorInfo;
    public NewComment commentInfo;
    public String id;

    public String type = "";
    public NewVideo video;
    public List<String> pics = new ArrayList();
    public List<String> thumbPics = new ArrayList();
    public List<Integer> photoTypes = new ArrayList();
    public List<String> originUrls = new ArrayList();
    public String answerContent;
    public String articleContent;
    public String textContent;
    public int commentNum;
    public int pvNum;
    //最新的一个回答信息
    public String answerUserName;
    public String questionId;
    public String questionContent;
    public String answerId;

    public String simpleContent;

    public String tagId;
    public String tagName;
    public String topicId;
    public NewArticle articleInfo = null;
    public String sourceText;//来源
    public int openType;
    public int dataType;
    public long lastUpdateTime = 0;
    public ArrayList<Thumbnail> yuntuPics;
    public TopicDataItem topicDataItem;
    public String tip1;
    public String tip2;
    public String icon;

    private boolean isFollowed;

    /**
     * putIfAbsent keeps the first card cached for an id, so a later card built with the same id is
     * not stored.
     */
    public CommonCardData(String id) {
        this.id = id;

        CardDataCache.putIfAbsent(id, this);
    }

    /**
     * Looks only at the video field, not at the public hasVideo flag, so the two can disagree.
     */
    public boolean hasVideo() {
        return video != null;
    }

    /**
     * Checks only thumbPics; a card with pics but no thumbnails reports false.
     */
    public boolean hasPics() {
        if (thumbPics != null && thumbPics.size() > 0) {
            return true;
        }
        return false;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    /**
     * Asks FollowStateStore by topicId instead of reading the local flag, so it can differ from
     * isFollowed() when the store is changed elsewhere.
     */
    public boolean getCardIsFollowed() {
        return FollowStateStore.isFocusTopic(topicId);
    }

    public static CommonCardData convertForTopic(TopicDataItem item) {
        return null;
    }

    /**
     * The store is updated before the binding notification, so views that refresh on it already
     * see the new state.
     */
    public void setFollowed(boolean followed) {
        isFollowed = followed;
        if (isFollowed) {
            FollowStateStore.addFocusTopic(topicId);
        } else {
            FollowStateStore.removeFocusTopic(topicId);
        }

        // binding id of the "followed" property
        notifyPropertyChanged(3);
    }

    /**
     * yuntuPics takes precedence whenever it is not null, even when empty. Example: yuntuPics is
     * an empty list and pics holds 3 entries, giving 0; with yuntuPics null the result is 3; with
     * both null it is 0.
     */
    public int getPhotoSize(){
        int snum = 0;
        if(yuntuPics!=null || pics != null){
            if(yuntuPics!=null){
                snum = yuntuPics.size();
            }else if(pics != null){
                snum = pics.size();
            }
        }
        return snum;
    }


    /**
     * Sends one item whose id is dataType and whose value is the card id, reported under the
     * card's tagId.
     */
    public void reportAction(String action) {
        ArrayList<StatisticReporter.ReportItem> cards = new ArrayList<StatisticReporter.ReportItem>();
        StatisticReporter.ReportItem item = new StatisticReporter.ReportItem();
        item.setItemId(dataType);
        item.setItemValue(id);
        cards.add(item);
        StatisticReporter.reportActions(action, tagId, cards);
    }

}
