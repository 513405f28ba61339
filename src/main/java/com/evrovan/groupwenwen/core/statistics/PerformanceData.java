package com.evrovan.groupwenwen.core.statistics;

import java.io.Serializable;

/**
 * 一个页面一次加载的耗时（毫秒）：请求、解析、绘制，以及返回内容的字节数。
 * 记录会经 DraftStore.saveObject 存到本地，所以可序列化。
 */
public class PerformanceData implements Serializable {
    private static final long serialVersionUID = 1L;

    private long requestDataTime;
    private long parseDataTime;
    private long drawDataTime;
    private long bodySize;

    public long getRequestDataTime() {
        return requestDataTime;
    }

    public void setRequestDataTime(long requestDataTime) {
        this.requestDataTime = requestDataTime;
    }

    public long getParseDataTime() {
        return parseDataTime;
    }

    public void setParseDataTime(long parseDataTime) {
        this.parseDataTime = parseDataTime;
    }

    public long getDrawDataTime() {
        return drawDataTime;
    }

    public void setDrawDataTime(long drawDataTime) {
        this.drawDataTime = drawDataTime;
    }

    public long getBodySize() {
        return bodySize;
    }

    public void setBodySize(long bodySize) {
        this.bodySize = bodySize;
    }
}
