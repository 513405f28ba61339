/*
 * Shows a user's saved items in a RecyclerView, one card per Collect record, picking one of nine
 * layouts from each record's type string and the article's media. getItemViewType maps a record to
 * a number from 0 to 8, and onCreateViewHolder inflates the matching layout and holder.
 * onBindViewHolder then fetches the same record again and hands its article, or its answer and
 * question, to that holder's bind method. Holders 0–6 fill their views through the shared
 * FeedItemBinder helpers and wire taps to detail screens, while 7 and 8 are static empty and
 * network-error rows with nothing bound. setItems must supply a list before appendItems can extend
 * it.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralrorex.image.ImageLoader;
import com.ralrorex.model.distinct.Collect;
import com.ralrorex.model.distinct.NewAnswer;
import com.ralrorex.model.distinct.NewArticle;
import com.ralrorex.model.distinct.NewQuestion;
import com.evrovan.groupwenwen.GlideApp;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.AnswerDetailActivity;
import com.evrovan.groupwenwen.ui.activity.QuestionDetailActivity;
import com.evrovan.groupwenwen.ui.feed.FeedItemBinder.CountInfo;
import com.evrovan.groupwenwen.ui.feed.ItemViewHolder;
import com.evrovan.groupwenwen.util.IntentNavigator;

import java.util.List;

import static com.evrovan.groupwenwen.ui.feed.FeedItemBinder.bindArticleClick;
import static com.evrovan.groupwenwen.ui.feed.FeedItemBinder.bindArticleContent;
import static com.evrovan.groupwenwen.ui.feed.FeedItemBinder.bindArticleImages;
import static com.evrovan.groupwenwen.ui.feed.FeedItemBinder.bindArticleTitle;
import static com.evrovan.groupwenwen.ui.feed.FeedItemBinder.bindCount;
import static com.evrovan.groupwenwen.ui.feed.FeedItemBinder.bindQuestionAvatar;
import static com.evrovan.groupwenwen.ui.feed.FeedItemBinder.bindTopicTag;
import static com.evrovan.groupwenwen.ui.feed.FeedItemBinder.bindUser;

/**
 * 我的收藏Adapter
 */

