package com.evrovan.groupwenwen.core.push;

/**
 * 长连接推送下发的一条消息（JSON）。evt 为事件类型：1 开头打开消息列表，201~204、207 打开详情，
 * 205、206 打开兴趣或话题页；各 id 按事件类型给出，msgid 用于统计来源，cuid 为接收用户。
 */
public class PushMessage {
    private String evt;
    private String msgid;
    private String cuid;
    private String msg_key;
    private String question_id;
    private String answer_id;
    private String article_id;
    private String tag_id;
    private String url;

    public String getEvt() {
        return evt;
    }

    public void setEvt(String evt) {
        this.evt = evt;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getCuid() {
        return cuid;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public String getMsg_key() {
        return msg_key;
    }

    public void setMsg_key(String msg_key) {
        this.msg_key = msg_key;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
