/*
 * Measures request, parse and draw phases per tag and stores each complete sample under the
 * "db_performance" key of DraftStore. Once a tag has enough samples, it uploads an averaged
 * summary through the API service. init must run first to load saved records and set upload
 * thresholds. A cycle runs startRequest/endRequest, startParse/endParse, then startDraw/endDraw;
 * endRequest creates the sample and the later ends fill it in. Every method only submits its work
 * to ThreadPool's executor, so the shared maps are changed on pool threads.
 */
package com.evrovan.groupwenwen.core.statistics;

import android.content.Context;

import com.ralrorex.util.DraftStore;
import com.ralrorex.util.Logger;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.network.ApiClient;
import com.ralrorex.util.thread.ThreadPool;
import com.evrovan.groupwenwen.SGApplication;
import com.evrovan.groupwenwen.core.BaseObserver;

import java.util.ArrayList;
import java.util.HashMap;

public class PerformanceManager {

    /**
     * Completed samples per tag, rewritten to storage after each append and after each successful
     * upload.
     */
    private static HashMap<String, ArrayList<PerformanceData>> performanceRecords = new HashMap<>();
    private static HashMap<String, Long> requestStartTimes = new HashMap<>();
    private static HashMap<String, Long> parseStartTimes = new HashMap<>();
    private static HashMap<String, Long> drawStartTimes = new HashMap<>();
    /**
     * Pending sample per tag for the cycle in progress; startRequest empties it for every tag.
     */
    private static HashMap<String, PerformanceData> performanceData = new HashMap<>();

    private static HashMap<String, Integer> uploadThresholds = new HashMap<>();

    // 上报阈值
    public static void init(Context context) {
        // Only these two tags have thresholds; endDraw unboxes the threshold, so a tag completing
        // all three phases must appear here.
        uploadThresholds.put("LDRecommend", 5);
        uploadThresholds.put("LDUserDetail", 3);

        // A null load result is replaced by an empty map so later gets and puts have a target.
        performanceRecords = DraftStore
                .loadObject(context, "db_performance",
                        performanceRecords.getClass());
        if (performanceRecords == null) {
            performanceRecords = new HashMap<String, ArrayList<PerformanceData>>();
        }
    }

