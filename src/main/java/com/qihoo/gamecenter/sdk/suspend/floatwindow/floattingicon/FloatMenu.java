/*
 * Builds a floating menu over the game: a button pinned at the left edge that slides the service's
 * entries out in a row beside it, and back in. show fetches the list on a background thread and
 * builds the entry views on the UI thread. Each entry is bound either to a MenuItemView or, if
 * marked more, to the MoreMenuIcon. Red points live in SettingPrefs per user and entry: they are
 * set when the service reports news and cleared when the entry is clicked, and a click closes the
 * menu and passes the entry's function code, page and extras to Matrix.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.login.plugin.http.HttpClient;
import com.qihoo.gamecenter.sdk.login.plugin.protocol.LoginUrlBuilder;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginSession;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.support.utils.Logger;
import com.qihoo.gamecenter.sdk.suspend.data.menu.MenuItemInfo;
import com.qihoo.gamecenter.sdk.suspend.prefs.SettingPrefs;
import com.qihoo.gamecenter.sdk.suspend.res.AdResourceIds;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The floating menu over the game after login: a button at the screen's left edge. A tap slides the
 * entries the service lists in beside it (the last, "more", through MoreMenuIcon); another tap
 * slides them back. An entry opens the SDK function it names; an entry with news has a red point
 * until it is opened.
 */
public class FloatMenu {
    /** An entry: its picture's URL, its title and colour (-1 keeps the default) and its MenuItemInfo. */
    public static class Item {
        public String iconUrl;
        public String title;
        public int titleColor = -1;
        public Object data;
    }

    private final Activity activity;
    private final FrameLayout root;
    /**
     * Holds every entry except the more one, in service order; an entry's index fixes its slot
     * when the menu opens.
     */
    private final List<MenuItemView> entries = new ArrayList<MenuItemView>();
    private MoreMenuIcon more;
    private boolean expanded;

