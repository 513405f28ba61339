package com.evrovan.groupwenwen;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.evrovan.groupwenwen.core.db.DaoManager;
import com.evrovan.groupwenwen.core.statistics.PerformanceManager;
import com.evrovan.groupwenwen.deeplink.StatisticReporter;
import com.evrovan.groupwenwen.ui.activity.LoginActivity;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.ralrorex.network.ApiClient;
import com.ralrorex.network.ApiHost;
import com.ralrorex.util.DeviceUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the app-wide instance, the live activities and the device info used in request headers.
 * The initialisers run in onCreate, before any activity or the push service can start.
 */
public class SGApplication extends Application {

    private static SGApplication instance;

    private final List<Activity> activities = new ArrayList<>();
    private IWXAPI iwxapi;
    private PhoneDevice phoneDevice;

    public static SGApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        phoneDevice = new PhoneDevice(this);
        DisplayUtil.init(this);
        ApiHost.initBaseUrl();
        ApiClient.getInstance().init(this);
        DaoManager.initDatabase(this);
        PerformanceManager.init(this);
        StatisticReporter.init(this);
        Fresco.initialize(this);
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        iwxapi.registerApp("YOUR_WX_APP_ID");
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The newest open screen that is not finishing, or null when there is none.
     */
    public Activity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return null;
    }

    /**
     * Closes every open screen, then opens the login screen. isRestart is set on an expired login
     * (errno 110400), and the login screen then says the login has expired.
     */
    public void gotoLogin(boolean isRestart) {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("isShowToast", isRestart);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public IWXAPI getIwxapi() {
        return iwxapi;
    }

    public PhoneDevice getPhoneDevice() {
        return phoneDevice;
    }

    /**
     * Device values sent with every request.
     */
    public static class PhoneDevice {
        private final Context context;

        PhoneDevice(Context context) {
            this.context = context;
        }

        public String getIMEI() {
            return DeviceUtil.getImei(context);
        }

        public String getIMSI() {
            return DeviceUtil.getImsi(context);
        }

        public String getDeviceName() {
            return DeviceUtil.getDeviceModel();
        }

        public String getOS() {
            return DeviceUtil.getOsVersion();
        }
    }
}
