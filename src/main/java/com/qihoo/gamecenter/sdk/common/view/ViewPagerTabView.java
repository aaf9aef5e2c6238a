/*
 * Lays a strip of title views over a frame that holds one page per tab. addTab appends a title and
 * a hidden page, and select is the only path that changes which page shows. On a change, select
 * hides the old page, grays its title, and tells the listener about the old tab before the new
 * one. The position in the tabs list ties each title's click to its page. Adding a tab selects
 * nothing, so a caller must call select to show the first page.
 */
package com.qihoo.gamecenter.sdk.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages under a strip of tabs; one page shows at a time and the listener hears each change.
 */
public class ViewPagerTabView extends LinearLayout {
    public interface OnTabChangeListener {
        void onTabSelected(int action, Tab tab);

        void onTabUnselected(int action, Tab tab);
    }

    /** A tab: its key (its title view, tagged with what it stands for) and its page. */
    public static class Tab {
        public final TextView key;
        public final View view;

        Tab(TextView key, View view) {
            this.key = key;
            this.view = view;
        }
    }

    private final LinearLayout strip;
    private final FrameLayout pages;
    private final List<Tab> tabs = new ArrayList<Tab>();
    /**
     * The value -1 means no tab is selected yet, so the first select has no old tab to unselect.
     */
    private int selected = -1;
    private OnTabChangeListener listener;

    public ViewPagerTabView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pages = new FrameLayout(context);
        // A height of 0 with weight 1 lets the pages fill all the height left under the strip.
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    public Tab addTab(String title, View page, Object tag, int titleId) {
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTag(tag);
        titleView.setId(titleId);
        titleView.setGravity(Gravity.CENTER);
        // The index is taken before the add, so it equals the new tab's position. Tabs are only
        // ever appended, so the index stays valid.
        final int index = tabs.size();
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(index);
            }
        });
        strip.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        page.setVisibility(GONE);
        pages.addView(page);
        Tab tab = new Tab(titleView, page);
        tabs.add(tab);
        return tab;
    }

    public Tab getTab(int index) {
        return tabs.get(index);
    }

    public int getTabCount() {
        return tabs.size();
    }

    public void select(int index) {
        // Selecting the current tab or an index out of range does nothing and calls no listener.
        // With three tabs, select(3) is ignored.
        if (index == selected || index < 0 || index >= tabs.size())
            return;
        if (selected >= 0) {
            Tab old = tabs.get(selected);
            old.view.setVisibility(GONE);
            old.key.setTextColor(0xff666666);
            // The action argument passed to the listener is 0 on both calls.
            if (listener != null)
                listener.onTabUnselected(0, old);
        }
        selected = index;
        Tab tab = tabs.get(index);
        tab.view.setVisibility(VISIBLE);
        tab.key.setTextColor(0xfffb6a2c);
        if (listener != null)
            listener.onTabSelected(0, tab);
    }
}
