/*
 * Supplies the rows of the system message list and holds the state they share. That state is the
 * loaded messages, the id of the single open row and the ids read during this session. getView
 * builds or reuses a row, sets its color, text visibility and action label from that state, and
 * attaches fresh click listeners that read and change these same fields. clear, addMessages and
 * setExpandedMsg do not redraw, so callers must call notifyDataSetChanged afterwards; markAllRead
 * redraws on its own.
 */
package com.qihoo.gamecenter.sdk.support.systemmessage.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.support.systemmessage.SystemMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class SystemMessageAdapter extends BaseAdapter {
    Context context;
    OnItemActionListener listener;
    /**
     * Id of the open row, or null when no row is open; because it is one value, at most one row
     * can be open.
     */
    String expandedMsgId;
    List<SystemMessage> messages;
    /**
     * Ids read in this window, kept apart from SystemMessage.read; getView treats a message as
     * read if either says so.
     */
    HashSet<String> readIds;

    public SystemMessageAdapter(Context paramContext, OnItemActionListener paramOnItemActionListener) {
        this.messages = new ArrayList();
        this.readIds = new HashSet();
        this.context = paramContext;
        this.listener = paramOnItemActionListener;
    }

    /**
     * A row: title and time, the text (shown while the row is open) and the action under it
     * (ids 1000001 to 1000005, as ViewHolder looks them up).
     */
    private View createRow(Context paramContext) {
        LinearLayout row = new LinearLayout(paramContext);
        row.setOrientation(LinearLayout.VERTICAL);
        int pad = DisplayUtil.dipToPx(paramContext, 12.0F);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        LinearLayout top = new LinearLayout(paramContext);
        TextView title = new TextView(paramContext);
        title.setId(1000001);
        // A zero width with weight 1 gives the title all the space the time text does not use.
        top.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
        TextView time = new TextView(paramContext);
        time.setId(1000002);
        time.setTextColor(0xff999999);
        top.addView(time);
        row.addView(top);
        TextView content = new TextView(paramContext);
        content.setId(1000003);
        content.setTextColor(0xff666666);
        row.addView(content);
        LinearLayout actionLayout = new LinearLayout(paramContext);
        actionLayout.setId(1000004);
        // The action text sits at the right end of its bar.
        actionLayout.setGravity(5);
        TextView action = new TextView(paramContext);
        action.setId(1000005);
        action.setTextColor(-37888);
        actionLayout.addView(action);
        row.addView(actionLayout);
        ViewHolder holder = new ViewHolder();
        holder.bindViews(row);
        // Storing the holder as the tag lets getView refill a recycled row without looking up its
        // views again.
        row.setTag(holder);
        return row;
    }

    public void clear() {
        this.messages.clear();
    }

    public void setExpandedMsg(String paramString) {
        // An id set from outside is also counted as read, but no onExpand fires for it.
        this.expandedMsgId = paramString;
        this.readIds.add(this.expandedMsgId);
    }

    public void addMessages(List<SystemMessage> paramList) {
        this.messages.addAll(paramList);
    }

    public String getExpandedMsgId() {
        return this.expandedMsgId;
    }

    public void markAllRead() {
        // Only messages the server marks unread are added, since getView already shows server-read
        // ones as read.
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

    /**
     * Rows are read from the messages list directly, by getView and the click listeners, not
     * through this method.
     */
    public Object getItem(int paramInt) {
        return null;
    }

    public long getItemId(int paramInt) {
        // The position doubles as the id, so the same message can get a different id after a
        // refresh.
        return paramInt;
    }

    /**
     * Read messages show grey, unread black. The open row shows its text and its action (detail
     * or share); a tap opens or closes it.
     */
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        View row = paramView != null ? paramView : createRow(this.context);
        ViewHolder holder = (ViewHolder) row.getTag();
        SystemMessage message = this.messages.get(paramInt);
        // For example, a message with read false whose id is in readIds is drawn grey.
        boolean read = message.read || this.readIds.contains(message.id);
        // Calling equals on message.id means a null expandedMsgId simply matches no row.
        boolean expanded = message.id.equals(this.expandedMsgId);
        holder.titleView.setText(message.title);
        holder.titleView.setTextColor(read ? 0xff999999 : 0xff333333);
        holder.timeView.setText(message.time);
        holder.contentView.setText(message.content);
        holder.contentView.setVisibility(expanded ? View.VISIBLE : View.GONE);
        // The detail label wins over share, as in MessageActionClickListener; with neither, the
        // action bar stays hidden even on the open row.
        String action = !TextUtils.isEmpty(message.detailUrl) ? "查看详情"
                : !TextUtils.isEmpty(message.getExtra("share_id")) ? "分享" : null;
        holder.actionLayout.setVisibility(expanded && action != null ? View.VISIBLE : View.GONE);
        holder.actionView.setText(action);
        // Recycled rows move between positions, so new listeners are attached on each bind to
        // capture the current position and id.
        holder.actionView.setOnClickListener(new MessageActionClickListener(this, paramInt));
        row.setOnClickListener(new MessageRowClickListener(this, paramInt, message.id));
        return row;
    }

    /**
     * Looks the views up by the fixed ids that createRow assigns.
     */
    private class ViewHolder {
        public TextView titleView;
        public TextView timeView;
        public TextView contentView;
        public LinearLayout actionLayout;
        public TextView actionView;

        public void bindViews(View paramView) {
            this.titleView = ((TextView)paramView.findViewById(1000001));
            this.timeView = ((TextView)paramView.findViewById(1000002));
            this.contentView = ((TextView)paramView.findViewById(1000003));
            this.actionLayout = ((LinearLayout)paramView.findViewById(1000004));
            this.actionView = ((TextView)paramView.findViewById(1000005));
        }
    }

    /**
     * onExpand gets the id of a row opened for the first time, onShare gets a share id and slot,
     * and onDetail gets a detail link.
     */
    public static abstract interface OnItemActionListener {
        public abstract void onExpand(String paramString);

        public abstract void onShare(String paramString1, String paramString2);

        public abstract void onDetail(String paramString);
    }
}
