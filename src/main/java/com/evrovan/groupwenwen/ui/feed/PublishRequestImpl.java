/*
 * Sends publish, modify, question, vote and feedback submissions to the server, first uploading
 * local images or a video. Image paths go through submitWithImages, which uploads the images and
 * then posts a multipart request through sendRequest or sendPublishRequest. Video paths go through
 * submitVideo, which may upload the file, writes its remote URL into the content and then calls
 * sendPublishRequest. The submitting flag, the shared progress dialog and errorMessage tie these
 * steps together: a new submission is ignored while one runs, and each ending path clears the
 * flag, dismisses the dialog and shows a toast through ThreadUtil.post. On success the context,
 * which must be a BaseActivity, is finished.
 */
package com.evrovan.groupwenwen.ui.feed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.PublishVideoData;
import com.ralrorex.model.domain.PublishResult;
import com.ralrorex.util.Logger;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.activity.BaseActivity;
import com.evrovan.groupwenwen.ui.activity.PublishActivity;
import com.evrovan.groupwenwen.ui.dialog.LoadingDialog;
import com.evrovan.groupwenwen.util.DialogUtils;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.util.imagecompress.ImageUploader;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.VideoAttr;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.VideoUploadTask;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PublishRequestImpl implements PublishRequester {

    /**
     * Loading dialog for the current submission; the video path casts it to LoadingDialog to
     * report upload progress.
     */
    private Dialog progressDialog;
    /**
     * Set when a submission starts and cleared by every result or error callback; while it is
     * true, further submit calls return at once.
     */
    private boolean submitting;
    /**
     * Server error text from the latest response, read later by the posted runnable that shows it.
     */
    private String errorMessage;

    @Override
    public void publishArticle(Context context, Map<String, String> params, List<String> imageList) {
        submitWithImageFile(context, "/submit/ldapp/article/publish", params, imageList);
    }

    @Override
    public void modifyArticle(Context context, Map<String, String> params, List<String> imageList) {
        submitWithImageFile(context, "/submit/ldapp/article/modify", params, imageList);
    }

    @Override
    public void createQuestion(Context context, Map<String, String> params, List<String> imageList) {
        submitWithImageFile(context, "/question/createnormal", params, imageList);
    }

    @Override
    public void modifyQuestion(Context context, Map<String, String> params, List<String> imageList) {
        submitWithImageFile(context, "/question/modify", params, imageList);
    }

    @Override
    public void publishAnswer(Context context, Map<String, String> params, List<String> imageList) {
        submitWithImageFile(context, "/submit/ldapp/answer/publish", params, imageList);
    }

    @Override
    public void modifyAnswer(Context context, Map<String, String> params, List<String> imageList) {
        submitWithImageFile(context, "/submit/ldapp/answer/modify", params, imageList);
    }

    @Override
    public void submitFeedback(Context context, Map<String, String> params, List<String> imageList) {
        submitWithImageFile(context, "/app/feedback", params, imageList);
    }

    @Override
    public void createVoteWithImages(Context context, Map<String, String> params, List<String> imageList) {
        // Vote option images go under the multipart key "opt_images[]" instead of the "image_file"
        // key that submitWithImageFile uses.
        submitWithImages(context, "/question/createvote", params, imageList, "opt_images[]");
    }

    @Override
    public void modifyVoteWithImages(Context context, Map<String, String> params, List<String> imageList) {
        submitWithImages(context, "/question/modifyvote", params, imageList, "opt_images[]");
    }


    @Override
    public void createVote(Context context, Map<String, String> params, List<String> imageList) {
        // Same endpoint as createVoteWithImages, but the images are sent under "image_file".
        submitWithImageFile(context, "/question/createvote", params, imageList);
    }

    @Override
    public void modifyVote(Context context, Map<String, String> params, List<String> imageList) {
        submitWithImageFile(context, "/question/modifyvote", params, imageList);
    }

    @Override
    public void publishArticleWithVideo(Context context, PublishVideoData videoData,Map<String, String> params, List<String> imageList) {
        // All four video variants end in sendPublishRequest, so the reply is parsed as a
        // PublishResult.
        submitVideo(context,videoData, params, imageList,"/submit/ldapp/article/publish");
    }

    @Override
    public void publishAnswerWithVideo(Context context, PublishVideoData videoData,Map<String, String> params, List<String> imageList) {
        submitVideo(context,videoData, params, imageList,"/submit/ldapp/answer/publish");
    }

    @Override
    public void modifyArticleWithVideo(Context context, PublishVideoData videoData,Map<String, String> params, List<String> imageList) {
        submitVideo(context,videoData, params, imageList,"/submit/ldapp/article/modify");
    }

    @Override
    public void modifyAnswerWithVideo(Context context, PublishVideoData videoData,Map<String, String> params, List<String> imageList) {
        submitVideo(context,videoData, params, imageList,"/submit/ldapp/answer/modify");
    }

    private void submitWithImages(final Context context, final String url, final Map<String,String> params, final List<String> images, final String fileKey) {
        // Drops the call while another submission is running; nothing is shown to the user.
        if( submitting )
            return;
        submitting = true;
        progressDialog = DialogUtils.showLoadingDialog(context);
        progressDialog.show();
        ToastUtil.show(context, "提交中", Toast.LENGTH_SHORT);
        final List<String> imageList = images;
        // Local paths are processed first, and the list passed to onSuccess is what gets attached
        // to the request.
        ImageUploader.upload(imageList, null, new ImageUploader.UploadCallback(){
            @Override
            public void onSuccess(List<String> files) {
                // The four article and answer endpoints are parsed as PublishResult, so a new
                // article's ID can be returned; the other endpoints are read as a plain BaseData.
                if (url.equals("/submit/ldapp/article/publish") || url.equals("/submit/ldapp/article/modify")
                        || url.equals("/submit/ldapp/answer/publish") || url.equals("/submit/ldapp/answer/modify")) {//文章或者回答
                    sendPublishRequest(context,url,params,files,fileKey);
                }else{
                    sendRequest(context,url,params,files,fileKey);
                }
            }

            @Override
            public void onFailure(String error) {
                // If the upload step fails, the original paths are posted through
                // sendPublishRequest, whatever the endpoint.
                sendPublishRequest(context,url,params,imageList,fileKey);
            }
        }, context.getApplicationContext());
    }

    /**
     * Default image submission, using the multipart key "image_file".
     */
    private void submitWithImageFile(Context context, final String url, Map<String, String> params, final List<String> images) {
        submitWithImages(context, url, params, images, "image_file");
    }

    private void sendRequest(final Context context,final String url,Map<String, String> params,List<String> imageFiles,String fileKey) {
        try {
            HttpExecutor.postMultipartRequest(context, url, params, imageFiles, fileKey, new HttpRequestCallBack<BaseData>() {

                @Override
                public void onSuccess(final BaseData baseData) {
                    PublishRequestImpl.this.submitting = false;
                    // Starts at -1 so a null response counts as a failure; only errno 0 means
                    // success.
                    int errno = -1;
                    if( baseData != null ) {
                        errno = baseData.getResult().getErrno();
                        errorMessage = baseData.getResult().getErrmsg();
                    }
                    if(errno == 0) {
                        // The dialog, toast and finish steps are handed to ThreadUtil.post instead
                        // of running directly in the HTTP callback.
                        ThreadUtil.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                ToastUtil.show(context, "提交成功", Toast.LENGTH_SHORT);
                                // Sets notifyOnExit when the context is a PublishActivity; any
                                // other activity is simply finished.
                                if (context instanceof PublishActivity) {
                                    ((PublishActivity) context).notifyOnExit = true;
                                }
                                ((BaseActivity) context).finish();
                            }
                        });
                    } else {
                        ThreadUtil.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                ToastUtil.show(context, errorMessage, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                }

                @Override
                public void onError(final IOException e) {
                    PublishRequestImpl.this.submitting = false;
                    Logger.logError(e.getMessage());
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            ToastUtil.show(context, MessageStrings.serverBusyTip, Toast.LENGTH_SHORT);
                        }
                    });
                }
            });
        } catch (IOException e) {
            PublishRequestImpl.this.submitting = false;
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    ToastUtil.show(context, MessageStrings.serverBusyTip, Toast.LENGTH_SHORT);
                }
            });
            Logger.logError(e.getMessage());
        }
    }

    /**
     * Like sendRequest, but parses the reply as a PublishResult so the new article ID is
     * available.
     */
    private void sendPublishRequest(final Context context, final String url, Map<String, String> params, final List<String> imageFiles, String fileKey) {
        try {
            HttpExecutor.postMultipartRequest(context, url, params, imageFiles, fileKey, new HttpRequestCallBack<PublishResult>() {

                @Override
                public void onSuccess(PublishResult baseData) {
                    handleResult(baseData);
                }

                // Clears submitting first, so the user can submit again after either outcome.
                public void handleResult(final PublishResult baseData) {
                    PublishRequestImpl.this.submitting = false;
                    int errno = -1;
                    if( baseData != null ) {
                        errno = baseData.getResult().getErrno();
                        errorMessage = baseData.getResult().getErrmsg();
                    }
                    if(errno == 0) {
                        ThreadUtil.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                ToastUtil.show(context, "提交成功", Toast.LENGTH_SHORT);
                                if (context instanceof PublishActivity) {
                                    ((PublishActivity) context).notifyOnExit = true;
                                }
                                // Only a new article returns its ID to the calling activity, as
                                // RESULT_OK with the extra "articleId"; other endpoints just
                                // finish.
                                if (url.equals("/submit/ldapp/article/publish")) {
                                    Intent intent = new Intent();
                                    intent.putExtra("articleId", baseData.getData().getId()); //写入参数
                                    ((BaseActivity) context).setResult(((BaseActivity) context).RESULT_OK, intent);
                                }
                                ((BaseActivity) context).finish();
                            }
                        });
                    } else {
                        ThreadUtil.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                ToastUtil.show(context, errorMessage, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                }

                @Override
                public void onError(final IOException e) {
                    PublishRequestImpl.this.submitting = false;
                    Logger.logError(e.getMessage());
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            ToastUtil.show(context, MessageStrings.serverBusyTip, Toast.LENGTH_SHORT);
                        }
                    });
                }
            });
        } catch (IOException e) {
            PublishRequestImpl.this.submitting = false;
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    ToastUtil.show(context, MessageStrings.serverBusyTip, Toast.LENGTH_SHORT);
                }
            });
            Logger.logError(e.getMessage());
        }
    }

    /**
     * Skips a null dialog and swallows any exception from dismiss, so a failing dismiss does not
     * propagate to the callback.
     */
    public void dismissProgress() {
        try {
            if( progressDialog != null && progressDialog.getContext() != null)
                progressDialog.dismiss();
        } catch (Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Publishes content that carries one video. When the video is uploaded, params must hold a
     * "content" entry with a <video src="..."> tag, and that map is changed in place. imageList is
     * sent under "video_images[]".
     */
    public void submitVideo( final Context context,final PublishVideoData videoData, final Map<String, String> params, final List<String> imageList,final String url ) {
        if (submitting)
            return;
        submitting = true;
        // Uses a video-specific dialog style; it must be a LoadingDialog because the progress
        // updates cast it.
        progressDialog = DialogUtils.showLoadingDialog(context, R.style.video_compress_progress_dialog);
        progressDialog.show();
        ToastUtil.show(context, "提交中", Toast.LENGTH_SHORT);

        if( !videoData.isNeed){
            // the local video must be uploaded first; its remote url then replaces the local one in the content
            UploadManager manager = new UploadManager(context, "YOUR_APP_ID", Const.FileType.Video, "videPersistenceId");

            // Upload metadata; the description embeds the local file path.
            VideoAttr va = new VideoAttr();
            va.isCheck = false;
            va.title = "red-1";
            va.desc = "cos-video-desc" + videoData.filePath;

            // The remote name is the last path segment: "/sdcard/DCIM/a.mp4" gives "a.mp4", which
            // is stored as "/a.mp4" in videoData.bucket.
            String[] titleArr = videoData.filePath.split("[/]");
            String fileName = titleArr[titleArr.length-1];
            Log.e("VideoPublish","bucket:"+videoData.bucket+" path:"+videoData.filePath+" name:"+fileName);

            ((LoadingDialog) progressDialog).updateProgress(0);
            // The task is only configured here. Nothing is sent until setAuth attaches the
            // signature and manager.upload runs the task.
            VideoUploadTask upload = new VideoUploadTask(videoData.bucket, videoData.filePath, "/"+fileName, "", va, false,
                    new IUploadTaskListener() {
                        @Override
                        public void onUploadSucceed(final FileInfo result) {
                            Log.e("VideoPublish",result.url+" Acme duration"+videoData.duration);
                            // Builds the videos field, a one-element JSON array such as
                            // [{"url":"<remote url>","duration":<duration>}].
                            JsonArray jsonArray = new JsonArray();
                            JsonObject jsonObj = new JsonObject();
                            jsonObj.addProperty("url",result.url);
                            jsonObj.addProperty("duration",videoData.duration);
                            jsonArray.add(jsonObj);
                            Map<String, String> mParams = new HashMap<>();

                            // 只取本地的 url
                            String contentStr= params.get("content");
                            // 12 is the length of <video src=", so start lands on the first
                            // character of the local URL and end on its closing quote. For <video
                            // src="/a/b.mp4"> this gives oldUrl /a/b.mp4.
                            int start = contentStr.indexOf("<video src=\"")+12;
                            int end = contentStr.indexOf("\"",start);
                            String oldUrl = contentStr.substring(start,end);
                            Log.i("VideoPublish","oldUrl:"+oldUrl);
                            // Quoting makes any regex characters in either URL literal; only the
                            // first occurrence of the local URL is replaced.
                            String newContent = contentStr.replaceFirst(Pattern.quote(oldUrl),Matcher.quoteReplacement(result.url));
                            // Writes the rewritten content back into the caller's map before it is
                            // copied.
                            params.remove("content");
                            params.put("content",newContent);

                            // Copies into a new map, so the videos field is not added to the
                            // caller's map.
                            for(String key:params.keySet()){
                                mParams.put(key,params.get(key));
                            }
                            mParams.put("videos",jsonArray.toString());
                            sendPublishRequest(context,url,mParams,imageList,"video_images[]");
                        }

                        @Override
                        public void onUploadFailed(int errorCode, final String msg) {
                            Log.e("VideoPublish","failed reason:"+msg);
                            // Clears submitting and shows the upload library's message; no request
                            // is sent.
                            PublishRequestImpl.this.submitting = false;
                            Logger.logError(msg);
                            ThreadUtil.post(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    ToastUtil.show(context, msg, Toast.LENGTH_SHORT);
                                }
                            });
                        }

                        @Override
                        public void onUploadProgress(final long totalSize, final long uploadedSize) {
                            Logger.logError(" 100%======="+ totalSize+"    l1===="+uploadedSize);
                            ThreadUtil.post(new Runnable() {
                                @Override
                                public void run() {
                                    if( progressDialog != null ) {
                                        ((LoadingDialog) progressDialog).updateProgress((int)(uploadedSize*100L/totalSize));
                                    }
                                }
                            });
                        }

                        @Override
                        public void onUploadStateChange(final ITask.TaskState currentState) {
                            // Only logs the state; it does not change the flow.
                            Logger.logError("=============stask state="+currentState.getDesc());
                        }
                    });
            upload.setAuth(videoData.sign);
            manager.upload(upload);
        }else {
            // When isNeed is set, nothing is uploaded. filePath is sent as the video URL together
            // with image_url, and the content is left unchanged.
            JsonArray jsonArray = new JsonArray();
            JsonObject jsonObj = new JsonObject();
            jsonObj.addProperty("url",videoData.filePath);
            jsonObj.addProperty("duration",videoData.duration);
            jsonObj.addProperty("image_url",videoData.image_url);
            jsonArray.add(jsonObj);
            Map<String, String> mParams = new HashMap<>();
            for(String key:params.keySet()){
                mParams.put(key,params.get(key));
            }
            mParams.put("videos",jsonArray.toString());
            sendPublishRequest(context,url,mParams,imageList,"video_images[]");
        }
    }

}
