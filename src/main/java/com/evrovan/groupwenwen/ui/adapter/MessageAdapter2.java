/*
 * Shared base for the message-list adapters: it keeps the message list, the context and an
 * optional tab layout, and replaces or appends whole pages with a full refresh. markRead sends a
 * mark-read request by message key and only logs the server's error number or the I/O error. Its
 * own view methods create no holders and report no items, so a subclass supplies all three.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.Message;
import com.ralrorex.util.Logger;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.view.tabLayout.SogouTabLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MessageAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected ArrayList<Message> messages = new ArrayList<Message>();
    protected Context context;
    protected SogouTabLayout tabLayout;

    public MessageAdapter2(Context context){
        this.context = context;
    }

    public void setTabLayout(SogouTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    /**
     * Clears the list and then copies into it, so the adapter keeps its own list object; a null
     * argument throws from addAll.
     */
    public void replaceMessages(List<Message> list){
        messages.clear();
        messages.addAll(list);
        this.notifyDataSetChanged();
    }
    public void appendMessages(List<Message> list){
        messages.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }
    @Override
    public int getItemCount() {
        return 0;
    }


    protected void markRead(String msg_key){
        Logger.logError("msg key="+msg_key);
        HttpExecutor.markMessageRead(context, msg_key, new HttpRequestCallBack<BaseData>() {
            @Override
            public void onSuccess(BaseData result) {
                Logger.logError("read msg="+result.getResult().getErrno());
            }

            @Override
            public void onError(IOException e) {
                Logger.logError("read msg="+e.getMessage());
            }
        });
    }
}
