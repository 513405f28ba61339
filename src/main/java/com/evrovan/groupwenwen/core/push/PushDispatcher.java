/*
 * Routes parsed push payloads to listeners keyed by event code and opens the matching screen.
 * start() builds a fixed list of codes and subscribes one listener per code. handleRawMessage
 * parses JSON into PushMessage, and dispatch calls every subscription whose key equals the event.
 * Each listener posts its work through ThreadUtil. If the app is not running, it launches the app
 * and waits 2 seconds first. It then opens the message list for codes starting with "1", a detail
 * page for 201–204 and 207, or an interest or topic page for 205 and 206.
 */
package com.evrovan.groupwenwen.core.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ralrorex.model.distinct.DetailIntentData;
import com.ralrorex.util.Logger;
import com.ralrorex.util.NetworkUtils;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.SGApplication;
import com.evrovan.groupwenwen.ui.activity.AnswerDetailActivity;
import com.evrovan.groupwenwen.ui.activity.DetailActivity;
import com.evrovan.groupwenwen.ui.activity.InterestActivity;
import com.evrovan.groupwenwen.ui.activity.MessageDetailActivityWithTab;
import com.evrovan.groupwenwen.ui.activity.TopicActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Deprecated
public class PushDispatcher {
    /**
     * The singleton is created lazily in getInstance with double-checked locking on the class.
     */
    private static PushDispatcher instance;

    /**
     * Rebuilt on each registerTopics call. The codes are strings because dispatch compares them
     * against String.valueOf(evt).
     */
    private List<String> messageTypes = null;

    /**
     * Keyed by target, so subscribing again with the same target replaces the old entry.
     * registerTopics uses each code as its own target, so repeated start() calls replace listeners
     * instead of duplicating them.
     */
    private Map<Object, Subscription> subscriptions = new HashMap<Object, Subscription>();

    private Context context;

    /**
     * Holds the application context, which outlives any activity. Starting activities from it
     * needs FLAG_ACTIVITY_NEW_TASK, which each open method adds.
     */
    private PushDispatcher() {
        this.context = SGApplication.getInstance().getApplicationContext();
    }

    public static PushDispatcher getInstance() {
        if (instance == null) {
            synchronized (PushDispatcher.class) {
                if (instance == null) {
                    instance = new PushDispatcher();
                }
            }
        }
        return instance;
    }

    public void start() {
        registerTopics();
    }

