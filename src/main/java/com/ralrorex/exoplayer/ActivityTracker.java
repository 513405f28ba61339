package com.ralrorex.exoplayer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 记录当前处于可见状态（onStart 到 onStop 之间）的 Activity
 */
class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    // Weak keys, so a tracked activity that is never stopped is still not kept alive.
    private final Set<Activity> visibleActivities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    public boolean isActivityVisible(Activity activity) {
        return activity != null && visibleActivities.contains(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        visibleActivities.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        visibleActivities.remove(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        visibleActivities.remove(activity);
    }
}
