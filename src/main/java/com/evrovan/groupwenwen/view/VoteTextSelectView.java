package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evrovan.groupwenwen.R;
import com.rockerhieu.emojicon.EmojiconEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list of vote option inputs. The two lists below stay parallel, so the same index means
 * the same option.
 */
public class VoteTextSelectView extends LinearLayout {

    private Context context;
    private List<View> itemViews = new ArrayList<>();
    private List<EmojiconEditText> itemEditTexts = new ArrayList<>();

    public void setItemChangeListenner(ItemChangeListener itemChangeListenner) {
        this.itemChangeListener = itemChangeListenner;
    }

    private ItemChangeListener itemChangeListener;

    public VoteTextSelectView(Context context) {
        super(context);
    }

    public VoteTextSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor runs init, which sets context and adds the two starting items.
        init(context, attrs);
    }

    public VoteTextSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        for (int i = 0; i < 2; i++) {
            addEmptyItem();
        }
    }

    public int getCount() {
        return itemViews.size();
    }

    /**
     * Texts come back in display order, and blank options appear as empty strings.
     */
    public List<String> getVoteTextList() {
        List<String> itemStrs = new ArrayList<>();
        for (int i = 0; i < itemViews.size(); i++) {
            itemStrs.add(itemEditTexts.get(i).getText().toString());
        }
        return itemStrs;
    }

    /**
     * Replaces every option. Null or empty strings become blank items that show only a hint.
     */
    public void setDatas(ArrayList<String> items) {
        itemViews.clear();
        itemEditTexts.clear();
        removeAllViews();
        for (String item : items) {
            addItem(item);
        }
    }

    private void addItem(String text) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final View itemView = inflater.inflate(R.layout.vote_select_item, VoteTextSelectView.this, false);
        EmojiconEditText selectEditText = (EmojiconEditText) itemView.findViewById(R.id.vote_select_item);
        // Hints are numbered from 1 by position at creation. For example, the third item gets
        // "选项3".
        selectEditText.setHint("选项" + (itemViews.size() + 1));
        // The first two items created get no delete icon. Visibility is set only here and is not
        // updated after removals.
        if (itemViews.size() < 2) {
            itemView.findViewById(R.id.vote_status_icon).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(text)) {
            selectEditText.setText(text);
        }
        addView(itemView);

        itemViews.add(itemView);
        itemEditTexts.add(selectEditText);
        // The listener holds the view, not an index, because indices shift when an earlier item is
        // removed.
        itemView.findViewById(R.id.vote_status_icon).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeItem(itemView);
                if (itemChangeListener != null) {
                    // The callback fires after removal, so getCount already shows the new size.
                    itemChangeListener.onItemRemoved();
                }
            }
        });
    }

    public void addEmptyItem() {
        addItem(null);
    }

    private void removeItem(View v) {
        // The index is read before removal and used to drop the matching edit text. For example,
        // removing option 2 of 4 renumbers the old 3 and 4 as 2 and 3.
        int index = itemViews.indexOf(v);
        removeView(v);
        itemViews.remove(v);
        itemEditTexts.remove(index);
        for (int i = index; i < itemEditTexts.size(); i++) {
            itemEditTexts.get(i).setHint("选项" + (i + 1));
        }
    }

    public interface ItemChangeListener {
        public void onItemRemoved();
    }
}
