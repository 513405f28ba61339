package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.NewAnswer;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.activity.DetailActivity;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.util.DrawableUtils;
import com.evrovan.groupwenwen.util.TimeUtils;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ViewpointAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    private List<NewAnswer> viewpoints = new ArrayList<NewAnswer>();
    /**
     * Decimal string used in header text; addViewpoint parses it with Long.parseLong, so it must
     * stay numeric.
     */
    private String count = "0";
    /**
     * A DetailActivity.DetailType ordinal; rows are inflated only when it equals TYPE_PK.
     */
    private int type;
    private TextView countView;

    public void setCountView(TextView countView) {
        this.countView = countView;
    }

    public ViewpointAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void addViewpoint(NewAnswer answer) {
        // The count rises by one, for example from "7" to "8", and the new answer becomes row 0,
        // where the header sits.
        count = String.valueOf(Long.parseLong(count) + 1);
        viewpoints.add(0, answer);
        notifyDataSetChanged();
    }

    public void setAnswerCount(String count) {
        // Stored as given with no parsing here; a non-numeric value would fail later in
        // addViewpoint.
        this.count = count;
    }

    /** Replaces the rows with a first page. */
    public void setData(List<NewAnswer> answers) {
        viewpoints.clear();
        addData(answers);
    }

    /** Appends the next page below. */
    public void addData(List<NewAnswer> answers) {
        viewpoints.addAll(answers);
        notifyDataSetChanged();
    }

    /** Puts the viewpoints above the shown ones (a pull while the page opened at a located one). */
    public void addDataToTop(List<NewAnswer> answers) {
        viewpoints.addAll(0, answers);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are built only for the PK type; for any other type this returns null.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(context);

        if (type == DetailActivity.DetailType.TYPE_PK.ordinal()) {
            View itemView = inflater.inflate(R.layout.detail_list_item_viewpoint, parent, false);
            holder = new ViewpointViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The answer is fetched before the type check, so the position must be within the
        // viewpoint list.
        final NewAnswer answer = viewpoints.get(position);
        holder.itemView.setTag(position);

        if (holder instanceof ViewpointViewHolder) {
            ((ViewpointViewHolder) holder).bindViewpoint(answer, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Every count query also rewrites the external header, so it follows the latest count
        // after any change.
        if (countView != null) {
            countView.setText("观点" + " ( " + count + " )");
        }
        return viewpoints.size();
    }

    public class ViewpointViewHolder extends RecyclerView.ViewHolder {

        private ImageView vipLabel;
        private TextView viewpointText;
        private TextView nicknameView;
        private TextView contentView;
        private TextView createTimeView;

        private ImageView praiseIcon;
        private TextView praiseNumView;
        private LinearLayout praiseLayout;

        public ViewpointViewHolder(View itemView) {
            super(itemView);

            viewpointText = (TextView) itemView.findViewById(R.id.detail_list_item_viewpoint_text);
            nicknameView = (TextView) itemView.findViewById(R.id.detail_list_item_viewpoint_nickname);
            createTimeView = (TextView) itemView.findViewById(R.id.detail_list_item_viewpoint_create_time);
            contentView = (TextView) itemView.findViewById(R.id.detail_list_item_viewpoint_content);
            praiseLayout = (LinearLayout) itemView.findViewById(R.id.detail_list_item_viewpoint_praise);

            praiseIcon = (ImageView) itemView.findViewById(R.id.detail_list_item_viewpoint_praise_icon);

            praiseNumView = (TextView) itemView.findViewById(R.id.detail_list_item_viewpoint_praise_num);
            vipLabel = (ImageView) itemView.findViewById(R.id.iv_avatar_vip_label);
        }

        public void bindViewpoint(NewAnswer answer, final int position) {
            // Only row 0 carries the "观点 ( n )" header; other rows hide it because views are
            // recycled.
            if (position == 0) {
                viewpointText.setVisibility(View.VISIBLE);
                viewpointText.setText("观点" + " ( " + count + " )");
            } else {
                viewpointText.setVisibility(View.GONE);
            }

            nicknameView.setText(answer.getAuthorInfo().getNickName());

            long createTimeStr = answer.getCreateTime();
            createTimeView.setText(TimeUtils.formatRelativeTime(createTimeStr));

            contentView.setText(answer.getSimpleContent());

            if (answer.getPraisedNum() <= 0) {
                praiseNumView.setText("赞");
            } else {
                praiseNumView.setText("赞 " + answer.getPraisedNum());
            }

            // A viewpoint value of 1 gets red icons with orange text; any other value gets blue
            // icons with blue text. The filled icon marks answers the current user has praised.
            if (answer.getViewpoint() == 1) {
                if (answer.getIsCurUserPraise() == 1) {
                    praiseIcon.setImageResource(R.drawable.icon_pk_red_praised);
                } else {
                    praiseIcon.setImageResource(R.drawable.icon_pk_red_praise);
                }
                praiseNumView.setTextColor(DrawableUtils.getColor2(context, R.color.color_orange));
            } else {
                if (answer.getIsCurUserPraise() == 1) {
                    praiseIcon.setImageResource(R.drawable.icon_pk_blue_praised);
                } else {
                    praiseIcon.setImageResource(R.drawable.icon_pk_blue_praise);
                }
                praiseNumView.setTextColor(DrawableUtils.getColor2(context, R.color.color_blue));
            }

            praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The analytics event fires on every tap, including guest taps that only open
                    // login and taps on already-praised answers.
                    if (UserManager.getInstance().isGuest()) {
                        LoginDialogActivity.start(context);
                    } else {
                        // The praised flag is read from the list at tap time, so an earlier praise
                        // through this row is seen even though the listener was set at bind.
                        if (viewpoints.get(position).getIsCurUserPraise() == 0) {
                            praiseViewpoint(position);
                        } else {
                            ToastUtil.showToast(context, "已经赞过这个观点了哦");
                        }
                    }
                    MobclickAgent.onEvent(context, "pk_zan_click");
                }
            });
        }

        private void praiseViewpoint(int position) {
            NewAnswer answer = viewpoints.get(position);

            // The author uid is turned into a string before comparing it with the current user's
            // uid; a match stops the praise with a toast.
            if((answer.getAuthorInfo().getUid() + "").equals(UserManager.getInstance().getUid())) {
                ToastUtil.showToast(context, "不能给自己点赞哦");
                return;
            }

            // The answer and the row are updated before the request is sent. For example, a count
            // of 4 shows "赞 5" and is stored as 5.
            answer.setIsCurUserPraise(1);
            if (answer.getViewpoint() == 1) {
                praiseIcon.setImageResource(R.drawable.icon_pk_red_praised);
            } else {
                praiseIcon.setImageResource(R.drawable.icon_pk_blue_praised);
            }
            praiseNumView.setText("赞 " + (answer.getPraisedNum() + 1));
            answer.setPraisedNum(answer.getPraisedNum() + 1);

            HttpExecutor.praiseAnswer(context, viewpoints.get(position).getId() + "", new HttpRequestCallBack<BaseData>() {
                @Override
                public void onSuccess(final BaseData data) {
                    // Neither callback changes the row or the answer, so the local praise stays as
                    // it is whatever the server answers.
                    ThreadUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (data.getResult().getErrno() == 0) {
                            }
                        }
                    });
                }

                @Override
                public void onError(IOException exception) {
                    ThreadUtil.execute(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
            });
        }
    }
}
