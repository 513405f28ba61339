package com.ralrorex.model.mix;

import java.util.List;

/**
 * 修改用户资料时要提交的内容：昵称、签名和头像图片文件路径，空的项不提交。
 */
public class ModifyUserInfo {
    private String nickname;
    private String shortIntro;
    private List<String> image_file;//头像图片文件路径

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getShortIntro() {
        return shortIntro;
    }

    public void setShortIntro(String shortIntro) {
        this.shortIntro = shortIntro;
    }

    public List<String> getImage_file() {
        return image_file;
    }

    public void setImage_file(List<String> image_file) {
        this.image_file = image_file;
    }
}
