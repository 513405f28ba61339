/*
 * Holds three int push switches and is Serializable, which lets ProfileData carry it through a
 * Parcel with writeSerializable.
 */
package com.evrovan.groupwenwen.model;

import java.io.Serializable;

public class PushSetting implements Serializable {

    private int receive_push; // 是否接收推送
    /**
     * Defaults apply only to newly constructed objects: new_answer starts at 0, rec_answer at 1,
     * and receive_push at 0.
     */
    private int new_answer = 0; // 我关注的题目有新回答推送，0为不会推送，1为推送，2本身没这个字段，需要进行判断
    private int rec_answer = 1; // 自己的回答被推荐推送，0为不会推送，1为推送

    /**
     * Getters
     */
    public int getNew_answer() {
        return new_answer;
    }

    public int getRec_answer() {
        return rec_answer;
    }

    /**
     * Setters
     */
    public void setNew_answer(int new_answer) {
        this.new_answer = new_answer;
    }

    public void setRec_answer(int rec_answer) {
        this.rec_answer = rec_answer;
    }

    public int getReceive_push() {
        return receive_push;
    }

    public void setReceive_push(int receive_push) {
        this.receive_push = receive_push;
    }
}
