/*
 * Collects per-tag timing samples, stores the completed ones under the "db_performance" key of
 * DraftStore, and uploads an averaged summary once a tag has enough samples. Callers either pass a
 * tag string or bind an object to a tag with bindTag and then use the ByTag variants. endTiming
 * records the draw time, but a sample is only kept when the tag's pending PerformanceData also has
 * positive request and parse times. The stored list for a tag is cleared only after the server
 * answers with errno 0.
 */
package com.evrovan.groupwenwen.core.statistics;

import com.ralrorex.util.DraftStore;
import com.ralrorex.model.distinct.BaseData;
import com.evrovan.groupwenwen.SGApplication;
import com.ralrorex.util.Logger;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PerformanceHelper {


    /**
     * Completed samples per tag. The static block loads them, and they are saved again after every
     * append and after every successful upload.
     */
    private static Map<String, ArrayList<PerformanceData>> performanceRecords = new HashMap<>();
    private static Map<String, Long> requestStartTimes = new HashMap<>();
    private static Map<String, Long> parseStartTimes = new HashMap<>();
    private static Map<String, Long> drawStartTimes = new HashMap<>();
    /**
     * Pending sample per tag; endTiming writes the draw time into it and keeps the same instance
     * here after storing it.
     */
    private static Map<String, PerformanceData> performanceData = new HashMap<>();

    /**
     * Minimum number of stored samples before a tag is uploaded. The lookup unboxes, so any tag
     * that reaches the upload check needs an entry here.
     */
    private static Map<String, Integer> uploadThresholds = new HashMap<>();
    /**
     * Lets callers time by object instead of tag string; the ByTag methods look up the tag here.
     */
    private static Map<Object,String> objectTags=new HashMap<>();

    static {
        uploadThresholds.put("LDRecommend", 5);
        uploadThresholds.put("LDInterestCircle", 5);// 圈子单页
        uploadThresholds.put("LDFind", 5);
        uploadThresholds.put("LDMine", 2);
        uploadThresholds.put("LDInterestDetail", 10);// 兴趣圈详情页
        uploadThresholds.put("LDArticleDetail", 10);
        uploadThresholds.put("LDQuestionDetail", 10);
        uploadThresholds.put("LDAnswerDetail", 10);
        uploadThresholds.put("LDPKDetail", 10);
        uploadThresholds.put("LDVoteDetail", 10);
        uploadThresholds.put("LDUserDetail", 10);
        uploadThresholds.put("LDSearch", 3);//搜索
        uploadThresholds.put("LDInterestsSquare", 3);//兴趣圈广场
        uploadThresholds.put("LDMessage", 5);//消息
        uploadThresholds.put("LDCollection", 2);//收藏夹
        uploadThresholds.put("LDAttention", 2);//关注圈子
        uploadThresholds.put("LDInterestsInfo", 1);
        // The loaded map replaces the empty one; a null result falls back to a fresh map so later
        // get and put calls have a target.
        performanceRecords = DraftStore
                .loadObject(null, "db_performance",
                        performanceRecords.getClass());
        if (performanceRecords == null) {
            performanceRecords = new HashMap<>();
        }
    }
    public static void bindTag(Object object,String tag){
        // The first binding wins; binding the same object again with another tag is ignored until
        // unbindTag removes it.
        if (!objectTags.containsKey(object)){
            objectTags.put(object,tag);
        }
    }

    public static void unbindTag(Object object){
        objectTags.remove(object);
    }
    public static void startTimingByTag(Object object){
        // An unbound object yields a null tag, which HashMap accepts as a key, so its timing is
        // kept under null.
        startTiming(objectTags.get(object));
    }
    public static void startTiming(String tag){
        drawStartTimes.put(tag,System.currentTimeMillis());
    }
    public static void endTimingByTag(Object object){
        endTiming(objectTags.get(object));
    }
    public static void endTiming(String tag){
        // Without a matching startTiming call nothing is recorded.
        if (drawStartTimes.containsKey(tag)){
            long drawDataTime = System.currentTimeMillis()-drawStartTimes.get(tag);
            PerformanceData data=performanceData.containsKey(tag)?performanceData.get(tag):new PerformanceData();
            data.setDrawDataTime(drawDataTime);
            performanceData.put(tag,data);

            // Only a sample with all three phases positive is appended to the history and can
            // trigger an upload.
            if (data.getRequestDataTime()>0&&data.getParseDataTime()>0&&data.getDrawDataTime()>0){
                if (performanceRecords != null) {
                    ArrayList<PerformanceData> tempData = new ArrayList<>();
                    if (performanceRecords.get(tag) != null) {
                        tempData = performanceRecords.get(tag);
                    }
                    tempData.add(data);
                    performanceRecords.put(tag, tempData);
                    //记录
                    DraftStore.saveObject(null, "db_performance",
                            performanceRecords);
                }
                //上报
                ArrayList<PerformanceData> tempData;
                tempData = performanceRecords.get(tag);
                int dataSize = tempData.size();
                Logger.logError("SGPerformanceHelper_" + tag + "_performance data: size=" + tempData.size());
                if (dataSize > 0) {
                    PerformanceData currentData = tempData.get(dataSize - 1);
                    Logger.logError("SGPerformanceHelper_current data:" +
                            "getRequestDataTime=" + currentData.getRequestDataTime() +
                            ";getParseDataTime=" + currentData.getParseDataTime() +
                            ";getDrawDataTime=" + currentData.getDrawDataTime() +
                            ";getBodySize=" + currentData.getBodySize());
                    // Example: LDMine has threshold 2, so its second stored sample starts an
                    // upload of both.
                    if (dataSize >= uploadThresholds.get(tag)) {
                        StringBuilder uploadData = new StringBuilder();
                        PerformanceData total = new PerformanceData();
                        uploadData.append(tag);
                        // Sums every stored sample for the tag, not just the newest one.
                        for (int i = 0; i < dataSize; i++) {
                            currentData = tempData.get(i);
                            total.setRequestDataTime(total.getRequestDataTime() + currentData.getRequestDataTime());
                            total.setParseDataTime(total.getParseDataTime() + currentData.getParseDataTime());
                            total.setDrawDataTime(total.getDrawDataTime() + currentData.getDrawDataTime());
                            total.setBodySize(total.getBodySize() + currentData.getBodySize());
                        }
                        // Times are averaged with integer division, but body size is the plain
                        // sum. Request times 101 and 100 give 100, and sizes 1000 and 3000 give
                        // 4000, yielding "LDMine_100_…_4000_android".
                        uploadData.append("_")
                                .append(total.getRequestDataTime() / dataSize).append("_")
                                .append(total.getParseDataTime() / dataSize).append("_")
                                .append(total.getDrawDataTime() / dataSize).append("_")
                                .append(total.getBodySize())
                                .append("_")
                                .append("android");
                        //执行上报
                        Logger.logError("SGPerformanceHelper_upload data=" + uploadData.toString());
                        HttpExecutor.reportStatistics(SGApplication.getInstance(),uploadData.toString(), new HttpRequestCallBack<BaseData>() {

                            @Override
                            public void onSuccess(BaseData data) {
                                // A response with a nonzero errno or no result keeps the records,
                                // so the next stored sample triggers a new upload that includes
                                // the old samples.
                                if (data != null && data.getResult() != null) {
                                    if (data.getResult().getErrno() == 0) {
                                        //上报成功情况下，清空记录
                                        performanceRecords.put(tag,new ArrayList<PerformanceData>());
                                        DraftStore.saveObject(SGApplication.getInstance(), "db_performance",
                                                performanceRecords);
                                        Logger.logError("SGPerformanceHelper_updata performance success");
                                    }
                                }
                            }

                            @Override
                            public void onError(IOException e) {
                                //上报失败情况下
                                Logger.logError("SGPerformanceHelper_updata performance failed");
                            }
                        });
                    }
                }
            }
        }
    }

}