    public FloatMenu(Activity activity) {
        this.activity = activity;
        root = new FrameLayout(activity);
        ImageView button = new ImageView(activity);
        button.setImageDrawable(ThemeManager.getInstance(activity).getDrawable(1073741867));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        int size = DisplayUtil.dipToPx(activity, 48);
        root.addView(button, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.LEFT));
    }

    /** Puts the menu over the screen and asks the service for its entries. */
    public void show() {
        // The overlay strip is 56dp high and full width, centred vertically on the left edge.
        // Until the entries arrive it holds only the button.
        activity.addContentView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.dipToPx(activity, 56), Gravity.LEFT | Gravity.CENTER_VERTICAL));
        // The request runs off the main thread, where Android forbids network calls. Any failure
        // to fetch or parse is only logged and leaves the menu with just its button.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONArray items = new JSONObject(HttpClient.post(activity,
                            LoginUrlBuilder.url("menu", null, "token", LoginSession.getToken()), null)).getJSONArray("data");
                    // Views may only be changed on the UI thread, so building the entries is
                    // posted back there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setItems(items);
                        }
                    });
                } catch (Exception e) {
                    Logger.error("FloatMenu", "menu not loaded", e);
                }
            }
        }).start();
    }

    private void setItems(JSONArray items) {
        for (int i = 0; i < items.length(); i++) {
            JSONObject entry = items.optJSONObject(i);
            MenuItemInfo info = new MenuItemInfo(entry.optInt("id"), entry.optString("red_point_key"),
                    entry.optInt("function_code"), entry.optString("page_url", null), entry.optJSONObject("extras"));
            // News only ever sets the red point, never clears it, and an entry with an empty key
            // gets no setting. The setting name joins id, key and user id, e.g. id 5, key gift and
            // user 123 give qlocal_5_gift123.
            if (entry.optBoolean("news") && info.getRedPointKey().length() > 0)
                SettingPrefs.putBoolean(activity, info.redPointSetting(LoginSession.getUserId()), true);
            Item item = new Item();
            item.iconUrl = entry.optString("icon_url");
            item.title = entry.optString("title");
            item.data = info;
            View view = entryView();
            root.addView(view);
            // An entry marked more becomes the MoreMenuIcon; if several are marked, the field
            // keeps the last one bound.
            if (entry.optBoolean("more")) {
                more = new MoreMenuIcon();
                more.bind(activity, view, item, this);
            } else {
                MenuItemView menuItem = new MenuItemView();
                menuItem.bind(activity, view, item, this);
                entries.add(menuItem);
            }
            view.setVisibility(View.GONE);
        }
    }

    /** An entry's view: its picture with the red point on its corner, its title under it. */
    private View entryView() {
        LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setBackgroundColor(0xCC333333);
        FrameLayout picture = new FrameLayout(activity);
        ImageView icon = new ImageView(activity);
        // These AdResourceIds ids name the picture, the red point and the title, so code holding
        // only the entry view can find each of them.
        icon.setId(AdResourceIds.menuIcon);
        int size = DisplayUtil.dipToPx(activity, 32);
        picture.addView(icon, new FrameLayout.LayoutParams(size, size));
        ImageView redPoint = new ImageView(activity);
        redPoint.setId(AdResourceIds.menuRedPoint);
        redPoint.setImageDrawable(new ColorDrawable(Color.RED));
        redPoint.setVisibility(View.INVISIBLE);
        int dot = DisplayUtil.dipToPx(activity, 8);
        picture.addView(redPoint, new FrameLayout.LayoutParams(dot, dot, Gravity.TOP | Gravity.RIGHT));
        view.addView(picture);
        TextView title = new TextView(activity);
        title.setId(AdResourceIds.menuTitle);
        title.setTextColor(Color.WHITE);
        title.setTextSize(DisplayUtil.scaleTextSize(activity, 11));
        view.addView(title);
        return view;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Slides the entries in beside the button, or back into it. */
    public void toggle() {
        // Slots are 56dp wide and start at 52dp, just past the 48dp button. Entry i spans left +
        // i*width to left + (i+1)*width, each slot as tall as it is wide, e.g. i = 0 covers
        // 52–108dp and i = 1 covers 108–164dp. The more icon takes the slot after the last entry,
        // so with three entries it spans 220–276dp.
        int width = DisplayUtil.dipToPx(activity, 56);
        int left = DisplayUtil.dipToPx(activity, 52);
        for (int i = 0; i < entries.size(); i++) {
            if (expanded)
                entries.get(i).realignLeft();
            else
                entries.get(i).setLeftBounds(new Rect(left + i * width, 0, left + (i + 1) * width, width), 0);
        }
        if (more != null) {
            if (expanded)
                more.realignLeft();
            else
                more.setLeftBounds(new Rect(left + entries.size() * width, 0, left + (entries.size() + 1) * width,
                        width), 0);
        }
        // The flag flips only after both loops, so they act on the state from before this tap.
        expanded = !expanded;
    }

    /** Opens what the entry names, after clearing its red point and closing the menu. */
    public void onItemClick(Item item) {
        MenuItemInfo info = (MenuItemInfo) item.data;
        // The setting is cleared even if the entry never had a red point. Only the entries list is
        // searched for the view, so the more icon's point is not hidden here.
        SettingPrefs.putBoolean(activity, info.redPointSetting(LoginSession.getUserId()), false);
        for (MenuItemView entry : entries)
            if (entry.item == item)
                entry.hideRedPoint();
        if (expanded)
            toggle();
        Intent intent = new Intent();
        // Each extra goes in as text through optString, e.g. {"gift_id": 7} becomes the string
        // "7".
        if (info.extras != null)
            for (java.util.Iterator<String> keys = info.extras.keys(); keys.hasNext();) {
                String key = keys.next();
                intent.putExtra(key, info.extras.optString(key));
            }
        // These three values are put after the extras, so they replace any extra with the same
        // name. screen_orientation is true in landscape.
        intent.putExtra("function_code", info.functionCode);
        intent.putExtra("page_url", info.pageUrl);
        intent.putExtra("screen_orientation",
                activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        Matrix.execute(activity, intent, null);
    }
}
