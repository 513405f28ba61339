package com.ralrorex.model.distinct;

import java.util.List;

/**
 * 新版本信息：版本号、下载地址、更新说明，以及是否强制更新。
 */
public class UpgradeData {
    private String version;
    private String url;
    private List<String> changeLog;
    private boolean force;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getChangeLog() {
        return changeLog;
    }

    public void setChangeLog(List<String> changeLog) {
        this.changeLog = changeLog;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
