/*
 * Binds one user rank row from a NewUser, filling the rank number, avatar, a fixed praise label
 * with the received-praise count, and the nickname. The avatar and name views each store the
 * user's uid under the user_join_image_tag key. A shared click listener reads that uid back and
 * opens the user center. isForViewType always returns true, so this delegate takes every user.
 */
package com.evrovan.groupwenwen.ui.feed.message;

import android.view.View;

import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.NewUser;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.feed.ItemViewDelegate;
import com.evrovan.groupwenwen.ui.feed.ItemViewHolder;
import com.evrovan.groupwenwen.util.IntentNavigator;

public class UserRankItem implements ItemViewDelegate<NewUser> {

    @Override
    public int getItemViewType() {
        return R.layout.layout_user_rank_item2;
    }

    @Override
    public boolean isForViewType(NewUser item, int position, int count) {
        return true;
    }

    @Override
    public void bindView(final ItemViewHolder holder, final NewUser item, final int pos) {
        if (item != null) {
            // The number view shows getSigninRank. The view with id userlist_item_days shows
            // getRecvPraiseNum followed by a trailing space.
            holder.setText2(R.id.userlist_item_no, String.valueOf(item.getSigninRank()));
            ((SoGoImageView) holder.findView(R.id.userlist_item_head)).loadString(item.getPortraitUrl());
            holder.setText2(R.id.userlist_item_praise_num_name, "赞");
            holder.setText2(R.id.userlist_item_days, String.valueOf(item.getRecvPraiseNum()) + " ");
            holder.setText2(R.id.userlist_item_name, item.getNickName());

            //跳转到用户中心
            holder.setOnClickListener2(R.id.userlist_item_head, itemClickListener);
            // The uid is stored as a keyed tag, and the listener reads it back with the same key.
            // Both clickable views share one listener.
            holder.setKeyTag(R.id.userlist_item_head, R.id.user_join_image_tag, item.getUid());
            holder.setOnClickListener2(R.id.userlist_item_name, itemClickListener);
            holder.setKeyTag(R.id.userlist_item_name, R.id.user_join_image_tag, item.getUid());
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast assumes getUid stored a String under this key; any other type would throw
            // ClassCastException.
            String uid = (String) v.getTag(R.id.user_join_image_tag);
            IntentNavigator.openUserCenter(v.getContext(), uid);
        }
    };

}
