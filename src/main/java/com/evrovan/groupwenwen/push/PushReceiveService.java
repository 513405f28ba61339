/*
 * Runs as a sticky, unbound service that starts the push manager when created. For each start
 * intent it records a usable client id, logs the push fields, and re-broadcasts them inside the
 * app as a "message RECEIVE" intent. It then hands any non-empty payload to the push manager. The
 * action branches in onStartCommand only log; forwarding and payload handling happen for every
 * non-null intent, whatever its action. The static clientId is shared with other code and mirrored
 * into the application object.
 */
package com.evrovan.groupwenwen.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.evrovan.groupwenwen.SGApplication;
import com.evrovan.groupwenwen.util.Logger;
import com.evrovan.groupwenwen.util.StorageUtil;

/**
 * 接受 push 的 action
 */
public class PushReceiveService extends Service {
    
    /**
     * Last accepted client id; it stays null until a start intent carries a non-empty id that does
     * not contain the text "null".
     */
    public static String clientId;
    
    @Override
    public void onCreate() {
        super.onCreate();
        // Push handling begins when the service is created, which the system does before
        // delivering the first onStartCommand.
        PushManager.getInstance().start();
    }

    /**
     * Copies the string extras clientid, msg, title, text, payload, url, app_id and message_id
     * into a new intent; an extra missing from the source is stored as null.
     */
    private Intent buildBroadcastIntent(Intent intent) {
        Logger.v("newIntent");
        
        String clientId = intent.getStringExtra("clientid");
        // An empty id, or one containing the text "null" such as "null" itself, is skipped, so the
        // id stored earlier is kept.
        if (!TextUtils.isEmpty(clientId) && !clientId.contains("null")) {
            PushReceiveService.clientId = clientId;
            SGApplication.getInstance().setClientId(PushReceiveService.clientId);
        }
        
        Logger.i("intent data=" + intent.toString());
        Logger.i("type=" + intent.getAction());
        Logger.i("clientid=" + intent.getStringExtra("clientid"));
        Logger.i("msg=" + intent.getStringExtra("msg"));
        Logger.i("title=" + intent.getStringExtra("title"));
        
        Logger.i("text=" + intent.getStringExtra("text"));
        Logger.i("payload=" + intent.getStringExtra("payload"));
        Logger.i("url=" + intent.getStringExtra("url"));
        
        Intent sendIntent = new Intent("com.evrovan.test.action.message.RECEIVE");
        String type = intent.getAction();
        sendIntent.putExtra("type", type);
        sendIntent.putExtra("clientid", intent.getStringExtra("clientid"));
        sendIntent.putExtra("msg", intent.getStringExtra("msg"));
        sendIntent.putExtra("title", intent.getStringExtra("title"));
        sendIntent.putExtra("text", intent.getStringExtra("text"));
        sendIntent.putExtra("payload", intent.getStringExtra("payload"));
        sendIntent.putExtra("url", intent.getStringExtra("url"));
        sendIntent.putExtra("app_id", intent.getStringExtra("app_id"));
        sendIntent.putExtra("message_id", intent.getStringExtra("message_id"));
        
        return sendIntent;
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String type = intent.getAction();
            Logger.i("PushReceiveService push action=" + type);
            if ("com.evrovan.pushservice.action.message.RECEIVE".equals(type)) {
                
                Logger.i("PushReceiveService-收到透传数据");
            } else if ("com.evrovan.pushservice.action.bind.RECEIVE".equals(type)) {
                Logger.i("PushReceiveService-接收 bind 通知");
            } else if ("com.evrovan.pushservice.action.notification.SHOW_ACK".equals(type)) {
                Logger.i("PushReceiveService-显示通知后，通知应用产生了一条通知");
                Logger.i("nid=" + intent.getIntExtra("message_key", 0));
            } else if ("com.evrovan.pushservice.action.message.CLICK".equals(type)) {
                Logger.i("PushReceiveService-接收通知点击后的通知");
            }
            
            Intent broadcastIntent = buildBroadcastIntent(intent);
            
            // Restricting the broadcast to this package keeps the forwarded push data inside the
            // app.
            broadcastIntent.setPackage(this.getPackageName());
            broadcastIntent.putExtra("type", type);
            sendBroadcast(broadcastIntent);
            
            String payLoad = intent.getStringExtra("payload");
            Logger.i("PushReceiveService-payload=" + payLoad);
            if (!TextUtils.isEmpty(payLoad)) {
                // The payload is read from the intent again; it is the same string checked just
                // above.
                PushManager.getInstance().handlePayload(intent.getStringExtra("payload"));
            }
        } else {
            Logger.i("pushmap intent == null");
        }
        Logger.i("app is running=" + StorageUtil.isAppRunning(getApplicationContext()));
        // START_STICKY asks the system to recreate the service after it is killed, which is why
        // onStartCommand can receive a null intent and handles that case.
        return START_STICKY;
    }
    
}
