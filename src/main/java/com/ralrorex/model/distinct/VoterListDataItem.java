package com.ralrorex.model.distinct;

import java.util.List;

/**
 * 投票结果里的一个选项：观点、投票人数和投票用户。
 */
public class VoterListDataItem {
    private String viewpoint;
    private int voter_total;
    private List<NewUser> voters;

    public String getViewpoint() {
        return viewpoint;
    }

    public void setViewpoint(String viewpoint) {
        this.viewpoint = viewpoint;
    }

    public int getVoter_total() {
        return voter_total;
    }

    public void setVoter_total(int voter_total) {
        this.voter_total = voter_total;
    }

    public List<NewUser> getVoters() {
        return voters;
    }

    public void setVoters(List<NewUser> voters) {
        this.voters = voters;
    }
}
