/*
 * Handles a share panel's clicks by sending the current content to WeChat, WeChat Moments, QQ or
 * Qzone. Each share is reported to the server and logged as an analytics event per content kind.
 * setShareInfo or setShareData must supply a ShareData before any share method runs, because each
 * one dereferences it. detailType picks both the statistics content type and the analytics event
 * name. Each click ends by calling notifyCallback, which invokes onFinish when a listener is set.
 */
package com.evrovan.groupwenwen.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.ShareData;
import com.ralrorex.util.DraftStore;
import com.ralrorex.util.Logger;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.SGApplication;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.activity.DetailActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public class ShareHelper implements View.OnClickListener {

    /**
     * The QQ and Qzone paths cast this to Activity, so it must be one when those targets are used.
     */
    private Context context;
    private ShareClickListener callback;
    /**
     * Holds a DetailActivity.DetailType ordinal. The initial -1 matches no type, so no analytics
     * event is logged until setShareInfo sets a known kind.
     */
    private int detailType = -1;
    // 分享统计的内容类型：1 问题，2 回答，3 文章
    private int shareType = 1;

    private ShareData shareData;

    public ShareHelper(Context context, ShareClickListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_to_weixin:
                shareToWechat();
                break;

            case R.id.share_to_friends:
                shareToWechatMoments();
                break;

            case R.id.share_to_qq:
                shareToQq();
                break;

            case R.id.share_to_qqzone:
                shareToQzone();
                break;

            // Cancel notifies here and, like every other case, again after the switch, so onFinish
            // runs twice for it.
            case R.id.cancel_share:
                notifyCallback();
                break;

        }
        // Runs for every id, including ones the switch does not list.
        notifyCallback();
    }

    private void notifyCallback() {
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * shareMedia is the target code used by the callers: 1 QQ, 2 Qzone, 3 WeChat chat, 4 WeChat
     * Moments. Both reply handlers are empty, so the result is ignored.
     */
    public void sendShareStat(int shareMedia) {
        HttpExecutor.shareContent(context,
                shareData.getDetail_id(),
                shareType,
                shareMedia,
                new HttpRequestCallBack<BaseData>() {
                    @Override
                    public void onSuccess(BaseData baseData) {

                    }

                    @Override
                    public void onError(IOException e) {

                    }
                });
    }

    /**
     * Sets both the content and its kind together. detailType is compared with DetailType
     * ordinals, so it must be an ordinal, not another code.
     */
    public void setShareInfo(int detailType, ShareData shareData) {
        this.detailType = detailType;
        this.shareData = shareData;

        // Maps detailType to the statistics type: article gives 3, answer gives 2, and every other
        // kind, including PK and vote, gives 1.
        if (this.detailType == DetailActivity.DetailType.TYPE_ARTICLE.ordinal()) {
            shareType = 3;
        } else if (this.detailType == DetailActivity.DetailType.TYPE_ANSWER.ordinal()) {
            shareType = 2;
        } else {
            shareType = 1;
        }
    }

    /**
     * Overrides the value chosen by setShareInfo. A later setShareInfo call replaces it again.
     */
    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setShareData(ShareData shareData) {
        this.shareData = shareData;
    }

    /**
     * The statistic is sent before the share is launched, whether or not the share completes.
     */
    public void shareToQzone() {
        sendShareStat(2);
        TencentShareUtil.shareToQzone((Activity) context,
                shareData.getTitle(), shareData.getShareUrl(),
                shareData.getImageUri(), shareData.getContent());

        if (detailType == DetailActivity.DetailType.TYPE_QUESTION.ordinal()) {
            MobclickAgent.onEvent(context, "ques_share_qzone_click");
        } else if (detailType == DetailActivity.DetailType.TYPE_ARTICLE.ordinal()) {
            MobclickAgent.onEvent(context, "tiezi_share_qzone_click");
        } else if (detailType == DetailActivity.DetailType.TYPE_PK.ordinal()) {
            MobclickAgent.onEvent(context, "pk_share_qzone_click");
        } else if (detailType == DetailActivity.DetailType.TYPE_ANSWER.ordinal()) {
            MobclickAgent.onEvent(context, "answ_share_qzone_click");
        } else if (detailType == DetailActivity.DetailType.TYPE_VOTE.ordinal()) {
            MobclickAgent.onEvent(context, "vote_share_qzone_click");
        }
    }

    /**
     * Mirrors shareToQzone with media code 1 and _qqcontacts_ events. The Tencent helper receives
     * the title, URL, image and content.
     */
    public void shareToQq() {
        sendShareStat(1);
        TencentShareUtil.shareToQq((Activity) context, shareData.getTitle(),
                shareData.getShareUrl(), shareData.getImageUri(), shareData.getContent());

        if (detailType == DetailActivity.DetailType.TYPE_QUESTION.ordinal()) {
            MobclickAgent.onEvent(context, "ques_share_qqcontacts_click");
        } else if (detailType == DetailActivity.DetailType.TYPE_ARTICLE.ordinal()) {
            MobclickAgent.onEvent(context, "tiezi_share_qqcontacts_click");
        } else if (detailType == DetailActivity.DetailType.TYPE_PK.ordinal()) {
            MobclickAgent.onEvent(context, "pk_share_qqcontacts_click");
        } else if (detailType == DetailActivity.DetailType.TYPE_ANSWER.ordinal()) {
            MobclickAgent.onEvent(context, "answ_share_qqcontacts_click");
        } else if (detailType == DetailActivity.DetailType.TYPE_VOTE.ordinal()) {
            MobclickAgent.onEvent(context, "vote_share_qqcontacts_click");
        }
    }

    public void shareToWechatMoments() {
        // The statistic is sent even when WeChat is not installed and nothing is shared.
        sendShareStat(4);
        if (!SGApplication.getInstance().getIwxapi().isWXAppInstalled()) {
            ToastUtil.showToast(context, "请先安装微信！");
        } else {
            DraftStore.putInt(context, "wechat_share_flag", 1);

            // 0 表示分享到朋友圈
            WeChatShareUtil.shareWebpage(shareData.getShareUrl(),
                    shareData.getTitle(),
                    shareData.getContent(),
                    shareData.getImageUri(),
                    0, context);

            // Event names combine a content prefix (ques, tiezi, pk, answ or vote) with
            // _share_wxmoments_click. An unmatched detailType logs nothing.
            if (detailType == DetailActivity.DetailType.TYPE_QUESTION.ordinal()) {
                MobclickAgent.onEvent(context, "ques_share_wxmoments_click");
            } else if (detailType == DetailActivity.DetailType.TYPE_ARTICLE.ordinal()) {
                MobclickAgent.onEvent(context, "tiezi_share_wxmoments_click");
            } else if (detailType == DetailActivity.DetailType.TYPE_PK.ordinal()) {
                MobclickAgent.onEvent(context, "pk_share_wxmoments_click");
            } else if (detailType == DetailActivity.DetailType.TYPE_ANSWER.ordinal()) {
                MobclickAgent.onEvent(context, "answ_share_wxmoments_click");
            } else if (detailType == DetailActivity.DetailType.TYPE_VOTE.ordinal()) {
                MobclickAgent.onEvent(context, "vote_share_wxmoments_click");
            }
        }
    }

    /**
     * Same flow as the Moments share, with media code 3. If WeChat is not installed, only a toast
     * appears.
     */
    public void shareToWechat() {
        Logger.logError("shareToWeixin");
        sendShareStat(3);
        if (!SGApplication.getInstance().getIwxapi().isWXAppInstalled()) {
            ToastUtil.showToast(context, "请先安装微信！");
        } else {
            DraftStore.putInt(context, "wechat_share_flag", 1);

            // Scene 1 sends to a single WeChat chat, while shareToWechatMoments passes 0 for the
            // timeline.
            WeChatShareUtil.shareWebpage(shareData.getShareUrl(),
                    shareData.getTitle(),
                    shareData.getContent(),
                    shareData.getImageUri(),
                    1, context);

            if (detailType == DetailActivity.DetailType.TYPE_QUESTION.ordinal()) {
                MobclickAgent.onEvent(context, "ques_share_wxcontacts_click");
            } else if (detailType == DetailActivity.DetailType.TYPE_ARTICLE.ordinal()) {
                MobclickAgent.onEvent(context, "tiezi_share_wxcontacts_click");
            } else if (detailType == DetailActivity.DetailType.TYPE_PK.ordinal()) {
                MobclickAgent.onEvent(context, "pk_share_wxcontacts_click");
            } else if (detailType == DetailActivity.DetailType.TYPE_ANSWER.ordinal()) {
                MobclickAgent.onEvent(context, "answ_share_wxcontacts_click");
            } else if (detailType == DetailActivity.DetailType.TYPE_VOTE.ordinal()) {
                MobclickAgent.onEvent(context, "vote_share_wxcontacts_click");
            }
        }
    }

    /**
     * Called from onClick after every click.
     */
    public interface ShareClickListener {
        void onFinish();
    }
}
