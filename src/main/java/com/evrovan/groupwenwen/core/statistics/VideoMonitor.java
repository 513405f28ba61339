/*
 * Holds three start/end timestamp pairs for video playback in one shared instance. report turns
 * them into capped durations, uploads them with the group id as one statistics string, and then
 * zeroes all pairs. reportEvent is a separate static helper that sends an action to
 * StatisticReporter, with an item only when a value is given.
 */
package com.evrovan.groupwenwen.core.statistics;

import android.text.TextUtils;
import android.util.Log;

import com.ralrorex.model.distinct.BaseData;
import com.evrovan.groupwenwen.SGApplication;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.deeplink.StatisticReporter;

import java.io.IOException;

public class VideoMonitor {

    /**
     * Timestamps are set by callers in whatever unit they use. appendDuration caps a pair's
     * difference at 30000, and zero means the pair was not started.
     */
    private long firstStart;
    private long firstEnd;
    private long secondStart;
    private long secondEnd;
    private long thirdStart;
    private long thirdEnd;


    private VideoMonitor() {
    }

    public static VideoMonitor getInstance() {
        // The holder class creates the instance on first use of getInstance, through class
        // initialisation.
        return SingletonHolder.INSTANCE;
    }

    public void setFirstStart(long firstStart) {
        this.firstStart = firstStart;
    }

    public void setFirstEnd(long firstEnd) {
        this.firstEnd = firstEnd;
    }

    public void setSecondStart(long secondStart) {
        this.secondStart = secondStart;
    }

    public void setSecondEnd(long secondEnd) {
        this.secondEnd = secondEnd;
    }

    public void setThirdStart(long thirdStart) {
        this.thirdStart = thirdStart;
    }

    public void setThirdEnd(long thirdEnd) {
        this.thirdEnd = thirdEnd;
    }

    public void resetFirstPair(){
        firstStart = firstEnd = 0;
    }

    public void resetSecondPair(){
        secondStart = secondEnd = 0;
    }

    public void resetThirdPair(){
        thirdStart = thirdEnd = 0;
    }

    public void resetAll() {
        resetFirstPair();
        resetSecondPair();
        resetThirdPair();
    }

    /**
     * Builds "LDVideoMonitor_d1_d2_d3_groupId_android" from the three pair durations.
     */
    public void report(String groupId) {
        StringBuilder sb = new StringBuilder();
        sb.append("LDVideoMonitor_");
        appendDuration(firstStart, firstEnd, sb);
        sb.append("_");
        appendDuration(secondStart, secondEnd, sb);
        sb.append("_");
        appendDuration(thirdStart, thirdEnd, sb);
        sb.append("_");
        sb.append(groupId);
        sb.append("_android");
        Log.e("Player.Performance", "reportVideoStatics[" + groupId + "]: ================================ ");
        Log.e("Player.Performance", "upload:" + sb.toString());
        // Neither callback acts on the result, so a failed upload is not retried.
        HttpExecutor.reportStatistics(SGApplication.getInstance(),sb.toString(), new HttpRequestCallBack<BaseData>() {

            @Override
            public void onSuccess(BaseData data) {

            }

            @Override
            public void onError(IOException e) {
            }
        });
        // The pairs are reset right after sending, without waiting for the response; the string
        // already holds their values.
        resetAll();
    }

    // 时长上限 30 秒，未开始计 0
    private void appendDuration(long start, long end, StringBuilder sb) {
        // A negative span gives 0, and an unset start also gives 0. For example, start 1000 and
        // end 45000 give 30000. The end<start test runs first, so start 5000 with end 0 also gives
        // 0.
        if (end < start) {
            end = start;
        } else if (start == 0) {
            end = 0;
        } else if (end - start > 30000) {
            end = start + 30000;
        }
        sb.append(end - start);
    }

    public static void reportEvent(int itemId, String itemValue, String fromPageId, String actionId) {
        // A null or empty value sends the action without an item.
        if (!TextUtils.isEmpty(itemValue)) {
            StatisticReporter.ReportItem playItem = new StatisticReporter.ReportItem();
            playItem.setItemId(itemId);
            playItem.setItemValue(itemValue);
            StatisticReporter.reportAction(actionId, fromPageId, playItem);
        } else {
            StatisticReporter.reportAction(actionId, fromPageId);
        }
    }

    static class SingletonHolder {
        private static VideoMonitor INSTANCE = new VideoMonitor();
    }
}
