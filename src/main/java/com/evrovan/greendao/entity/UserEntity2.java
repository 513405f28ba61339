package com.evrovan.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 本地保存的登录用户信息（表 userinfo）
 */
@Entity(nameInDb = "userinfo")
public class UserEntity2 {
    @Id(autoincrement = true)
    private Long id;
    private String uid;
    private String ldkey;
    private String avatarUrl;
    private String headUrl;
    private String todayQuestionNum;
    private String todayArticleNum;
    private String expertTagNum;
    private String todayVoteNum;
    private int isBindPhone;

    public UserEntity2(Long id, String uid, String ldkey, String avatarUrl, String headUrl,
            String todayQuestionNum, String todayArticleNum, String expertTagNum, String todayVoteNum,
            int isBindPhone) {
        this.id = id;
        this.uid = uid;
        this.ldkey = ldkey;
        this.avatarUrl = avatarUrl;
        this.headUrl = headUrl;
        this.todayQuestionNum = todayQuestionNum;
        this.todayArticleNum = todayArticleNum;
        this.expertTagNum = expertTagNum;
        this.todayVoteNum = todayVoteNum;
        this.isBindPhone = isBindPhone;
    }

    public UserEntity2() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLdkey() {
        return this.ldkey;
    }

    public void setLdkey(String ldkey) {
        this.ldkey = ldkey;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getHeadUrl() {
        return this.headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getTodayQuestionNum() {
        return this.todayQuestionNum;
    }

    public void setTodayQuestionNum(String todayQuestionNum) {
        this.todayQuestionNum = todayQuestionNum;
    }

    public String getTodayArticleNum() {
        return this.todayArticleNum;
    }

    public void setTodayArticleNum(String todayArticleNum) {
        this.todayArticleNum = todayArticleNum;
    }

    public String getExpertTagNum() {
        return this.expertTagNum;
    }

    public void setExpertTagNum(String expertTagNum) {
        this.expertTagNum = expertTagNum;
    }

    public String getTodayVoteNum() {
        return this.todayVoteNum;
    }

    public void setTodayVoteNum(String todayVoteNum) {
        this.todayVoteNum = todayVoteNum;
    }

    public int getIsBindPhone() {
        return this.isBindPhone;
    }

    public void setIsBindPhone(int isBindPhone) {
        this.isBindPhone = isBindPhone;
    }
}
