package com.ralrorex.model.distinct;

/**
 * 接口返回的状态部分：errno 为 0 表示成功，其他值时 errmsg 是服务端给出的提示。
 * cur_timestamp 是服务端当前时间（秒），没有下发时为 null。
 */
public class Result {
    private int errno;
    private String errmsg;
    private Long cur_timestamp;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public Long getCur_timestamp() {
        return cur_timestamp;
    }

    public void setCur_timestamp(Long cur_timestamp) {
        this.cur_timestamp = cur_timestamp;
    }
}
