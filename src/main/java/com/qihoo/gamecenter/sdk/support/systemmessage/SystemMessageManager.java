package com.qihoo.gamecenter.sdk.support.systemmessage;

import android.app.Activity;
import android.content.Context;

import com.qihoo.gamecenter.sdk.common.config.SdkConfig;
import com.qihoo.gamecenter.sdk.support.systemmessage.request.RequestTask;
import com.qihoo.gamecenter.sdk.support.systemmessage.request.SystemMessageLoader;
import com.qihoo.gamecenter.sdk.support.systemmessage.ui.MessageWindowManager;

import java.util.Set;

/**
 * The user's system messages: which are read (the service is told), whether the list is open, and
 * the newest unread one shown briefly over the game after login.
 */
public final class SystemMessageManager {
    private static SystemMessageManager instance;
    private final Context context;
    private final MessageWindowManager popup = new MessageWindowManager();
    private boolean windowShowing;
    private boolean hasNewMessage;

    private SystemMessageManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The application's manager (a new application gets its own). */
    public static synchronized SystemMessageManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext())
            instance = new SystemMessageManager(context);
        return instance;
    }

    public void setWindowShowing(boolean showing) {
        windowShowing = showing;
    }

    public boolean hasNewMessage() {
        return hasNewMessage;
    }

    public void setHasNewMessage(boolean hasNew) {
        hasNewMessage = hasNew;
    }

    /** The ids read in the list, told to the service. */
    public void saveReadIds(Set<String> ids) {
        if (!ids.isEmpty())
            SystemMessageLoader.markRead(context, SdkConfig.getAccessToken(), ids);
    }

    /** After login: the newest unread message shows over the game for a while, unless the list is open. */
    public void showNewMessage(final Activity activity) {
        new SystemMessageLoader(context, new RequestTask.LoadCallback() {
            @Override
            public void onResult(int res, String message, Object result) {
                SystemMessageLoader.MessageListResult list = (SystemMessageLoader.MessageListResult) result;
                hasNewMessage = list != null && list.getUnreadCount() > 0;
                if (!hasNewMessage || windowShowing)
                    return;
                for (SystemMessage m : list.getMessages())
                    if (!m.read) {
                        popup.show(activity, m);
                        return;
                    }
            }
        }).execute(SdkConfig.getAccessToken(), null, "0");
    }
}
