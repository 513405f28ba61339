/*
 * Shares text, images, music, video or web pages to Weibo through the Weibo SDK, from one
 * process-wide instance. share checks a WeiboShareObject against rules that depend on its share
 * type, builds a WeiboMultiMessage, keeps it as a pending request in a field, logs a start event
 * and launches an assist activity. sendAppRequest and sendWapRequest later send that stored
 * request; the wap path also adds auth info, a stored token and a WapRequestListener. callback
 * turns a numeric result type into a logged outcome and reports it to the listener saved by the
 * most recent share call.
 */
package com.evrovan.passportsdk.share.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.utils.Utility;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.activity.SogouWBAssistActivity;
import com.evrovan.passportsdk.log.LogManager;
import com.evrovan.passportsdk.auth.AuthStorage;
import com.evrovan.passportsdk.auth.WapRequestListener;
import com.evrovan.passportsdk.share.entity.AppidObject;
import com.evrovan.passportsdk.share.entity.BaseShareObject;
import com.evrovan.passportsdk.share.entity.WeiboShareObject;
import com.evrovan.passportsdk.util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All share state lives in instance fields: shareType, the listener and the pending request. A
 * second share call therefore overwrites what an earlier, unfinished one stored.
 */
public class WeiboShareManager implements IShareManager {

    /**
     * Lazily created by getInstance and never reset here, so the AppidObject passed on the first
     * call decides the app id, redirect URL and scope for the life of the process.
     */
    public static WeiboShareManager sWeiboShareManager;
    /**
     * Static and assigned in the constructor. isSupportClientShare, sendAppRequest and
     * sendWapRequest all use it.
     */
    public static IWeiboShareAPI mWeiboShareAPI;
    private Context context;
    private String appId;
    private String redirectUrl;
    private String scope;
    private AuthInfo authInfo;
    /**
     * Saved by share and read by callback, so results always go to the listener of the latest
     * share call that got past the network check.
     */
    private IResponseUIListener listener;
    /**
     * Copied from the share object at the start of validation. logShareStatus reads it to pick its
     * event key.
     */
    private ShareType shareType;
    /**
     * Built only when share passes every check; both send methods read it.
     */
    private SendMultiMessageToWeiboRequest multiMessageRequest;

    /**
     * Static accessor that lets other classes reach the context held by a given manager instance.
     */
    public static Context getContext(WeiboShareManager weiboManager) {
        return weiboManager.context;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. After that, later
     * context and appidObj arguments are ignored.
     */
    public static synchronized IShareManager getInstance(Context context, AppidObject appidObj) {
        if (sWeiboShareManager == null) {
            sWeiboShareManager = new WeiboShareManager(context, appidObj);
        }
        return sWeiboShareManager;
    }

    private WeiboShareManager(Context context, AppidObject appidObj) {
        this.context = context;
        appId = appidObj.appid;
        redirectUrl = appidObj.redirectUrl;
        scope = appidObj.scope;
        // Creates the SDK share API for this app id and registers the app right away, so the API
        // is ready before any share or send call.
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this.context, appId);
        mWeiboShareAPI.registerApp();
        // Built here, but sendWapRequest builds a new AuthInfo from the same fields before each
        // send.
        authInfo = new AuthInfo(this.context, appId, redirectUrl, scope);
    }

