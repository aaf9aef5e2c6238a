package com.qihoo.gamecenter.sdk.support.systemmessage.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.support.systemmessage.SystemMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class SystemMessageAdapter extends BaseAdapter {
    Context context;
    OnItemActionListener listener;
    String expandedMsgId;
    List<SystemMessage> messages;
    /**
     * These are ids marked read locally. The set only grows and is returned live through
     * getReadIds().
     */
    HashSet<String> readIds;

    public SystemMessageAdapter(Context paramContext, OnItemActionListener paramOnItemActionListener) {
        this.messages = new ArrayList();
        this.readIds = new HashSet();
        this.context = paramContext;
        this.listener = paramOnItemActionListener;
    }

    private native View a(Context paramContext);

    public void clear() {
        this.messages.clear();
    }

    /**
     * Opening a message directly also counts it as read.
     */
    public void setExpandedMsg(String paramString) {
        this.expandedMsgId = paramString;
        this.readIds.add(this.expandedMsgId);
    }

    public void addMessages(List<SystemMessage> paramList) {
        this.messages.addAll(paramList);
    }

    public String getExpandedMsgId() {
        return this.expandedMsgId;
    }

    /**
     * Messages already read according to the server are skipped, so readIds only gains locally
     * read ones.
     */
    public void markAllRead() {
        Iterator localIterator = this.messages.iterator();
        while (localIterator.hasNext()) {
            SystemMessage localSystemMessage = (SystemMessage)localIterator.next();
            if (!localSystemMessage.read) {
                this.readIds.add(localSystemMessage.id);
            }
        }
        notifyDataSetChanged();
    }

    public HashSet<String> getReadIds() {
        return this.readIds;
    }

    public int getCount() {
        return this.messages.size();
    }

    public Object getItem(int paramInt) {
        return null;
    }

    /**
     * Row position doubles as the id.
     */
    public long getItemId(int paramInt) {
        return paramInt;
    }

    public native View getView(int paramInt, View paramView, ViewGroup paramViewGroup);

    private class ViewHolder {
        public TextView titleView;
        public TextView timeView;
        public TextView contentView;
        public LinearLayout actionLayout;
        public TextView actionView;

        /**
         * The lookup ids must match the ids given to the row's child views when the row is built.
         */
        public void bindViews(View paramView) {
            this.titleView = ((TextView)paramView.findViewById(1000001));
            this.timeView = ((TextView)paramView.findViewById(1000002));
            this.contentView = ((TextView)paramView.findViewById(1000003));
            this.actionLayout = ((LinearLayout)paramView.findViewById(1000004));
            this.actionView = ((TextView)paramView.findViewById(1000005));
        }
    }

    public static abstract interface OnItemActionListener {
        public abstract void onExpand(String paramString);

        public abstract void onShare(String paramString1, String paramString2);

        public abstract void onDetail(String paramString);
    }
}
