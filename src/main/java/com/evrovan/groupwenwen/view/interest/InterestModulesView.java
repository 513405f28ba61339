/*
 * Fills an interest tag's header block in one of two modes, chosen by the tag's level. For level
 * 1, setModules rebuilds a row of equally weighted module entries, each with an icon and a name.
 * Clicking an entry opens a screen picked by the module's type and logs an analytics event keyed
 * by the tag id. For any other level, the module row is hidden; if the tag has a description, an
 * intro block shows it and opens the description URL in a topic screen when clicked. Every
 * constructor runs initView, which caches the child views that setModules later relies on.
 */
package com.evrovan.groupwenwen.view.interest;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.InterestModule;
import com.ralrorex.model.distinct.NewTagInfo;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.InterestListActivity;
import com.evrovan.groupwenwen.ui.activity.ToatalSubInterestActivity;
import com.evrovan.groupwenwen.ui.activity.TopicActivity;
import com.evrovan.groupwenwen.ui.activity.UserRankActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class InterestModulesView extends LinearLayout {

    private View rootView;
    private Context context;
    private LinearLayout moduleLayout;
    private LinearLayout introLayout;
    private TextView introText;

    public InterestModulesView(Context context) {
        this(context, null);
    }

    public InterestModulesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterestModulesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the layout with this view as the parent so its children attach directly. It then
     * caches the module row, the intro block and the intro text for setModules.
     */
    private void initView(final Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        rootView = inflate(this.context, R.layout.layout_interest_modules_view, this);
        moduleLayout = (LinearLayout) rootView.findViewById(R.id.lay_module);
        introLayout = (LinearLayout) rootView.findViewById(R.id.lay_intro);
        introText = (TextView) rootView.findViewById(R.id.tv_intro);
    }

    public void setModules(final NewTagInfo tagInfo, final List<InterestModule> modules) {
        // Both tagInfo and, in the level-1 case, modules are dereferenced without a null check, so
        // callers must pass non-null values.
        if (tagInfo.getLevel() == 1) {
            moduleLayout.setVisibility(VISIBLE);
            introLayout.setVisibility(GONE);
            // Clearing the row first keeps repeated calls from stacking duplicate entries.
            moduleLayout.removeAllViews();

            for (int i = 0; i < modules.size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_interest_module_item, null, true);
                // The item is inflated with no parent, so it has no layout params of its own.
                // addView gives it the row's default LinearLayout params, which is why the cast
                // and the weight edit on the next lines must come after this call.
                moduleLayout.addView(view);
                LinearLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
                // 所有都占一份
                layoutParams.weight = 1;
                // 根据模块名显示对应的图标
                SoGoImageView moduleIcon = ((SoGoImageView) view.findViewById(R.id.module_icon));
                TextView moduleName = (TextView) view.findViewById(R.id.module_name);
                String icon = modules.get(i).getIcon();
                // A few fixed names pick a bundled icon. Any other name leaves the icon unset
                // unless the module carries its own icon string.
                if ("精华社".equals(modules.get(i).getName())) {
                    moduleIcon.loadResource(R.drawable.icon_jinghuashe);
                } else if ("都在看".equals(modules.get(i).getName())) {
                    moduleIcon.loadResource(R.drawable.icon_douzaikan);
                } else if ("等你答".equals(modules.get(i).getName())) {
                    moduleIcon.loadResource(R.drawable.icon_dengnida);
                } else if ("小兴趣".equals(modules.get(i).getName())) {
                    moduleIcon.loadResource(R.drawable.icon_xiaoxingqu);
                } else if ("荣誉榜".equals(modules.get(i).getName())) {
                    moduleIcon.loadResource(R.drawable.icon_rongyubang);
                }
                // A non-empty icon string is loaded after the bundled choice. For a name that
                // matched above, it replaces the bundled icon.
                if (!TextUtils.isEmpty(icon)) {
                    moduleIcon.loadString(modules.get(i).getIcon());
                }

                moduleName.setText(modules.get(i).getName());
                // The loop index is copied into a final local so the click listener can read the
                // module for this entry.
                final int position = i;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Types 1 to 3 open the list screen with the tag id, the module name,
                        // from=2 and the type. Type 4 opens the sub-interest screen only when the
                        // tag id is non-null. Type 5 opens the rank screen and adds the tag id
                        // only if it is present. Any other type opens nothing.
                        int type = modules.get(position).getType();
                        if (type >= 1 && type <= 3) {
                            Intent intent = new Intent(context, InterestListActivity.class);
                            intent.putExtra("cid", tagInfo.getTag_id());
                            intent.putExtra("title", modules.get(position).getName());
                            intent.putExtra("from", 2);
                            intent.putExtra("type", modules.get(position).getType());
                            context.startActivity(intent);
                        } else if (type == 4) {
                            if (tagInfo.getTag_id() != null) {
                                Intent intent = new Intent(context, ToatalSubInterestActivity.class);
                                intent.putExtra("cid", tagInfo.getTag_id());
                                intent.putExtra("cname", tagInfo.getTag_name());
                                context.startActivity(intent);
                            }
                        } else if (type == 5) {
                            Intent intent = new Intent(context, UserRankActivity.class);
                            if (tagInfo.getTag_id() != null) {
                                intent.putExtra("cid", tagInfo.getTag_id());
                            }
                            context.startActivity(intent);
                        }
                        // The event name is the tag id plus a suffix. For example, tag id "12"
                        // with type 2 logs "12_like_info_alllook_click", and a null id becomes
                        // "null_..." through string concatenation. Type 4 logs even when no screen
                        // was opened.
                        if (type == 1) {
                            MobclickAgent.onEvent(context, tagInfo.getTag_id() + "_like_info_eliteclub_click");
                        } else if (type == 2) {
                            MobclickAgent.onEvent(context, tagInfo.getTag_id() + "_like_info_alllook_click");
                        } else if (type == 3) {
                            MobclickAgent.onEvent(context, tagInfo.getTag_id() + "_like_info_waitans_click");
                        } else if (type == 4) {
                            MobclickAgent.onEvent(context, tagInfo.getTag_id() + "_like_info_sublikes_click");
                        } else if (type == 5) {
                            MobclickAgent.onEvent(context, tagInfo.getTag_id() + "_like_info_honourslist_click");
                        }
                    }
                });
            }
        } else {
            moduleLayout.setVisibility(GONE);
            // A null or empty description hides the intro as well, so both blocks are gone for
            // this tag.
            if (TextUtils.isEmpty(tagInfo.getBaikeDesc())) {
                introLayout.setVisibility(GONE);
            } else {
                introLayout.setVisibility(VISIBLE);
                introText.setText(tagInfo.getBaikeDesc());
                introLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The URL is read when the click happens. An empty URL makes the click do
                        // nothing.
                        String url = tagInfo.getBaikeUrl();
                        if (!TextUtils.isEmpty(url)) {
                            Intent topicIntent = new Intent(context, TopicActivity.class)
                                    .putExtra("url", url);
                            context.startActivity(topicIntent);
                        }
                    }
                });

            }
        }
    }

}
