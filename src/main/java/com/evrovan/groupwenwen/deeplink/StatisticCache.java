package com.evrovan.groupwenwen.deeplink;

import android.content.Context;
import android.text.TextUtils;

import com.ralrorex.model.distinct.StatisticData;
import com.ralrorex.util.DeviceUtil;
import com.ralrorex.util.DraftStore;
import com.ralrorex.util.Logger;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.SGApplication;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpClient;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.core.http.RequestParams;
import com.evrovan.groupwenwen.ui.activity.MainTabActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-user page timing kept in memory: startTimes maps a class simple name to its start time, and
 * statisticsMap maps uid to (class name to accumulated data).
 */
public class StatisticCache {

    public static Map<String, Long> startTimes = new HashMap<>();
    public static Map<String, Map<String, StatisticData>> statisticsMap = new HashMap<String, Map<String, StatisticData>>();


    /**
     * Logs everything as one line, "uid|mainTime:type|time|isGood-type|time|isGood" per user, with
     * users joined by ";". For example, one user with MainTabActivity at 1200 and one other page
     * at 500 gives "u1|1200:<type>|500|<isGood>". MainTabActivity's time is written right after
     * the uid and left out of the page list.
     */
    public static void dumpStatistics(){
        StringBuffer buff = new StringBuffer();
        if(statisticsMap!=null){
            int keyIndex = 0;
            for(Map.Entry<String,Map<String, StatisticData>> entry :statisticsMap.entrySet()){
                String uid = entry.getKey();
                if(keyIndex == 0){
                    buff.append(uid+"|");
                }
                else {
                    buff.append(";"+uid+"|");
                }
                keyIndex++;
                Map<String, StatisticData> statisticData = entry.getValue();
                StatisticData activityData = statisticData.get(MainTabActivity.class.getSimpleName());
                if(activityData!=null){
                    buff.append(activityData.getTime());
                }

                if (statisticData !=null){
                    int valueIndex = 0;
                    for (Map.Entry<String,StatisticData> value :statisticData.entrySet()){
                        String key = value.getKey();
                        StatisticData tmpData = value.getValue();
                        if (key.equals("MainTabActivity")){

                        }
                        else {
                            StatisticData data = statisticData.get(key);

                            if (data != null){
                                // ":" comes before a user's first page entry and "-" separates the
                                // rest. valueIndex counts only entries actually written.
                                if(valueIndex==0){
                                    buff.append(":");
                                }
                                else {
                                    buff.append("-");
                                }
                                buff.append(data.getType());
                                buff.append("|").append(data.getTime());
                                buff.append("|").append(data.getIsGood());
                                valueIndex++;
                            }else {
                                Logger.logError(key+" StatisticData=null");
                            }
                        }
                    }
                }
            }
            Logger.logError("statistics data="+buff.toString());
        }
        else {
            Logger.logError("mapData=null");
        }
    }



    /**
     * Guests, and logged-in users with an empty uid, are keyed by the device IMEI instead.
     */
    public static String getCurrentUid(){
        String uid = UserManager.getInstance().getUid();
        if (UserManager.getInstance().isGuest()||TextUtils.isEmpty(uid)){
            uid = DeviceUtil.getImei(SGApplication.getInstance());
        }
        return uid;
    }

    /**
     * 以类名记录页面开始计时
     */
    public static void startTiming(Object obj){
        // Keys by simple class name, so two classes with the same simple name share one timer.
        Logger.logError("classname="+obj.getClass().getSimpleName());
        StatisticCache.recordStartTime(obj.getClass().getSimpleName());
    }

    /**
     * 记录访问开始时间
     */
    public static void recordStartTime(String key){
        // A later call for the same key overwrites the earlier start time.
        startTimes.put(key,System.currentTimeMillis());
    }

    /**
     * 记录该页面访问时长
     */
    public synchronized static void addStatistic(Object obj, StatisticData data){
        String className = obj.getClass().getSimpleName();
        addStatistic(className,data);
    }

    /**
     * Does nothing unless recordStartTime ran for this class. Elapsed time is added to any time
     * already stored for this uid and class, so a stored 3000 ms plus 2000 ms elapsed stores 5000
     * ms. The passed data object replaces the stored one and carries the summed time.
     */
    public synchronized static void addStatistic(String className, StatisticData data){
        if(startTimes.containsKey(className)){
            long startTime = startTimes.get(className);
            long costTime = System.currentTimeMillis()-startTime;
            Logger.logError("timestamp="+costTime);
            String uid = StatisticCache.getCurrentUid();
            Map<String, StatisticData> statisticData = statisticsMap.get(uid);
            if(statisticData!=null){
                Logger.logError("userMap!=null");
                if(statisticData.containsKey(className)){
                    Logger.logError("userMap containsKey "+className);
                    data.setTime(costTime+statisticData.get(className).getTime());
                }else{
                    Logger.logError("userMap not containsKey "+className);
                    data.setTime(costTime);
                }
            }else{
                Logger.logError("userMap=null");
                statisticData = new HashMap<String,StatisticData>();
                data.setTime(costTime);
            }

            statisticData.put(className,data);
            Logger.logError("uid="+uid+",className="+className+",type="+data.getType());
            statisticsMap.put(uid,statisticData);
            StatisticCache.dumpStatistics();
        }
    }

    /**
     * 在后台保存统计数据
     */
    public static void uploadStatistics(){
        ThreadUtil.execute(new Runnable() {
            public void run() {
                // Persisted under the key "sg_luedong_stat" on a background thread, so the caller
                // does not wait for the save.
                DraftStore.save(SGApplication.getInstance(),"sg_luedong_stat",statisticsMap);
            }
        });
    }

    public static void playVideo(Context context , String id , String videoUrl , HttpRequestCallBack callback){
        RequestParams params = new RequestParams();
        // A null id or videoUrl leaves that parameter out of the request.
        if (id != null){
            params.put("article_id",id);
        }
        if (videoUrl != null){
            params.put("video_url",videoUrl);
        }
        HttpClient.getInstance().postWithCookie(context,"/article/playvideo",params,callback);
    }
}