public class CollectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Holds the very list passed to setItems, not a copy, and appendItems adds into that same
     * object, so the caller's list grows too.
     */
    private List<Collect> items;
    /**
     * Built once from the constructor's context and reused for every inflate call.
     */
    private LayoutInflater inflater;


    public CollectAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the data and redraws everything, but a null or empty list is ignored, so the
     * previous items stay on screen rather than being cleared.
     */
    public void setItems(List<Collect> items) {
        if (items != null && items.size() > 0) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * Needs a prior non-empty setItems, because it appends into the stored list; null or empty
     * input does nothing.
     */
    public void appendItems(List<Collect> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            // The start index is the old size: with 10 items and 5 appended, size becomes 15 and
            // positions 10 through 14 are inserted, so only the new rows get bound.
            notifyItemRangeInserted(this.items.size() - items.size(), items.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type outside 0–8; these numbers must match the ones returned by
        // getItemViewType.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0: {
                View view = inflater.inflate(R.layout.list_item_collect_text, parent, false);
                viewHolder = new TextViewHolder(view);
                break;
            }
            case 1: {
                View view = inflater.inflate(R.layout.list_item_collect_image, parent, false);
                viewHolder = new ImageViewHolder(view);
                break;
            }
            case 2: {
                View view = inflater.inflate(R.layout.list_item_collect_video, parent, false);
                viewHolder = new VideoViewHolder(view);
                break;
            }
            case 3: {
                View view = inflater.inflate(R.layout.list_item_collect_answer, parent, false);
                viewHolder = new AnswerViewHolder(view);
                break;
            }
            case 4: {
                View view = inflater.inflate(R.layout.list_item_collect_article_text, parent, false);
                viewHolder = new ArticleTextViewHolder(view);
                break;
            }
            case 5: {
                View view = inflater.inflate(R.layout.list_item_collect_article_image, parent, false);
                viewHolder = new ArticleImageViewHolder(view);
                break;
            }
            case 6: {
                View view = inflater.inflate(R.layout.list_item_collect_article_video, parent, false);
                viewHolder = new ArticleVideoViewHolder(view);
                break;
            }
            case 7: {
                // Types 7 and 8 only arrive through the numeric branch of getItemViewType, when a
                // record's type string is itself "7" or "8".
                View view = inflater.inflate(R.layout.list_item_empty_collect, parent, false);
                viewHolder = new EmptyCollectViewHolder(view);
                break;
            }
            case 8: {
                View view = inflater.inflate(R.layout.list_item_error_network, parent, false);
                viewHolder = new ErrorNetworkViewHolder(view);
                break;
            }
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputes the view type so the cast below matches the holder created for it; types 7
        // and 8 fall to default because their layouts show fixed content.
        switch (getItemViewType(position)) {
            case 0:
                // Every case reads the record at the same position; cases 0–2 and 4–6 pass only
                // the article, while case 3 passes the answer together with its question.
                Collect collect = items.get(position);
                TextViewHolder textViewHolder = (TextViewHolder) holder;
                textViewHolder.bindTextCard(collect.getArticle());
                break;
            case 1:
                collect = items.get(position);
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                imageViewHolder.bindImage(collect.getArticle());
                break;
            case 2:
                collect = items.get(position);
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                videoViewHolder.bindVideoCard(collect.getArticle());
                break;
            case 3:
                collect = items.get(position);
                AnswerViewHolder answerViewHolder = (AnswerViewHolder) holder;
                answerViewHolder.bindAnswer(collect.getAnswer(), collect.getQuestion());
                break;
            case 4:
                collect = items.get(position);
                ArticleTextViewHolder articleTextViewHolder = (ArticleTextViewHolder) holder;
                articleTextViewHolder.bindText(collect.getArticle());
                break;
            case 5:
                collect = items.get(position);
                ArticleImageViewHolder articleImageViewHolder = (ArticleImageViewHolder) holder;
                articleImageViewHolder.bindImages(collect.getArticle());
                break;
            case 6:
                collect = items.get(position);
                ArticleVideoViewHolder articleVideoViewHolder = (ArticleVideoViewHolder) holder;
                articleVideoViewHolder.bindVideo(collect.getArticle());
                break;
            default:
                break;
        }
    }


    @Override
    public int getItemCount() {
        // Zero until setItems receives a non-empty list, since items starts null.
        return items == null ? 0 : items.size();
    }

    /**
     * Type strings compare ignoring case. "ysArticle" yields 0–2 and "article" yields 4–6 by the
     * same test: a video flag of exactly 1 wins, then a non-empty picture list, then plain text.
     * So an "ARTICLE" with no video and three pictures gives 5, and a "ysArticle" with a video
     * gives 2 whatever its pictures.
     */
    @Override
    public int getItemViewType(int position) {
        Collect collect = items.get(position);
        String type = collect.getType();
        int viewType = 0;
        if (type.equalsIgnoreCase("ysArticle")) {
            NewArticle article = collect.getArticle();
            // Requires a non-null article for both article types, since its video flag is read
            // here.
            if (article.getHasVideo() == 1) {
                viewType = 2;
            } else {
                if (article.getYuntuPics() != null && article.getYuntuPics().size() > 0) {
                    viewType = 1;
                } else {
                    viewType = 0;
                }
            }
        } else if (type.equalsIgnoreCase("article")) {
            NewArticle article = collect.getArticle();
            if (article.getHasVideo() == 1) {
                viewType = 6;
            } else {
                if (article.getYuntuPics() != null && article.getYuntuPics().size() > 0) {
                    viewType = 5;
                } else {
                    viewType = 4;
                }
            }
        } else if (type.equalsIgnoreCase("answer")) {
            // Answer records need no media check; their holder reads both getAnswer and
            // getQuestion.
            viewType = 3;
        } else {
            // Any other type string must be a decimal number naming a view type directly, such as
            // "7" for the empty-collection row or "8" for the network-error row; Integer.valueOf
            // throws NumberFormatException for anything else.
            viewType = Integer.valueOf(type);
        }
        return viewType;
    }

    /**
     * Plain holder for the static network-error layout; onBindViewHolder leaves it untouched.
     */
    private static class ErrorNetworkViewHolder extends RecyclerView.ViewHolder {

        public ErrorNetworkViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Plain holder for the static empty-collection layout, likewise never bound.
     */
    private static class EmptyCollectViewHolder extends RecyclerView.ViewHolder {

        public EmptyCollectViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class ArticleVideoViewHolder extends ItemViewHolder {

        public ArticleVideoViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Shows author, title, poster frame and counts; a null article skips all binding, leaving
         * the recycled views as they were.
         */
        public void bindVideo(final NewArticle article) {
            if (article != null) {
                bindUser(this, article.getAuthorInfo());
                bindArticleTitle(this, article);

                // Takes the thumbnail of the first video, so a record flagged as video must carry
                // at least one video with a picture.
                String url = article.getVideos().get(0).getYuntuVideoPic().getThumbnailUrl();
                com.bumptech.glide.load.model.GlideUrl glideUrl = ImageLoader.buildGlideUrl(url);
                // Loads through a GlideUrl built by ImageLoader, center-cropped to fill the poster
                // view.
                GlideApp.with(getContext())
                        .load(glideUrl)
                        .centerCrop()
                        .into((ImageView) findView(R.id.iv_poster));

                // View and comment counts are handed to bindCount as strings built from the
                // article's counters.
                CountInfo countInfo = new CountInfo();
                countInfo.lookCount = String.valueOf(article.getPvNum());
                countInfo.commentCount = String.valueOf(article.getCommentNum());
                bindCount(this, countInfo);

                // The listener is replaced on every bind, so a recycled holder opens the article
                // it currently shows; the id is passed as a string.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("ZINK", "略懂-视频");
                        IntentNavigator.openArticleDetail(itemView.getContext(), String.valueOf(article.getId()));
                    }
                });
            }
        }
    }

    /**
     * Article card with author, title and image grid, opening the same article detail screen on
     * tap.
     */
    private static class ArticleImageViewHolder extends ItemViewHolder {

        public ArticleImageViewHolder(View itemView) {
            super(itemView);
        }

        public void bindImages(final NewArticle article) {
            if (article != null) {
                bindUser(this, article.getAuthorInfo());
                bindArticleTitle(this, article);
                bindArticleImages(this, article);

                CountInfo countInfo = new CountInfo();
                countInfo.lookCount = String.valueOf(article.getPvNum());
                countInfo.commentCount = String.valueOf(article.getCommentNum());
                bindCount(this, countInfo);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("ZINK", "略懂-多图");
                        IntentNavigator.openArticleDetail(itemView.getContext(), String.valueOf(article.getId()));
                    }
                });
            }
        }
    }

    /**
     * Text-only article card: author, title and body via bindArticleContent, with the same tap
     * target as the other article cards.
     */
    private static class ArticleTextViewHolder extends ItemViewHolder {

        public ArticleTextViewHolder(View itemView) {
            super(itemView);
        }

        public void bindText(final NewArticle article) {
            if (article != null) {
                bindUser(this, article.getAuthorInfo());
                bindArticleTitle(this, article);
                bindArticleContent(this, article);

                CountInfo countInfo = new CountInfo();
                countInfo.lookCount = String.valueOf(article.getPvNum());
                countInfo.commentCount = String.valueOf(article.getCommentNum());
                bindCount(this, countInfo);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("ZINK", "略懂-文本");
                        IntentNavigator.openArticleDetail(itemView.getContext(), String.valueOf(article.getId()));
                    }
                });
            }
        }
    }

    private static class AnswerViewHolder extends ItemViewHolder {

        public AnswerViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Needs both parts: if either the answer or its question is null, the holder is left
         * unbound.
         */
        public void bindAnswer(final NewAnswer answer, final NewQuestion question) {
            if (answer == null || question == null) {
                return;
            }

            // Answer author and content are bound first, then the question's picture and title.
            bindUser(this, answer.getAuthorInfo());
            setText2(R.id.tv_content, answer.getSimpleContent());
            
            bindQuestionAvatar(this, question.getYuntuPics());
            setText2(R.id.tv_question_title, question.getTitle());

            // Mixes sources: the view count is the question's page views, while the comment count
            // is the answer's.
            CountInfo countInfo = new CountInfo();
            countInfo.lookCount = String.valueOf(question.getPvNum());
            countInfo.commentCount = String.valueOf(answer.getCommentNum());
            bindCount(this, countInfo);

            // Tapping the card opens the answer; the question area registers its own listener, and
            // a tap inside that clickable child goes to it instead of the card.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = AnswerDetailActivity.createIntent(itemView.getContext(), String.valueOf(answer.getId()), false, null, false);
                    itemView.getContext().startActivity(intent);
                }
            });

            setOnClickListener2(R.id.rlyt_question_area, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = QuestionDetailActivity.newIntent(itemView.getContext(), String.valueOf(question.getId()), false, null, false);
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Article card with topic tags, title and a video poster; taps are wired by bindArticleClick
     * rather than by a listener of its own.
     */
    private static class VideoViewHolder extends ItemViewHolder {

        /**
         * Looked up once per holder, so each rebind reuses the same poster view.
         */
        private ImageView imageView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_poster);
        }

        public void bindVideoCard(final NewArticle article) {
            if (article != null) {
                bindTopicTag(this, article.getTopicList());
                bindArticleTitle(this, article);

                // Same first-video precondition as the article video card.
                String url = article.getVideos().get(0).getYuntuVideoPic().getThumbnailUrl();
                // Glide is scoped to the view, so the request follows that view's lifecycle.
                GlideApp.with(imageView)
                        .load(ImageLoader.buildGlideUrl(url))
                        .centerCrop()
                        .into(imageView);

                CountInfo countInfo = new CountInfo();
                countInfo.lookCount = String.valueOf(article.getPvNum());
                countInfo.commentCount = String.valueOf(article.getCommentNum());
                bindCount(this, countInfo);
                
                bindArticleClick(this, article);
            }
        }
    }

    /**
     * Topic-tag variant of the image article card, reached through view type 1.
     */
    private static class ImageViewHolder extends ItemViewHolder {

        public ImageViewHolder(View itemView) {
            super(itemView);
        }

        public void bindImage(final NewArticle article) {
            if (article != null) {
                bindTopicTag(this, article.getTopicList());
                bindArticleTitle(this, article);
                bindArticleImages(this, article);

                CountInfo countInfo = new CountInfo();
                countInfo.lookCount = String.valueOf(article.getPvNum());
                countInfo.commentCount = String.valueOf(article.getCommentNum());
                bindCount(this, countInfo);

                bindArticleClick(this, article);
            }
        }
    }

    /**
     * Topic-tag variant of the text article card, reached through view type 0.
     */
    private static class TextViewHolder extends ItemViewHolder {

        public TextViewHolder(View itemView) {
            super(itemView);
        }

        public void bindTextCard(final NewArticle article) {
            if (article != null) {
                bindTopicTag(this, article.getTopicList());
                bindArticleTitle(this, article);
                bindArticleContent(this, article);

                CountInfo countInfo = new CountInfo();
                countInfo.lookCount = String.valueOf(article.getPvNum());
                countInfo.commentCount = String.valueOf(article.getCommentNum());
                bindCount(this, countInfo);

                bindArticleClick(this, article);
            }
        }
    }
}
