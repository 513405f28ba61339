package com.ralrorex.model.distinct;

/**
 * 兴趣签到的返回。
 */
public class SiginCategoryResponse extends BaseData {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * 签到后的连续签到天数。
     */
    public static class Data {
        private int continuous_sign_days;

        public int getContinuous_sign_days() {
            return continuous_sign_days;
        }

        public void setContinuous_sign_days(int continuous_sign_days) {
            this.continuous_sign_days = continuous_sign_days;
        }
    }
}
