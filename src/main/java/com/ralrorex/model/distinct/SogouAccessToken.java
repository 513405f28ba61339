package com.ralrorex.model.distinct;

/**
 * 搜狗账号登录后保存的凭证。
 */
public class SogouAccessToken {
    private String sgid;
    private String uniqname;
    private String gender;

    public String getSgid() {
        return sgid;
    }

    public void setSgid(String sgid) {
        this.sgid = sgid;
    }

    public String getUniqname() {
        return uniqname;
    }

    public void setUniqname(String uniqname) {
        this.uniqname = uniqname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
