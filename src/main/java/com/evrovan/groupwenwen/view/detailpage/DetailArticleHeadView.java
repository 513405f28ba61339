/*
 * Renders the header of an article's detail page and handles taps on the author and the praise
 * area. The owner first calls bindData to hand over the article, its id from the extra map and the
 * page type. It then calls refreshView to fill the avatar, author, time, title, tags, rich
 * content, praise count and audit state from that article. Taps go through onClick: the avatar
 * opens the author's user center, and the praise area either asks a guest to log in or runs
 * praise, which updates the counter locally before sending the request. A rejected article's audit
 * action reopens the publish screen in edit mode.
 */
package com.evrovan.groupwenwen.view.detailpage;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.event.PublishEvent;
import com.evrovan.groupwenwen.dialog.LoginDialog;
import com.evrovan.groupwenwen.util.ColorUtil;
import com.evrovan.groupwenwen.util.DateFormatter;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.AuditView;
import com.evrovan.groupwenwen.view.SGRichTextView;
import com.evrovan.groupwenwen.view.SGTagLayout;
import com.evrovan.groupwenwen.view.SogouDraweeView;
import com.evrovan.groupwenwen.view.interest.InterestListItemUserRoleView;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.NewArticle;
import com.ralrorex.model.distinct.PublishData;
import com.ralrorex.model.distinct.VideoFormData;
import com.ralrorex.util.ThreadUtil;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

/**
 * Header view of the article detail page.
 */
public class DetailArticleHeadView extends DetailHeaderLayout implements View.OnClickListener, DetailHeadView  {
    private SogouDraweeView headAvatar;
    private TextView nicknameView;
    private TextView timeView;
    private ViewGroup praiseLayout;
    private View answerPraiseLayout;
    private DetailPraiseView praiseIcon;
    private TextView praiseNumView;
    private TextView titleView;
    private SGRichTextView contentView;
    private AuditView auditView;
    /**
     * Set by bindData; refreshView, praise and the audit action all read it, so they rely on
     * bindData having run first.
     */
    private NewArticle article;
    /**
     * Taken from the "id" entry of the extra map in bindData and sent with the praise request; it
     * is kept apart from article.getId(), which the audit action and video form use.
     */
    private String articleId;
    /**
     * Mirrors the praise icon: refreshView sets it from the article's flag and praise sets it to
     * true, so a second tap shows a toast instead of praising again.
     */
    private boolean isPraised=false;

