/*
 * Maps a card's type to analytics action names for four events: image preview, item click, long
 * view and video view. Each method compares the type, ignoring case, with the simple class names
 * of HomeCard, TopicCard, DiscoverCard, TopicDetail and TopicForum, and the last two share one
 * action. A type matching none throws RuntimeException, which the helper's callers do not catch.
 * The report methods send the action through the card's reportAction, while getVideoAction returns
 * it.
 */
package com.evrovan.groupwenwen.model.layoutdata;

public class LayoutDataStatisticHelper {
    private final static String TAG = "LayoutDataStatistic";

    /**
     * 点击item中的图片去看大图
     */
    public static void reportOnePicClick(CommonCardData cardData) {
        if (match(cardData, HomeCard.class)) {
            cardData.reportAction("LDRecommendViewPic");
        } else if (match(cardData, TopicCard.class)) {
            cardData.reportAction("LDTopicContentViewPic");
        } else if (match(cardData, DiscoverCard.class)) {
            cardData.reportAction("LDFindViewPic");
        } else if (match(cardData, TopicDetail.class) || match(cardData, TopicForum.class)) {
            cardData.reportAction("LDTopicViewPic");
        } else {
            throw new RuntimeException("not supprt type:" + cardData.type + "!");
        }
    }

    /**
     * 点击item进入详情
     */
    public static void reportClick(CommonCardData cardData) {
        if (match(cardData, HomeCard.class)) {
            cardData.reportAction("LDRecommendClick");
        } else if (match(cardData, TopicCard.class)) {
            cardData.reportAction("LDTopicContentClick");
        } else if (match(cardData, DiscoverCard.class)) {
            cardData.reportAction("LDFindClick");
        } else if (match(cardData, TopicDetail.class) || match(cardData, TopicForum.class)) {
            cardData.reportAction("LDTopicClick");
        } else {
            throw new RuntimeException("not supprt type:" + cardData.type + "!");
        }
    }

    /**
     * Uses the same type mapping, with ViewLong actions.
     */
    public static void reportViewLong(CommonCardData cardData) {
        if (match(cardData, HomeCard.class)) {
            cardData.reportAction("LDRecommendViewLong");
        } else if (match(cardData, TopicCard.class)) {
            cardData.reportAction("LDTopicContentViewLong");
        } else if (match(cardData, DiscoverCard.class)) {
            cardData.reportAction("LDFindViewLong");
        } else if (match(cardData, TopicDetail.class) || match(cardData, TopicForum.class)) {
            cardData.reportAction("LDTopicViewLong");
        } else {
            throw new RuntimeException("not supprt type:" + cardData.type + "!");
        }
    }

    public static String getVideoAction(CommonCardData cardData) {
        String action;
        if (match(cardData, HomeCard.class)) {
            action = "LDRecommendViewVideo";
        } else if (match(cardData, TopicCard.class)) {
            action = "LDTopicContentViewVideo";
        } else if (match(cardData, DiscoverCard.class)) {
            action = "LDFindViewVideo";
        } else if (match(cardData, TopicDetail.class) || match(cardData, TopicForum.class)) {
            action = "LDTopicViewVideo";
        } else {
            throw new RuntimeException("not supprt type:" + cardData.type + "!");
        }
        return action;
    }

    /**
     * Matches against getSimpleName, so renaming one of those classes changes which type strings
     * match; a null type throws NullPointerException.
     */
    private static boolean match(CommonCardData cardData, Class name) {
        return cardData != null && cardData.type.equalsIgnoreCase(name.getSimpleName());
    }
}
