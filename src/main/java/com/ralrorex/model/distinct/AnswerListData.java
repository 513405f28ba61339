/*
 * Plain holder, not Parcelable, for one page of NewAnswer items with two time anchors and an
 * end-of-list byte flag. Values reach it only through its setters.
 */
package com.ralrorex.model.distinct;

import java.util.ArrayList;

public class AnswerListData {

    /**
     * Has no initializer, unlike the comment lists elsewhere, so it stays null until setAnswerList
     * is called and readers must null-check it.
     */
    private ArrayList<NewAnswer> answerList;
    private String slipdownAnchor;//当前搜索结果最大updatetime - 1毫秒
    private String slipupAnchor;//当前搜索结果最大updatetime + 1毫秒

    /**
     * 是否回答列表末页，取值1或0;
     * 首页传递的slipdownAnchor=当前时间， 适用于首次进入此列表，表示此时获取到的数据是此ID的回答列表最新回答；
     * 二次请求该列表传递的slipupAnchor值，用于获取一次查询后有人回答时获取的最新回答；
     * isAnswerListFinal=1，并且回答列表中有新回答时，才使用这个二次查询，此时slipupAnchor非空；
     * isAnswerListFinal=0，即原接口没任何变化；
     * 这样就可以避免不同问题下的回答列表大量数据全部获取问题。
     */
    private byte isAnswerListFinal;

    public ArrayList<NewAnswer> getAnswerList() {
        return answerList;
    }

    /**
     * Stores the caller's list object itself; no copy is made.
     */
    public void setAnswerList(ArrayList<NewAnswer> answerList) {
        this.answerList = answerList;
    }

    public String getSlipdownAnchor() {
        return slipdownAnchor;
    }

    public void setSlipdownAnchor(String slipdownAnchor) {
        this.slipdownAnchor = slipdownAnchor;
    }

    public String getSlipupAnchor() {
        return slipupAnchor;
    }

    public void setSlipupAnchor(String slipupAnchor) {
        this.slipupAnchor = slipupAnchor;
    }

    /**
     * Reads 0 until set, because a Java byte field defaults to 0.
     */
    public byte getIsAnswerListFinal() {
        return isAnswerListFinal;
    }

    public void setIsAnswerListFinal(byte isAnswerListFinal) {
        this.isAnswerListFinal = isAnswerListFinal;
    }
}
