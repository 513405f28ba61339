package com.ralrorex.model.distinct;

import java.util.List;

/**
 * 网页设置标题栏按钮（type 1 分享，2 搜图）或回传搜图结果时的参数。
 */
public class JSOptionBridgeData {
    private int type;
    private String buttonTitle;
    private JSOptionData options;
    private List<String> searchedUrls;//搜图得到的图片地址

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public JSOptionData getOptions() {
        return options;
    }

    public void setOptions(JSOptionData options) {
        this.options = options;
    }

    public List<String> getSearchedUrls() {
        return searchedUrls;
    }

    public void setSearchedUrls(List<String> searchedUrls) {
        this.searchedUrls = searchedUrls;
    }
}