    //////////////////////////////////
    // 记录
    //////////////////////////////////
    public static void startRequest(final String tag) {
        // The start time is taken when the task runs on the pool, not when startRequest is called.
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Clearing every tag's pending data means a new request drops any half-finished
                // cycle, including those of other tags.
                performanceData.clear();
                requestStartTimes.put(tag, System.currentTimeMillis());
            }
        });

    }

    public static void endRequest(final String tag, final long bodySize) {
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (requestStartTimes.containsKey(tag)) {
                    long requestDataTime = System.currentTimeMillis() - requestStartTimes.get(tag);
                    // A fresh object replaces any earlier pending sample for the tag, so parse and
                    // draw times must come after endRequest.
                    PerformanceData data = new PerformanceData();
                    data.setRequestDataTime(requestDataTime);
                    data.setBodySize(bodySize);
                    performanceData.put(tag, data);
                    // Clears start times of all tags, not only this one; a second endRequest
                    // without a new startRequest does nothing.
                    requestStartTimes.clear();
                }
            }
        });

    }

    public static void startParse(final String tag) {
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                parseStartTimes.put(tag, System.currentTimeMillis());
            }
        });
    }

    public static void endParse(final String tag) {
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (parseStartTimes.containsKey(tag)) {
                    long parseDataTime = System.currentTimeMillis()
                            - parseStartTimes.get(tag);
                    PerformanceData data;
                    // Reuses the sample created by endRequest so its request time and body size
                    // are kept alongside the parse time.
                    if (performanceData.containsKey(tag)) {
                        data = performanceData.get(tag);
                    } else {
                        data = new PerformanceData();
                    }
                    data.setParseDataTime(parseDataTime);
                    performanceData.put(tag, data);
                    parseStartTimes.clear();
                }
            }
        });
    }

    public static void startDraw(final String tag) {
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                drawStartTimes.put(tag, System.currentTimeMillis());
            }
        });
    }

    public static void endDraw(final String tag) {
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (drawStartTimes.containsKey(tag)) {
                    long drawDataTime = System.currentTimeMillis() - drawStartTimes.get(tag);
                    PerformanceData data;
                    if (performanceData.containsKey(tag)) {
                        data = performanceData.get(tag);
                    } else {
                        data = new PerformanceData();
                    }
                    data.setDrawDataTime(drawDataTime);
                    performanceData.put(tag, data);
                    drawStartTimes.clear();

                    // A phase that took under one millisecond, or never ran, leaves a zero and the
                    // sample is not recorded.
                    if (data.getRequestDataTime() > 0 && data.getParseDataTime() > 0
                            && data.getDrawDataTime() > 0) {
                        //记录
                        ArrayList<PerformanceData> tempData = performanceRecords.get(tag);
                        if (tempData == null) {
                            tempData = new ArrayList<>();
                        }
                        tempData.add(data);
                        performanceRecords.put(tag, tempData);
                        DraftStore.saveObject(SGApplication.getInstance(), "db_performance",
                                performanceRecords);

                        //上报
                        int dataSize = tempData.size();
                        Logger.logError("SGPerformanceManager_" + tag + "_performance data: size=" + tempData.size());
                        if (dataSize > 0) {
                            PerformanceData currentData = tempData.get(dataSize - 1);
                            Logger.logError("SGPerformanceManager_current data:" +
                                    "getRequestDataTime=" + currentData.getRequestDataTime() +
                                    ";getParseDataTime=" + currentData.getParseDataTime() +
                                    ";getDrawDataTime=" + currentData.getDrawDataTime() +
                                    ";getBodySize=" + currentData.getBodySize());
                            // Example: LDUserDetail has threshold 3, so its third stored sample
                            // triggers an upload of all three.
                            if (dataSize >= uploadThresholds.get(tag)) {
                                StringBuilder uploadData = new StringBuilder();
                                PerformanceData total = new PerformanceData();
                                uploadData.append(tag);
                                for (int i = 0; i < dataSize; i++) {
                                    currentData = tempData.get(i);
                                    total.setRequestDataTime(total.getRequestDataTime() + currentData.getRequestDataTime());
                                    total.setParseDataTime(total.getParseDataTime() + currentData.getParseDataTime());
                                    total.setDrawDataTime(total.getDrawDataTime() + currentData.getDrawDataTime());
                                    total.setBodySize(total.getBodySize() + currentData.getBodySize());
                                }
                                // Times are averaged with integer division and body size is
                                // summed. Draw times of 10, 20 and 31 give 20, and sizes of 100
                                // each give 300.
                                uploadData.append("_")
                                        .append(total.getRequestDataTime() / dataSize).append("_")
                                        .append(total.getParseDataTime() / dataSize).append("_")
                                        .append(total.getDrawDataTime() / dataSize).append("_")
                                        .append(total.getBodySize())
                                        .append("_")
                                        .append("android");
                                //执行上报
                                Logger.logError("SGPerformanceManager_upload data=" + uploadData.toString());
                                // The upload is asynchronous; further samples may be appended
                                // before the result arrives.
                                ApiClient.getInstance().getApiService().uploadStatis(uploadData.toString()).subscribe(new BaseObserver<BaseData>(SGApplication.getInstance()) {

                                    @Override
                                    public void onSuccess(BaseData baseData) {
                                        //上报成功情况下，清空记录
                                        performanceRecords.put(tag, new ArrayList<PerformanceData>());
                                        DraftStore.saveObject(SGApplication.getInstance(), "db_performance",
                                                performanceRecords);
                                        Logger.logError("SGPerformanceManager_updata performance success");
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        //上报失败情况下
                                    }

                                    @Override
                                    public void onApiError(int errno, String errmsg) {

                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

}
