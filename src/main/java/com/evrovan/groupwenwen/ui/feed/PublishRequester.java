/*
 * Contract for submitting user content. Articles, questions, answers and votes each have a create
 * or publish call and a modify call, and feedback has a submit call. Each of these takes form
 * params and a list of image paths. Articles and answers also have video variants. Every method
 * returns void, so results must be reported by the implementation itself.
 */
package com.evrovan.groupwenwen.ui.feed;

import android.content.Context;

import com.ralrorex.model.distinct.PublishVideoData;

import java.util.List;
import java.util.Map;

public interface PublishRequester {
    void publishArticle(Context context, Map<String, String> params, List<String> imageList);

    void modifyArticle(Context context, Map<String, String> params, List<String> imageList);

    void createQuestion(Context context, Map<String, String> params, List<String> imageList);

    void modifyQuestion(Context context, Map<String, String> params, List<String> imageList);

    void publishAnswer(Context context, Map<String, String> params, List<String> imageList);

    void modifyAnswer(Context context, Map<String, String> params, List<String> imageList);

    void submitFeedback(Context context, Map<String, String> params, List<String> imageList);

    /**
     * The WithImages vote calls reach the same endpoints as createVote and modifyVote;
     * PublishRequestImpl sends their images under a different multipart key.
     */
    void createVoteWithImages(Context context, Map<String, String> params, List<String> imageList);
    void modifyVoteWithImages(Context context, Map<String, String> params, List<String> imageList);

    void createVote(Context context, Map<String, String> params, List<String> imageList);
    void modifyVote(Context context, Map<String, String> params, List<String> imageList);

    /**
     * Video variants also take a PublishVideoData, which holds the file, its duration and the
     * isNeed flag that decides whether the file is uploaded.
     */
    void publishArticleWithVideo(Context context, PublishVideoData videoData,Map<String, String> params, List<String> imageList);
    void publishAnswerWithVideo(Context context, PublishVideoData videoData,Map<String, String> params, List<String> imageList);
    void modifyArticleWithVideo(Context context, PublishVideoData videoData,Map<String, String> params, List<String> imageList);
    void modifyAnswerWithVideo(Context context, PublishVideoData videoData,Map<String, String> params, List<String> imageList);
}
