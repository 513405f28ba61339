package com.ralrorex.model.distinct;

/**
 * 检查升级的返回。result 里的 cur_timestamp 是服务端当前时间。
 */
public class UpgradeInfo extends BaseData {
    private UpgradeData data;

    public UpgradeData getData() {
        return data;
    }

    public void setData(UpgradeData data) {
        this.data = data;
    }
}
