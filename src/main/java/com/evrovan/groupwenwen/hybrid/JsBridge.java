package com.evrovan.groupwenwen.hybrid;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ralrorex.util.Logger;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsBridge {

    private static Map<String, HashMap<String, Method>> methodCache = new HashMap<String,HashMap<String, Method>>();

    /**
     * The first registration for a name wins: a later call with the same name is ignored even if
     * it passes a different class. If scanning throws, the trace is printed and the name stays
     * unregistered.
     */
    public static void register(String className, Class clazz) {

        if (!methodCache.containsKey(className)) {
            try {
                methodCache.put(className, scanMethods(clazz));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Methods are keyed by name alone, so overloads share one key and only the last one returned
     * by getDeclaredMethods is kept.
     */
    private static HashMap<String, Method> scanMethods(Class clazz)
            throws Exception {
        HashMap<String, Method> methodMap = new HashMap<String, Method>();

        for(Method method : clazz.getDeclaredMethods()) {
            // The modifiers must equal exactly public plus static, so a method that is also final
            // or synchronized is skipped.
            if(method.getModifiers()!=(Modifier.STATIC + Modifier.PUBLIC)){
                continue;
            }
            String methodName = method.getName();
            if (methodName == null) {
                continue;
            }
            Class[] types = method.getParameterTypes();
            if (types != null && types.length == 3 && types[0]==WebView.class&&types[1]==JSONObject.class
                    &&types[2]==JsCallback.class){
                methodMap.put(methodName, method);
            }
            methodMap.put(methodName, method);
        }
        return methodMap;
    }

    public static String handleUrl(WebView view,String url){
        String className = "";
        String methodName = "";
        String param = "{}";
        String callBackPort = "";

        if (!TextUtils.isEmpty(url) && url.startsWith("luedong://")) {
            Uri uri = Uri.parse(url);
            className = uri.getHost();
            // 没有参数时保留 "{}"
            if (uri.getQuery() != null) {
                param = uri.getQuery();
            }
            String array[] = url.split("#");
            if(array !=null && array.length>0){
                callBackPort = array[array.length-1];
            }
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                // Every slash is removed, so a path "/a/b" becomes the method name "ab".
                methodName = path.replace("/", "");
            }

            Logger.logError("luedong scheme:="+url);
            Logger.logError("luedong scheme parse:className="
                    +className+",param="+param
                    +",port="+callBackPort+",methodname="+methodName);
        }

        if(methodCache.containsKey(className)){
            HashMap<String, Method> methods = methodCache.get(className);
            if(methods!=null && methods.size()>0 ){
                if (methods.containsKey(methodName)) {
                    Method method = methods.get(methodName);

                    if (method != null) {
                        // The JSONObject is built inside the try, so a query that is not valid
                        // JSON prints a trace and the method is never called; exceptions thrown by
                        // the handler are swallowed the same way.
                        try {
                            method.invoke(null, view, new JSONObject(param),new JsCallback(view, callBackPort));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }

        return null;
    }

    /**
     * A null view is ignored. On API 19 and above the script runs through evaluateJavascript;
     * below that, loadUrl needs the "javascript:" prefix that JsCallback puts on the string.
     */
    public static void callJavascript(WebView webview, String js) {
        if (webview != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // android 4.4
                webview.evaluateJavascript(js, null);
                Logger.logError("callJavascript:evaluateJavascript");
            } else {
                Logger.logError("callJavascript:loadUrl");
                webview.loadUrl(js);
            }
        }
    }

}
