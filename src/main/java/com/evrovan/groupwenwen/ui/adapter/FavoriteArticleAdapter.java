/*
 * Lists favourited articles in a RecyclerView with a single row type. The caller supplies the
 * article list and a FavoriteCallback, and onCreateViewHolder and onBindViewHolder delegate to the
 * public create and bind helpers. Those helpers inflate the row and hand the article at that
 * position to the holder. Each holder shows the title, optional pictures, the first video cover, a
 * summary and the author, then routes taps. A row tap reports the article to the callback, the
 * author area opens the author's user center, and any picture opens the article detail screen; row
 * and author taps are also logged as analytics events.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.DetailIntentData;
import com.ralrorex.model.distinct.NewArticle;
import com.ralrorex.model.distinct.NewVideo;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.DetailActivity;
import com.evrovan.groupwenwen.ui.activity.FavoriteDetailActivity;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.view.SGPictureLayout;
import com.evrovan.groupwenwen.view.video.VideoCoverView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FavoriteArticleAdapter extends RecyclerView.Adapter {
    private Context context;
    private FavoriteDetailActivity.FavoriteCallback listener;
    /**
     * Held by reference, not copied, and null until setArticles is called; getItemCount treats
     * null as an empty list.
     */
    private ArrayList<NewArticle> articles;

    public FavoriteArticleAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not notify the adapter, so the caller must trigger a refresh after replacing the list.
     */
    public void setArticles(ArrayList<NewArticle> articles) {
        this.articles = articles;
    }

    public void setListener(FavoriteDetailActivity.FavoriteCallback listener) {
        this.listener = listener;
    }

    /**
     * viewType is ignored because every row uses the same layout.
     */
    public FavoriteArticleViewHolder createArticleViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.favorite_list_item, parent, false);
        FavoriteArticleViewHolder viewHolder = new FavoriteArticleViewHolder(view);
        return viewHolder;
    }

    public void bindArticleViewHolder(FavoriteArticleViewHolder vhHolder, int position) {
        NewArticle article = articles.get(position);
        vhHolder.bind(article);
    }

    @Override
    public int getItemCount() {
        return articles == null ? 0 : articles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createArticleViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindArticleViewHolder((FavoriteArticleViewHolder) holder, position);
    }

    public class FavoriteArticleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Kept so the click handlers, which run later, act on the article most recently bound to
         * this holder.
         */
        NewArticle article;
        private LinearLayout rootLayout;
        private TextView titleView;
        private SGPictureLayout picLayout;
        private TextView contentView;
        private RelativeLayout authorLayout;
        private SoGoImageView authorIcon;
        private TextView authorName;
        private VideoCoverView videoView;

        public FavoriteArticleViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.favorite_item_root);
            titleView = (TextView) itemView.findViewById(R.id.favorite_item_title);
            picLayout = (SGPictureLayout) itemView.findViewById(R.id.interest_item_answer_pics);
            contentView = (TextView) itemView.findViewById(R.id.favorite_item_content);
            authorLayout = (RelativeLayout) itemView.findViewById(R.id.favorite_item_author);
            authorIcon = (SoGoImageView) itemView.findViewById(R.id.favorite_item_author_icon);
            authorName = (TextView) itemView.findViewById(R.id.favorite_item_author_name);
            videoView = (VideoCoverView) itemView.findViewById(R.id.favorite_item_post_videos);

            // Only the root and author areas use this holder as their listener; picture taps go to
            // the listener set in bind.
            rootLayout.setOnClickListener(this);
            authorLayout.setOnClickListener(this);
        }

        private void bind(NewArticle article) {
            this.article = article;
            titleView.setText(article.getTitle());

            // Only a null list hides the pictures; an empty non-null list still makes the picture
            // layout visible.
            ArrayList<String> picUrls = article.getPics();
            if (picUrls != null) {
                picLayout.setVisibility(View.VISIBLE);
                picLayout.setData(picUrls);
            } else {
                picLayout.setVisibility(View.GONE);
            }

            List<NewVideo> videoList = article.getVideos();
            // Only the first video is shown; with a null or empty list the cover view is hidden.
            if (videoList != null && videoList.size() > 0) {
                videoView.setVideoCoverData(videoList.get(0));
            } else {
                videoView.setVisibility(View.GONE);
            }

            contentView.setText(article.getSimpleContent());
            // Requires every article to carry author info, since it is dereferenced here and again
            // in onClick.
            authorIcon.loadString(article.getAuthorInfo().getPortraitUrl());
            authorName.setText(article.getAuthorInfo().getNickName());
            // A new listener is set on each bind. It reads the holder's article field at click
            // time and ignores the tapped index, so every picture opens the same article detail.
            picLayout.setOnItemClickListener(new SGPictureLayout.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    DetailIntentData intentData = new DetailIntentData();
                    // The id is turned into text by string concatenation; for example, 1024
                    // becomes "1024". The detail type is passed as the enum ordinal.
                    intentData.setDetail_id(FavoriteArticleViewHolder.this.article.getId() + "");
                    IntentNavigator.openDetail(context, intentData, DetailActivity.DetailType.TYPE_ARTICLE.ordinal());
                }
            });
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.favorite_item_root:
                    if (listener != null) {
                        // Passes the article id as text, an empty string as the second argument,
                        // and the row's current layout position.
                        listener.onCollectItemSelected(article.getId()+"","", getLayoutPosition());
                    }
                    // Logged whether or not a callback is set.
                    MobclickAgent.onEvent(context, "collect_tiezi_click");
                    break;
                case R.id.favorite_item_author:
                    IntentNavigator.openUserCenter(context, article.getAuthorInfo().getUid());
                    MobclickAgent.onEvent(context, "collect_tiezi_person_click");
                    break;
                default:
                    break;
            }
        }
    }

}
