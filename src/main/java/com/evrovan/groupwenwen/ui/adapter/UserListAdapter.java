/*
 * Lists users through the MultiTypeAdapter base, with UserRankItem as its only delegate, and fills
 * the inherited items list. Null or empty input is ignored by both methods, so an empty setUsers
 * keeps the old rows.
 */
package com.evrovan.groupwenwen.ui.adapter;

import com.ralrorex.model.distinct.NewUser;
import com.evrovan.groupwenwen.ui.feed.message.UserRankItem;

import java.util.ArrayList;

public class UserListAdapter extends MultiTypeAdapter<NewUser>{

    public UserListAdapter() {

        addDelegate(new UserRankItem());
    }

    public void setUsers(ArrayList<NewUser> users) {
        if (users != null && users.size() > 0) {
            items.clear();
            items.addAll(users);
            notifyDataSetChanged();
        }
    }

    public void appendUsers(ArrayList<NewUser> users) {
        if (users != null && users.size() > 0) {
            items.addAll(users);
            // The insert starts at the old size: 10 existing users plus 5 new gives a start of 10
            // and a count of 5.
            notifyItemRangeInserted(items.size() - users.size(), users.size());
        }
    }
}
