package com.evrovan.groupwenwen.deeplink;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ralrorex.model.distinct.WebLaunchData;
import com.ralrorex.util.Logger;

import java.util.concurrent.ConcurrentLinkedQueue;

public class WebLaunchQueue {
    private static WebLaunchQueue instance = null;
    public static WebLaunchQueue getInstance() {
        if (instance == null) {
            synchronized (WebLaunchQueue.class) {
                if (instance == null) {
                    instance = new WebLaunchQueue();
                }
            }
        }
        return instance;
    }
    /**
     * Thread-safe FIFO of raw JSON strings. Parsing waits until nextLaunchData.
     */
    ConcurrentLinkedQueue<String> pending = new ConcurrentLinkedQueue<>();
    public void enqueue(String launchDataJson){
        pending.add(launchDataJson);
    }

    /**
     * Removes the head entry before parsing, so an entry that fails to parse is dropped, not
     * retried. Returns null when the queue is empty or parsing fails.
     */
    public WebLaunchData nextLaunchData(){
        String mWebLaunchData=  pending.poll();
        Logger.logError("getWebLaunchData mWebLaunchData="+mWebLaunchData);
        WebLaunchData webLaunchData = null;
        if (mWebLaunchData!=null){
            try{
                Gson gson = new Gson();
                webLaunchData = gson.fromJson(mWebLaunchData,WebLaunchData.class);
            }
            catch(JsonParseException e){
                Logger.logError("getWebLaunchData Json Parse JsonParseException="+e.getMessage());
            }
            catch(Exception e){
                Logger.logError("getWebLaunchData Json Parse Exception="+e.getMessage());
            }
            if(webLaunchData==null){
                Logger.logError("webLaunchData=null");
            }
            else {
                Logger.logError("webLaunchData!=null");
            }
        }
        return webLaunchData;
    }
}
