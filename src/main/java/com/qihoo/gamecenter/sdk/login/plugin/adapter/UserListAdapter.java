/*
 * Feeds user names to a drop-down but leaves out the selected name. Every position indexes the
 * filtered list that shown() builds, so getCount, getUserName and getView agree. Rows are
 * DropDownItemView instances, reused when possible, and each gets the shared delete listener.
 */
package com.qihoo.gamecenter.sdk.login.plugin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.DropDownItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved accounts of the login card's drop-down, but the one selected (shown in the name field).
 */
public class UserListAdapter extends BaseAdapter {
    private final Context context;
    private final DropDownItemView.UserDeleteListener deleteListener;
    private final List<String> users = new ArrayList<String>();
    private String selected;

    public UserListAdapter(Context context, DropDownItemView.UserDeleteListener deleteListener) {
        this.context = context;
        this.deleteListener = deleteListener;
    }

    public void setUsers(String[] names, String selectedUser) {
        users.clear();
        // A null names array throws a NullPointerException here.
        for (String name : names)
            users.add(name);
        setSelectedUser(selectedUser);
    }

    public void setSelectedUser(String name) {
        selected = name;
        notifyDataSetChanged();
    }

    /**
     * Only the first matching entry is removed.
     */
    public void removeUser(String name) {
        users.remove(name);
        notifyDataSetChanged();
    }

    /**
     * List.remove(Object) drops only the first match. For example, users [a, b, a] with a selected
     * shows [b, a]. When the selected name is null or absent, every name shows.
     */
    private List<String> shown() {
        List<String> shown = new ArrayList<String>(users);
        shown.remove(selected);
        return shown;
    }

    public String getUserName(int position) {
        return shown().get(position);
    }

    @Override
    public int getCount() {
        return shown().size();
    }

    @Override
    public Object getItem(int position) {
        return getUserName(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever the selection changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView of any other type is replaced by a new row.
        DropDownItemView item = convertView instanceof DropDownItemView ? (DropDownItemView) convertView
                : new DropDownItemView(context, deleteListener);
        item.setUserName(getUserName(position));
        return item;
    }
}