    public void registerTopics() {
        if (messageTypes != null) {
            messageTypes.clear();
            messageTypes = null;
        }
        messageTypes = new ArrayList<String>();
        messageTypes.add("101");
        messageTypes.add("102");
        messageTypes.add("103");
        messageTypes.add("105");
        messageTypes.add("106");
        messageTypes.add("107");
        messageTypes.add("108");
        messageTypes.add("109");
        messageTypes.add("110");
        messageTypes.add("111");
        messageTypes.add("112");
        messageTypes.add("113");
        messageTypes.add("114");
        messageTypes.add("115");
        messageTypes.add("116");
        messageTypes.add("117");
        messageTypes.add("118");
        messageTypes.add("201");
        messageTypes.add("202");
        messageTypes.add("203");
        messageTypes.add("204");
        messageTypes.add("207");
        messageTypes.add("205");
        messageTypes.add("206");
        // A payload whose evt is not in this list finds no listener registered by this method.
        for (String messageType : messageTypes) {
            subscribe(messageType, messageType, new PushListener() {

                @Override
                public void onMessage(final PushMessage message) {
                    // evt is captured as final so that both nested Runnables can read it.
                    final String evt = message.getEvt();
                    Logger.logError("Receive Push Message:=" + message.getEvt());
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            // When the app is not running, its launch intent is started first.
                            // Routing is then deferred by 2000 ms so that the target screen is
                            // opened after the launch.
                            if (!NetworkUtils.isAppRunning(SGApplication.getInstance())) {           //判断应用是否存在，若不存在，先启动应用
                                Intent launchIntent = SGApplication.getInstance().getPackageManager().getLaunchIntentForPackage(NetworkUtils.getPackageName(SGApplication.getInstance()));
                                launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                                SGApplication.getInstance().startActivity(launchIntent);

                                // 启动应用后延迟执行打开逻辑
                                ThreadUtil.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //打开消息列表
                                        if (evt.startsWith("1")) {
                                            openMessageList(message);
                                            //打开相关页面
                                        } else if (evt.equals("201") || evt.equals("203")
                                                || evt.equals("202") || evt.equals("204")
                                                || evt.equals("207")) {
                                            openDetailPage(evt, message);
                                        } else if (evt.equals("205") || evt.equals("206")) {
                                            openInterestOrTopicPage(evt, message);
                                        }
                                    }
                                }, 2000L);
                            } else {
                                //打开消息列表
                                if (evt.startsWith("1")) {
                                    openMessageList(message);
                                    //打开相关页面
                                } else if (evt.equals("201") || evt.equals("203")
                                        || evt.equals("202") || evt.equals("204")
                                        || evt.equals("207")) {
                                    openDetailPage(evt, message);
                                } else if (evt.equals("205") || evt.equals("206")) {
                                    openInterestOrTopicPage(evt, message);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    //打开消息列表逻辑
    private void openMessageList(PushMessage pushMessage) {
        Intent intent = new Intent(context, MessageDetailActivityWithTab.class);
        intent.putExtra("msg_key", pushMessage.getMsg_key());
        String evt = pushMessage.getEvt();
        // evt must be numeric here, because parseInt throws on any other text. Codes 108–110
        // select tab 1; 112–115 or 102 select tab 2; all other codes select tab 0. For example,
        // 109 gives 1, 102 gives 2, and 111 gives 0.
        int type = Integer.parseInt(evt);
        Logger.logError("msg type=" + type);
        int msgPageIndex = 0;
        if (type >= 108 && type <= 110) {
            msgPageIndex = 1;
        } else if (type >= 112 && type <= 115 || type == 102) {
            msgPageIndex = 2;
        }
        intent.putExtra("msg_cur_page", msgPageIndex);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        Logger.logError("startMsgListPage type=" + type + ",msgPageIndex=" + msgPageIndex);
    }

    //打开详情页逻辑
    private void openDetailPage(String evt, PushMessage pushMessage) {
        Intent intent = null;
        // 201, 203, 204 and 207 open DetailActivity with the DetailType ordinal and an id; 204 and
        // 207 both take question_id. 202 uses AnswerDetailActivity's factory, and the same
        // detail_data extra is still attached to it.
        DetailIntentData detailIntentData = new DetailIntentData();
        if (evt.equals("201")) {   //打开问题详情页
            intent = new Intent(context, DetailActivity.class);
            detailIntentData.setDetail_type(DetailActivity.DetailType.TYPE_QUESTION.ordinal());
            detailIntentData.setDetail_id(String.valueOf(pushMessage.getQuestion_id()));
        } else if (evt.equals("202")) {   //打开回答详情页
            intent = AnswerDetailActivity.createIntent(context, String.valueOf(pushMessage.getAnswer_id()), false, null, true);
        } else if (evt.equals("203")) {    //打开文章详情页
            intent = new Intent(context, DetailActivity.class);
            detailIntentData.setDetail_type(DetailActivity.DetailType.TYPE_ARTICLE.ordinal());
            detailIntentData.setDetail_id(String.valueOf(pushMessage.getArticle_id()));
        } else if (evt.equals("204")) {    //打开pk
            intent = new Intent(context, DetailActivity.class);
            detailIntentData.setDetail_type(DetailActivity.DetailType.TYPE_PK.ordinal());
            detailIntentData.setDetail_id(String.valueOf(pushMessage.getQuestion_id()));
        } else if (evt.equals("207")) {    //打开投票
            intent = new Intent(context, DetailActivity.class);
            detailIntentData.setDetail_type(DetailActivity.DetailType.TYPE_VOTE.ordinal());
            detailIntentData.setDetail_id(String.valueOf(pushMessage.getQuestion_id()));
        }

        if (null != intent) {
            // The source tag has the form "push.<evt>.<msgid>"; evt 203 with msgid 55 gives
            // "push.203.55".
            detailIntentData.set_src("push." + evt + "." + pushMessage.getMsgid());
            intent.putExtra("detail_data", detailIntentData);
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    //打开兴趣或者话题页面
    private void openInterestOrTopicPage(String evt, PushMessage pushMessage) {
        Intent intent = null;
        // 205 opens InterestActivity with the tag id as "cid"; 206 opens TopicActivity with the
        // url. Any other code leaves intent null, and nothing is started.
        if (evt.equals("205")) {//兴趣
            intent = new Intent(context, InterestActivity.class);
            intent.putExtra("cid", String.valueOf(pushMessage.getTag_id()));
        } else if (evt.equals("206")) { //话题
            intent = new Intent(context, TopicActivity.class);
            intent.putExtra("url", String.valueOf(pushMessage.getUrl()));
        }
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * target is the map key that identifies the subscriber; key is the event code that dispatch
     * matches.
     */
    public void subscribe(Object target, String key, PushListener listener) {
        Subscription subscription = new Subscription();
        subscription.setKey(key);
        subscription.setListener(listener);
        subscriptions.put(target, subscription);
    }

    public void unsubscribe(Object target) {
        subscriptions.remove(target);
    }

    public interface PushListener {
        public void onMessage(PushMessage message);
    }

    /**
     * Runs on the caller's thread and walks every subscription, so several targets that share one
     * key all receive the message.
     */
    public void dispatch(String type, PushMessage message) {
        Iterator iterator = subscriptions.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Subscription subscription = (Subscription) entry.getValue();
            if (type.equals(subscription.getKey())) {
                PushDispatcher.PushListener listener = subscription.getListener();
                listener.onMessage(message);
            }
        }
    }

    /**
     * Gson returns null for an empty payload, and that case returns without dispatching. Malformed
     * JSON is caught and logged. String.valueOf lets evt match the string keys whatever its field
     * type.
     */
    public void handleRawMessage(String payload) {
        try {
            PushMessage message = new Gson().fromJson(payload, PushMessage.class);
            if (null == message) {
                return;
            }
            if (null != message.getCuid()) {
                dispatch(String.valueOf(message.getEvt()), message);
            } else {
                dispatch(String.valueOf(message.getEvt()), message);
            }
        } catch (JsonParseException e) {
            Logger.logError("Json data erro");
            e.printStackTrace();
        }

    }


    /**
     * Clears every notification this app has posted, through NotificationManager.cancelAll.
     */
    public static void cancelAllNotifications() {
        NotificationManager mNotiManager = (NotificationManager)
                SGApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

        mNotiManager.cancelAll();
    }
}
