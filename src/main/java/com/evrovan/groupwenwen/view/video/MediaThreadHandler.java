/*
 * Runs posted work on one shared background thread with its own Looper. The holder class creates
 * that thread the first time getInstance is called. Delayed posts are tagged with a label so
 * removeCallbacks can cancel them by that label.
 */
package com.evrovan.groupwenwen.view.video;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

public class MediaThreadHandler {
    private Handler handler;

    private static class SingletonHolder {
        private static final MediaThreadHandler INSTANCE = new MediaThreadHandler();
    }

    public static MediaThreadHandler getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private MediaThreadHandler(){
        HandlerThread thread = new HandlerThread("MediaHandlerThread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void post(Runnable r){
        if (r != null) handler.post(r);
    }

    public void postDelayed(Runnable r, int delayMillis, String label) {
        // The label goes into message.obj, which removeCallbacksAndMessages matches against; a
        // null label passed there removes every pending callback and message on this thread. The
        // due time uses uptimeMillis, so time spent in deep sleep does not count toward the delay.
        Message message = Message.obtain(handler, r);
        message.obj = label;
        handler.sendMessageAtTime(message, SystemClock.uptimeMillis() + delayMillis);
    }

    public void removeCallbacks(String label) {
        handler.removeCallbacksAndMessages(label);
    }
}