    /**
     * Inflating comes before binding listeners because bindListeners uses views that initView
     * looks up; the two shorter constructors both end here.
     */
    public DetailArticleHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        bindListeners();
        setType(2);
    }

    public DetailArticleHeadView(Context context) {
        this(context, null);
    }

    public DetailArticleHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        // context, headerView, categoryLayout and userRoleView are inherited fields, filled here
        // so the rest of the class and its parent can use them.
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot set to true, inflate returns this view itself, so the lookups below
        // search the inflated children through it.
        headerView = inflater.inflate(R.layout.layout_detail_header_for_article, this, true);
        headAvatar = (SogouDraweeView) headerView.findViewById(R.id.detail_topbar_head);
        nicknameView = (TextView) headerView.findViewById(R.id.detail_topbar_nickname);
        titleView = (TextView) headerView.findViewById(R.id.detail_title);
        categoryLayout = (SGTagLayout) headerView.findViewById(R.id.detail_categories);
        contentView = (SGRichTextView) headerView.findViewById(R.id.detail_article_content);
        contentView.setLineSpacingExtra(8);
        contentView.setTextColor(ColorUtil.getColor(context, R.color.color_black2));
        timeView = (TextView) headerView.findViewById(R.id.detail_create_time);

        praiseLayout = (ViewGroup) headerView.findViewById(R.id.detail_article_praise);
        answerPraiseLayout=headerView.findViewById(R.id.detail_answer_lay_praise);
        praiseIcon = (DetailPraiseView) headerView.findViewById(R.id.detail_article_praise_icon);
        praiseNumView = (TextView) headerView.findViewById(R.id.detail_article_praise_num);
        auditView = (AuditView) headerView.findViewById(R.id.detail_article_auditview);
        userRoleView = (InterestListItemUserRoleView) headerView.findViewById(R.id.user_role_view);
    }

    private void bindListeners() {
        // Only the avatar and the praise area are wired to onClick; the two cases in its switch
        // match these ids.
        headAvatar.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        // A tapped picture of the content opens the preview at that picture: SGRichTextView does
        // that itself.
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.detail_topbar_head:
                // The tag holds the author's uid, put there by refreshView; appending an empty
                // string turns it into the String the navigator takes.
                IntentNavigator.openUserCenter(context, headAvatar.getTag()+"");
                MobclickAgent.onEvent(context, "tiezi_head_click");
                break;
            
            case R.id.detail_article_praise:
                // Guests get the login dialog and nothing is praised; the analytics event below
                // fires for every tap on the area, logged in or not.
                if (UserManager.getInstance().isGuest()) {
                    LoginDialog.start(context);
                }else{
                    
                    if(!isPraised){
                        praise();
                    }else{
                        ToastUtil.show(context, "已经赞过这个文章了哦");
                    }
                }
                MobclickAgent.onEvent(context, "tiezi_zan_click");
                break;
        }
    }

    private void praise(){
        // Both sides are compared as strings, because appending an empty string turns the author's
        // uid into one, so an author tapping their own article only sees a toast.
        if((article.getAuthorInfo().getUid()+"").equals(UserManager.getInstance().getUid())){
            ToastUtil.show(context, "不能给自己点赞哦");
            return;

        }
        // post the praise event
        EventBus.getDefault().post(new PublishEvent(2, type,true,false));
        praiseIcon.setIsPraised(true);
        // The counter is read back from its own text, which refreshView set from the article's
        // praise count, so a shown 5 becomes 6 at once.
        long praiseNum = Long.parseLong(praiseNumView.getText().toString());
        praiseNumView.setText(String.valueOf(praiseNum + 1));
        isPraised=true;
        
        // The icon, counter and flag have already changed by now; neither callback below touches
        // them.
        HttpExecutor.praiseArticle(context, articleId, new HttpRequestCallBack<BaseData>() {

            @Override
            public void onSuccess(final BaseData data) {
                // Both callbacks move to the UI thread through ThreadUtil before running their
                // bodies.
                ThreadUtil.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                            if (data.getResult().getErrno() == 0) {
                            }
                    }
                });
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                    }
                });
            }
        });
    }
    @Override
    public void bindData(Parcelable parcelable, Map<String,String> ext_map,int type) {
        // Only stores data and hands the article's pictures to the inherited preparePicFiles;
        // nothing is drawn until refreshView runs. The cast expects the Parcelable to be a
        // NewArticle.
        article = (NewArticle) parcelable;
        articleId=ext_map.get("id");
        this.type=type;
        preparePicFiles(context, article.getPics());
    }


    @Override
    public void onAttachActivity(Activity activity) {
    }

    @Override
    public void refreshView(){
        // With no article, or an id of zero or less, the method returns and leaves every view as
        // it was.
        if (article!=null&& article.getId() > 0) {

            headAvatar.setVisibility(VISIBLE);
            headAvatar.setUri(Uri.parse(article.getAuthorInfo().getPortraitUrl()));
            headAvatar.setTag(article.getAuthorInfo().getUid());
            nicknameView.setText(article.getAuthorInfo().getNickName());
            // Creation time is in seconds; multiplying by 1000L does the math in long, so large
            // second counts don't overflow int on the way to Date's milliseconds.
            timeView.setText(DateFormatter.format(new Date(article.getCreateTime() * 1000L)));
            titleView.setText(article.getTitle());
            userRoleView.setData(article.getAuthorInfo().getUserRoles());
            setCategoryData(article.getTagList());
            contentView.setRichContent(article.getRichContent(),article.getVideos());
            // Tells the content view which article its videos belong to, with type 1 and the
            // article id as a string.
            VideoFormData videoFromData=new VideoFormData();
            videoFromData.setId(article.getId()+"");
            videoFromData.setType(1);
            contentView.setVideoFormData(videoFromData);

            // praise view
            praiseLayout.setVisibility(View.VISIBLE);
            // Only the value 1 counts as praised; any other value resets both the icon and the
            // flag, so binding again clears an earlier local praise.
            if (article.getIsCurUserPraise() == 1) {
                praiseIcon.setIsPraised(true);
                isPraised=true;
            } else {
                praiseIcon.setIsPraised(false);
                isPraised=false;
            }
            praiseNumView.setText(article.getPraisedNum()+"");
            // A count of zero or less hides this area, while the praise area itself still depends
            // on the status check below.
            if (article.getPraisedNum() <= 0) {
                answerPraiseLayout.setVisibility(View.GONE);
            } else {
                answerPraiseLayout.setVisibility(View.VISIBLE);
            }
            
            // audit view
            int status = article.getStatus();
            // Status 3 shows the not-passed audit state and makes its action open the publish
            // screen in update mode, prefilled with the article's id, title, rich content, picture
            // paths, first tag and videos.
            if (status == 3) {
                auditView.setAuditState(AuditView.AuditType.TYPE_ARTICLE.ordinal(),
                        AuditView.AuditStatus.STATUS_UNPASS.ordinal());
                auditView.getActionView().setOnClickListener(new OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        PublishData data = new PublishData();
                        data.isUpdate = 1;
                        data.type = PublishData.POST;
                        data.article_id = article.getId()+"";
                        data.title = "修改文章";
                        data.publish_title = article.getTitle();
                        data.publish_content = article.getRichContent();
                        data.filePath = getFilePathList();
                        // The first tag fills both keyword fields, so this expects the article to
                        // carry at least one tag.
                        data.select_keyword = article.getTagList().get(0).getTag_name();
                        data.show_keyword = article.getTagList().get(0).getTag_name();
                        data.isVideo = article.getHasVideo() == 1;
                        data.videos = article.getVideos();                        
                        IntentNavigator.openPublish(context, data);
                    }});
            }else{
                auditView.setVisibility(View.GONE);
            }
            // Overrides the visibility set at the start of the praise block: status 1 or 3 hides
            // praise, and any other status shows it.
            if(status == 1||status == 3){
                praiseLayout.setVisibility(View.GONE);
            }else{
                praiseLayout.setVisibility(View.VISIBLE);
            }
            
            findViewById(R.id.view_header_separator).setVisibility(View.VISIBLE);
        }
    }
    
}
