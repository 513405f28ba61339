/*
 * A service that receives push intents and logs the known actions. It forwards a copy of the fixed
 * extras to receivers inside this app and passes any payload to PushDispatcher. onCreate starts
 * the dispatcher, so its listeners are registered before onStartCommand hands over a payload. A
 * non-empty client id that does not contain "null" is stored in the static clientId and uploaded
 * through UserManager.
 */
package com.evrovan.groupwenwen.core.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.ralrorex.util.Logger;
import com.ralrorex.util.NetworkUtils;
import com.evrovan.groupwenwen.core.account.UserManager;

public class PushReceiveService extends Service {

    /**
     * Static and shared across the process; it is assigned only in createReceiveIntent.
     */
    public static String clientId;

    @Override
    public void onCreate() {
        super.onCreate();
        PushDispatcher.getInstance().start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system restarts a START_STICKY service with a null intent, and in that case only the
        // running check below is logged.
        if (intent != null) {
            String action = intent.getAction();
            Logger.logDebug("PushReceiveService push action=" + action);
            if ("com.evrovan.pushservice.action.message.RECEIVE".equals(action)) {
                Logger.logDebug("PushReceiveService-收到透传数据");
            } else if ("com.evrovan.pushservice.action.bind.RECEIVE".equals(action)) {
                Logger.logDebug("PushReceiveService-接收 bind 通知");
            } else if ("com.evrovan.pushservice.action.notification.SHOW_ACK".equals(action)) {
                Logger.logDebug("PushReceiveService-显示通知后，通知应用产生了一条通知");
                Logger.logDebug("nid=" + intent.getIntExtra("message_key", 0));
            } else if ("com.evrovan.pushservice.action.message.CLICK".equals(action)) {
                Logger.logDebug("PushReceiveService-接收通知点击后的通知");
            }

            // 转发给应用内的接收者
            Intent newIntent = createReceiveIntent(intent);
            // Limits the forwarded broadcast to this app's package.
            newIntent.setPackage(getPackageName());
            newIntent.putExtra("type", action);
            sendBroadcast(newIntent);

            String payload = intent.getStringExtra("payload");
            Logger.logDebug("PushReceiveService-payload=" + payload);
            // An empty or missing payload is skipped, so the dispatcher only sees non-empty JSON
            // text.
            if (!TextUtils.isEmpty(payload)) {
                PushDispatcher.getInstance().handleRawMessage(intent.getStringExtra("payload"));
            }
        } else {
            Logger.logDebug("pushmap intent == null");
        }

        boolean isRunning = NetworkUtils.isAppRunning(getApplicationContext());
        Logger.logDebug("app is running=" + isRunning);
        // START_STICKY asks the system to recreate the service after it is killed, without
        // redelivering the last intent.
        return START_STICKY;
    }

    /**
     * 记录clientid并生成转发用的广播
     */
    private Intent createReceiveIntent(Intent intent) {
        Logger.logError("newIntent");
        String clientId = intent.getStringExtra("clientid");
        // Ids that are empty or contain "null" are ignored, so they never overwrite the stored
        // clientId or get uploaded.
        if (!TextUtils.isEmpty(clientId) && !clientId.contains("null")) {
            PushReceiveService.clientId = clientId;
            UserManager.getInstance().uploadPushClientId(clientId, getApplicationContext());
        }
        Logger.logDebug("intent data=" + intent.toString());
        Logger.logDebug("type=" + intent.getAction());
        Logger.logDebug("clientid=" + intent.getStringExtra("clientid"));
        Logger.logDebug("msg=" + intent.getStringExtra("msg"));
        Logger.logDebug("title=" + intent.getStringExtra("title"));
        Logger.logDebug("text=" + intent.getStringExtra("text"));
        Logger.logDebug("payload=" + intent.getStringExtra("payload"));
        Logger.logDebug("url=" + intent.getStringExtra("url"));
        // Copies a fixed set of extras by name; any extra that is absent is put in as null.
        Intent newIntent = new Intent("com.evrovan.test.action.message.RECEIVE");
        newIntent.putExtra("type", intent.getAction());
        newIntent.putExtra("clientid", intent.getStringExtra("clientid"));
        newIntent.putExtra("msg", intent.getStringExtra("msg"));
        newIntent.putExtra("title", intent.getStringExtra("title"));
        newIntent.putExtra("text", intent.getStringExtra("text"));
        newIntent.putExtra("payload", intent.getStringExtra("payload"));
        newIntent.putExtra("url", intent.getStringExtra("url"));
        newIntent.putExtra("app_id", intent.getStringExtra("app_id"));
        newIntent.putExtra("message_id", intent.getStringExtra("message_id"));
        return newIntent;
    }
}