    @Override
    public void share(BaseShareObject object, IResponseUIListener listener) {
        // Checked first, before the listener is stored, so on a network failure the listener from
        // any earlier share stays in place for callback.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            listener.onFail(PassportConstant.ERR_CODE_NO_NETWORK, "网络不可用");
            return;
        }
        this.listener = listener;
        // The cast throws ClassCastException unless the caller passes a WeiboShareObject.
        WeiboShareObject weiboShareObject = (WeiboShareObject) object;
        // The activity is needed later to launch the assist activity, so the share fails early
        // without it.
        if (weiboShareObject.activity == null) {
            listener.onFail(PassportConstant.ERR_CODE_WB_PARAM_ERR, "BaseShareObject中activity不能为空");
            return;
        }
        WeiboMultiMessage multiMessage = new WeiboMultiMessage();
        shareType = weiboShareObject.shareType;
        // Text shares need non-empty text and carry only a TextObject. Image and media fields are
        // ignored here.
        if (weiboShareObject.shareType == ShareType.SHARE_TO_WEIBO_TYPE_TEXT) {
            if (TextUtils.isEmpty(weiboShareObject.text)) {
                this.listener.onFail(PassportConstant.ERR_CODE_WB_PARAM_ERR, "文本不能为空");
                return;
            }
            multiMessage.textObject = buildTextObject(weiboShareObject);
        } else if (weiboShareObject.shareType == ShareType.SHARE_TO_WEIBO_TYPE_IMAGE) {
            // For image shares, text is optional only when the installed client passes the support
            // check. Otherwise missing text fails the share. The bitmap is always required.
            if (!TextUtils.isEmpty(weiboShareObject.text)) {
                multiMessage.textObject = buildTextObject(weiboShareObject);
            } else {
                if (!isSupportClientShare()) {
                    this.listener.onFail(PassportConstant.ERR_CODE_WB_PARAM_ERR, "文本不能为空");
                    return;
                }
            }
            if (weiboShareObject.imageBmp == null) {
                this.listener.onFail(PassportConstant.ERR_CODE_WB_PARAM_ERR, "图片不能为空");
                return;
            }
            multiMessage.imageObject = buildImageObject(weiboShareObject);
        } else {
            // Music, video and web page shares attach text and image only when they are present. A
            // validation failure below discards the whole message, because nothing is stored
            // before the return.
            if (!TextUtils.isEmpty(weiboShareObject.text)) {
                multiMessage.textObject = buildTextObject(weiboShareObject);
            }
            if (weiboShareObject.imageBmp != null) {
                multiMessage.imageObject = buildImageObject(weiboShareObject);
            }
            // Title is only null-checked, so an empty title passes here but is not copied onto the
            // media object further down.
            if (weiboShareObject.title == null) {
                this.listener.onFail(PassportConstant.ERR_CODE_WB_PARAM_ERR, "标题不能为空");
                return;
            }
            // Description must be neither null nor empty, and the thumbnail must be present.
            if (weiboShareObject.description == null || weiboShareObject.description.equals("")) {
                this.listener.onFail(PassportConstant.ERR_CODE_WB_PARAM_ERR, "描述不能为空");
                return;
            }
            if (weiboShareObject.thumbBmp == null) {
                this.listener.onFail(PassportConstant.ERR_CODE_WB_PARAM_ERR, "缩略图不能为空");
                return;
            }
            // The concrete media class is chosen by shareType. Each branch requires its own URL,
            // which becomes the media object's actionUrl.
            BaseMediaObject mediaObject = null;
            if (weiboShareObject.shareType == ShareType.SHARE_TO_WEIBO_TYPE_MUSIC) {
                mediaObject = new MusicObject();
                if (TextUtils.isEmpty(weiboShareObject.musicUrl)) {
                    this.listener.onFail(PassportConstant.ERR_CODE_WB_PARAM_ERR, "音乐地址不能为空");
                    return;
                } else {
                    // dataUrl, dataHdUrl and defaultText are copied only when non-empty, so unset
                    // fields keep the SDK object's defaults.
                    mediaObject.actionUrl = weiboShareObject.musicUrl;
                    if (!TextUtils.isEmpty(weiboShareObject.dataUrl)) {
                        ((MusicObject) mediaObject).dataUrl = weiboShareObject.dataUrl;
                    }
                    if (!TextUtils.isEmpty(weiboShareObject.dataHdUrl)) {
                        ((MusicObject) mediaObject).dataHdUrl = weiboShareObject.dataHdUrl;
                    }
                    // Only a positive duration is copied. For example, 0 or -5 leaves the
                    // MusicObject's default duration in place.
                    if (weiboShareObject.duration > 0) {
                        ((MusicObject) mediaObject).duration = weiboShareObject.duration;
                    }
                    if (!TextUtils.isEmpty(weiboShareObject.defaultText)) {
                        ((MusicObject) mediaObject).defaultText = weiboShareObject.defaultText;

                    }
                }
            } else if (weiboShareObject.shareType == ShareType.SHARE_TO_WEIBO_TYPE_VIDEO) {
                mediaObject = new VideoObject();
                if (TextUtils.isEmpty(weiboShareObject.videoUrl)) {
                    this.listener.onFail(PassportConstant.ERR_CODE_WB_PARAM_ERR, "视频地址不能为空");
                    return;
                } else {
                    mediaObject.actionUrl = weiboShareObject.videoUrl;
                    if (!TextUtils.isEmpty(weiboShareObject.dataUrl)) {
                        ((VideoObject) mediaObject).dataUrl = weiboShareObject.dataUrl;
                    }
                    if (!TextUtils.isEmpty(weiboShareObject.dataHdUrl)) {
                        ((VideoObject) mediaObject).dataHdUrl = weiboShareObject.dataHdUrl;
                    }
                    if (weiboShareObject.duration > 0) {
                        ((VideoObject) mediaObject).duration = weiboShareObject.duration;
                    }
                    if (!TextUtils.isEmpty(weiboShareObject.defaultText)) {
                        ((VideoObject) mediaObject).defaultText = weiboShareObject.defaultText;

                    }
                }
            } else if (weiboShareObject.shareType == ShareType.SHARE_TO_WEIBO_TYPE_WEBPAGE) {
                mediaObject = new WebpageObject();
                if (TextUtils.isEmpty(weiboShareObject.webpageUrl)) {
                    this.listener.onFail(PassportConstant.ERR_CODE_WB_PARAM_ERR, "网页地址不能为空");
                    return;
                } else {
                    mediaObject.actionUrl = weiboShareObject.webpageUrl;
                }
            }
            // Each share gets a new GUID as the media identifier, even when the same share object
            // is sent twice.
            mediaObject.identify = Utility.generateGUID();
            if (!TextUtils.isEmpty(weiboShareObject.title)) {
                mediaObject.title = weiboShareObject.title;
            }
            if (!TextUtils.isEmpty(weiboShareObject.description)) {
                mediaObject.description = weiboShareObject.description;
            }
            if (weiboShareObject.thumbBmp != null) {
                mediaObject.setThumbImage(weiboShareObject.thumbBmp);
            }
            // Text, image and media parts can all sit in one message. For example, a video share
            // with text and a bitmap carries all three parts.
            multiMessage.mediaObject = mediaObject;
            if (multiMessage.mediaObject == null) {
                return;
            }
        }
        // Reached only after every check for the chosen type passed. The request is stored in a
        // field instead of being sent here, so a later call to one of the send methods can use it.
        multiMessageRequest = new SendMultiMessageToWeiboRequest();
        // The transaction id is the current time in milliseconds as a decimal string.
        multiMessageRequest.transaction = String.valueOf(System.currentTimeMillis());
        multiMessageRequest.multiMessage = multiMessage;
        // Logged after shareType has been set for this share, so the start key matches the type
        // being shared.
        logShareStatus(ShareRet.SHARE_START, null, null);
        // Explicit intent started from the caller's activity. share returns here without waiting,
        // and the outcome arrives later through callback.
        weiboShareObject.activity.startActivity(new Intent(weiboShareObject.activity, SogouWBAssistActivity.class));
    }


    @Override
    public void releaseResource() {
    }

    /**
     * Compares the installed client's reported support level with a fixed threshold. share uses it
     * to decide whether image text is optional, and logShareStatus uses it to choose between app
     * and wap keys.
     */
    public boolean isSupportClientShare() {
        return mWeiboShareAPI.getWeiboAppSupportAPI() >= 10351;//是否支持微博版本
    }

    /**
     * Sends whatever request share last stored, so it should follow a successful share call.
     */
    public void sendAppRequest(Activity activity) {
        mWeiboShareAPI.sendRequest(activity, multiMessageRequest);
    }

    /**
     * Does nothing until share has stored a request.
     */
    public void sendWapRequest(Activity activity) {
        if (multiMessageRequest != null) {
            // A null or empty stored token becomes an empty string before it is passed to the SDK.
            String token = AuthStorage.getInstance(context).getToken();
            if (TextUtils.isEmpty(token)) {
                token = "";
            }
            // Rebuilt from the app id, redirect URL and scope saved by the constructor, and
            // assigned back to the field.
            authInfo = new AuthInfo(context, appId, redirectUrl, scope);
            mWeiboShareAPI.sendRequest(activity, multiMessageRequest, authInfo, token, new WapRequestListener(this));

        }
    }


    /**
     * Wraps the share text unchanged; callers check for emptiness where the share type needs it.
     */
    private static TextObject buildTextObject(WeiboShareObject weiboShareObject) {
        TextObject textObject = new TextObject();
        textObject.text = weiboShareObject.text;
        return textObject;
    }

    /**
     * Hands the bitmap to the SDK image object; share has already checked that it is present.
     */
    private static ImageObject buildImageObject(WeiboShareObject weiboShareObject) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(weiboShareObject.imageBmp);
        return imageObject;
    }


    /**
     * Type codes are 0 for success, 1 for cancel and 2 for failure. Any other value is ignored:
     * nothing is logged and the listener is not called.
     */
    public void callback(int type, String data) {
        switch (type) {
            case 0:
                // Success logs first, then reports a JSON object whose "ret" holds the
                // share-success code. If put throws, the trace is printed and the object is still
                // passed on.
                logShareStatus(ShareRet.SHARE_SUCEE, null, null);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ret", PassportConstant.ERR_CODE_USER_SHARE_SUCC);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listener.onSuccess(jsonObject);
                break;
            case 1:
                logShareStatus(ShareRet.SHARE_CANCEL, null, null);
                listener.onFail(PassportConstant.ERR_CODE_USER_SHARE_CANCEL, "用户取消");
                break;
            case 2:
                // The type itself becomes the error code, so the listener's onFail always receives
                // 2 with the raw data string. For example, data "x" on an image share through the
                // app path logs "share_wb_app_image_fail.2.x".
                logShareStatus(ShareRet.SHARE_FAIL, "" + type, data);
                listener.onFail(type, data);
                break;
            default:
                break;
        }
    }

    /**
     * Clears the same AuthStorage from which sendWapRequest reads its token.
     */
    public void clearInfo() {
        AuthStorage.getInstance(context).clear();
    }

    /**
     * Builds one event key from three choices: app versus wap, the outcome and shareType. Each key
     * is then recorded under the "WeiboShareManager" product name.
     */
    private void logShareStatus(ShareRet ret, String errorCode, String errorInfo) {
        String key = "";
        // The client support check runs again at log time instead of reusing a value from share,
        // so the app or wap prefix reflects the client state at the moment each event is logged.
        if (isSupportClientShare()) {
            if (ret == ShareRet.SHARE_START) {
                if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_TEXT) {
                    key = "share_wb_app_text_start";
                } else if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_IMAGE) {
                    key = "share_wb_app_image_start";
                } else if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_MUSIC) {
                    key = "share_wb_app_audio_start";
                } else if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_VIDEO) {
                    key = "share_wb_app_video_start";
                } else if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_WEBPAGE) {
                    key = "share_wb_app_webpage_start";
                }
            } else if (ret == ShareRet.SHARE_SUCEE) {
                if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_TEXT) {
                    key = "share_wb_app_text_succ";
                } else if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_IMAGE) {
                    key = "share_wb_app_image_succ";
                } else if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_MUSIC) {
                    key = "share_wb_app_audio_succ";
                } else if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_VIDEO) {
                    key = "share_wb_app_video_succ";
                } else if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_WEBPAGE) {
                    key = "share_wb_app_webpage_succ";
                }
            } else if (ret == ShareRet.SHARE_CANCEL) {
                if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_TEXT) {
                    key = "share_wb_app_text_cancel";
                } else if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_IMAGE) {
                    key = "share_wb_app_image_cancel";
                } else if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_MUSIC) {
                    key = "share_wb_app_audio_cancel";
                } else if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_VIDEO) {
                    key = "share_wb_app_video_cancel";
                } else if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_WEBPAGE) {
                    key = "share_wb_app_webpage_cancel";
                }
            } else if (ret == ShareRet.SHARE_FAIL) {
                if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_TEXT) {
                    key = "share_wb_app_text_fail";
                } else if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_IMAGE) {
                    key = "share_wb_app_image_fail";
                } else if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_MUSIC) {
                    key = "share_wb_app_audio_fail";
                } else if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_VIDEO) {
                    key = "share_wb_app_video_fail";
                } else if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_WEBPAGE) {
                    key = "share_wb_app_webpage_fail";
                }
                // Only failure keys get the error code and info appended, joined with dots. If
                // shareType matches none of the five types, the key is just ".code.info".
                key = key + "." + errorCode + "." + errorInfo;
            }
        } else {
            if (ret == ShareRet.SHARE_START) {
                if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_TEXT) {
                    key = "share_wb_wap_text_start";
                } else if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_IMAGE) {
                    key = "share_wb_wap_image_start";
                } else if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_MUSIC) {
                    key = "share_wb_wap_audio_start";
                } else if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_VIDEO) {
                    key = "share_wb_wap_video_start";
                } else if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_WEBPAGE) {
                    key = "share_wb_wap_webpage_start";
                }
            } else if (ret == ShareRet.SHARE_SUCEE) {
                if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_TEXT) {
                    key = "share_wb_wap_text_succ";
                } else if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_IMAGE) {
                    key = "share_wb_wap_image_succ";
                } else if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_MUSIC) {
                    key = "share_wb_wap_audio_succ";
                } else if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_VIDEO) {
                    key = "share_wb_wap_video_succ";
                } else if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_WEBPAGE) {
                    key = "share_wb_wap_webpage_succ";
                }
            } else if (ret == ShareRet.SHARE_CANCEL) {
                if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_TEXT) {
                    key = "share_wb_wap_text_cancel";
                } else if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_IMAGE) {
                    key = "share_wb_wap_image_cancel";
                } else if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_MUSIC) {
                    key = "share_wb_wap_audio_cancel";
                } else if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_VIDEO) {
                    key = "share_wb_wap_video_cancel";
                } else if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_WEBPAGE) {
                    key = "share_wb_wap_webpage_cancel";
                }
            } else if (ret == ShareRet.SHARE_FAIL) {
                if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_TEXT) {
                    key = "share_wb_wap_text_fail";
                } else if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_IMAGE) {
                    key = "share_wb_wap_image_fail";
                } else if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_MUSIC) {
                    key = "share_wb_wap_audio_fail";
                } else if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_VIDEO) {
                    key = "share_wb_wap_video_fail";
                } else if (shareType == ShareType.SHARE_TO_WEIBO_TYPE_WEBPAGE) {
                    key = "share_wb_wap_webpage_fail";
                }
                key = key + "." + errorCode + "." + errorInfo;
            }
        }
        // Outcomes other than failure with an unmatched shareType are recorded with an empty key.
        LogManager.getInstance(context).addProduct("WeiboShareManager", key);
    }
}
