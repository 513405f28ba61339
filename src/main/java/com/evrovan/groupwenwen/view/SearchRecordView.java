/*
 * Keeps a list of past search keywords: it loads the saved JSON on construction, shows it through
 * an inner BaseAdapter, and writes the list back after each change. addRecord moves a keyword to
 * the front, the row delete icon removes one entry, and the clear button empties the list. Each of
 * these notifies the adapter and rewrites the stored value. The adapter's getCount also switches
 * between the list layout and the empty-history layout and restyles the clear button, so every
 * refresh updates those views as well.
 */
package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.DrawableUtils;
import com.ralrorex.util.DraftStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows up to 20 search keywords, newest first. They persist in DraftStore under "search_record"
 * as a JSON object of the form {"data":[...]}.
 */
public class SearchRecordView extends ScrollView {

    /**
     * Live data for the adapter; setData and addRecord may replace this reference, and the adapter
     * reads whichever list the field holds at the time.
     */
    private List<String> records = new ArrayList<>();
    private RecordAdapter adapter;
    private Context context;
    private TextView clearButton;
    private ListView recordListView;
    private View listLayout;
    private View emptyView;


    public SearchRecordView(Context context) {
        this(context, null);
    }

    public SearchRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.layout_search_record, this, true);
        listLayout = root.findViewById(R.id.lay_record);
        emptyView = root.findViewById(R.id.no_history_layout);
        emptyView.setVisibility(View.GONE);
        // A missing value gives null, and the empty string written by clearRecords also fails the
        // isEmpty check, so both load as an empty list.
        String history = DraftStore.getString(getContext(), "search_record", null);
        records = parseRecords(history);
        if (records == null) {
            records = new ArrayList<>();
        }
        if (records.size() > 20) {
            records.subList(0, 20);
        }
        clearButton = (TextView) root.findViewById(R.id.btn_clear_search_record);
        View parent = getRootView();
        recordListView = (ListView) parent.findViewById(R.id.list_search_record);
        adapter = new RecordAdapter();
        recordListView.setAdapter(adapter);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearRecords();
            }
        });
        // setData triggers the first notify, and getCount then decides whether the list or the
        // empty layout shows.
        setData(records);
    }

    /**
     * Expects {"data":["a","b"]} and returns ["a","b"]. A malformed value is logged and yields
     * whatever was added before the error, possibly nothing. The result is never null.
     */
    private List<String> parseRecords(String history) {
        List<String> historyList = new ArrayList<>();
        if (!TextUtils.isEmpty(history)) {
            try {
                JSONObject r = new JSONObject(history);
                JSONArray jsonArray = r.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    historyList.add(jsonArray.getString(i));
                }
            } catch (Exception e) {
                Log.e(SearchRecordView.class.getSimpleName(), "parseSearchRecrodHistory: ", e);
            }
        }
        return historyList;
    }

    public ListView getRecordListView() {
        return recordListView;
    }

    /**
     * Empties the shared list in place and stores an empty string rather than an empty JSON
     * object; parseRecords reads both as no history.
     */
    private void clearRecords() {
        records.clear();
        adapter.notifyDataSetChanged();
        writeCache(context, "search_record");
    }

    class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // getCount runs on every notify, so the visibility of the list and empty layouts and
            // the clear button's text and background are driven from here.
            int count = records.size();
            if (count > 0) {
                listLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                clearButton.setText(context.getResources().getString(R.string.search_clear_record));
                DrawableUtils.setBackgroundRes(clearButton, R.drawable.shape_bg_clear_search_record);
            } else {
                listLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                clearButton.setBackgroundColor(DrawableUtils.getColor2(context, R.color.transparent));
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder = null;
            if (convertView == null) {
                holder = new ViewHolder2();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_search_record_listitem, parent, false);
                holder.text = (TextView) convertView.findViewById(R.id.item_text);
                holder.deleteIcon = (ImageView) convertView.findViewById(R.id.item_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            final String text = records.get(position);
            holder.text.setText(text);
            // The listener is rebound on each getView with this row's position, so a recycled view
            // deletes the item it currently shows. The size check skips a position that has fallen
            // out of range since binding.
            holder.deleteIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (records != null && records.size() > position) {
                        records.remove(position);
                        // The stored value is built from a copy of the live list after removal.
                        List<String> saveRecords = new ArrayList<String>();
                        saveRecords.addAll(records);
                        adapter.notifyDataSetChanged();
                        saveRecords(context, "search_record", saveRecords);
                    }
                }
            });
            return convertView;
        }

        class ViewHolder2 {
            TextView text;
            ImageView deleteIcon;
        }
    }

    /**
     * Stores an empty string under the tag, which the next load reads as no history.
     */
    private void writeCache(Context context, String tag) {
        DraftStore.putString(context, tag, "");
    }

    /**
     * Keeps the caller's list itself, not a copy, so later adds and deletes change that list too.
     */
    public void setData(List<String> data) {
        this.records = data;
        adapter.notifyDataSetChanged();

    }

    /**
     * Moves the keyword to the front, adding it if absent (exact equals match), and keeps at most
     * 20 entries. Example: [a, b, c] with "b" becomes [b, a, c]; with 20 entries and a new "x", x
     * plus the first 19 old ones remain. The persisted copy and the live list are built separately
     * but end with the same content.
     */
    public void addRecord(String data) {
        Log.d(SearchRecordView.class.getSimpleName(), "addData: ..."+data);
        if (!this.records.contains(data)) {
            List<String> saveRecords = new ArrayList<String>();
            saveRecords.addAll(this.records);
            saveRecords.add(0, data);
            if (saveRecords.size() > 20) {
                saveRecords = saveRecords.subList(0, 20);
            }
            this.records.add(0, data);
            if (this.records.size() > 20) {
                this.records = this.records.subList(0, 20);
            }
            this.adapter.notifyDataSetChanged();
            saveRecords(context, "search_record", saveRecords);
        } else {
            List<String> saveRecords = new ArrayList<String>();
            saveRecords.addAll(this.records);
            saveRecords.remove(data);
            saveRecords.add(0, data);
            if (saveRecords.size() > 20) {
                saveRecords = saveRecords.subList(0, 20);
            }
            this.records.remove(data);
            this.records.add(0, data);
            if (this.records.size() > 20) {
                this.records = this.records.subList(0, 20);
            }
            this.adapter.notifyDataSetChanged();
            saveRecords(context, "search_record", saveRecords);
        }
    }

    /**
     * Writes {"data":[...]} under the tag; if put fails, the object stays empty and "{}" is
     * stored, which parseRecords logs and loads as an empty list.
     */
    private void saveRecords(Context context, String tag, List<String> rcords) {
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray(rcords);
        try {
            object.put("data", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DraftStore.putString(context, tag, object.toString());
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<String> getRecordListData() {
        return records;
    }
}
