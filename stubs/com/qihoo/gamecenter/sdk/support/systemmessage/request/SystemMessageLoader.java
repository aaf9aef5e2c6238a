// Stand-in for the SDK's system-message requests to the game-center service, whose servers can't
// be reached here: the user's messages come from GameCenterService's state, ten a page after the
// cursor; markRead tells it which were read.
package com.qihoo.gamecenter.sdk.support.systemmessage.request;

import android.content.Context;

import com.qihoo.gamecenter.sdk.support.systemmessage.SystemMessage;
import com.qihoo.gamecenter.service.GameCenterService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SystemMessageLoader extends RequestTask {
    static final int PAGE = 10;

    public static class MessageListResult {
        boolean needLogin;
        final List<SystemMessage> messages = new ArrayList<SystemMessage>();
        String cursor;
        int unreadCount;
        final Set<String> unreadIds = new HashSet<String>();
        boolean hasMore;

        public boolean needLogin() {
            return needLogin;
        }

        public List<SystemMessage> getMessages() {
            return messages;
        }

        public String getCursor() {
            return cursor;
        }

        public int getUnreadCount() {
            return unreadCount;
        }

        public Set<String> getUnreadIds() {
            return unreadIds;
        }

        public boolean hasMore() {
            return hasMore;
        }
    }

    public SystemMessageLoader(Context context, LoadCallback callback) {
        super(callback);
    }

    /** params: the access token, the cursor (null for the first page), the message type. */
    @Override
    Object answer(String... params) {
        MessageListResult result = new MessageListResult();
        List<JSONObject> all = GameCenterService.get().messages(params[0]);
        if (all == null) {
            result.needLogin = true;
            return result;
        }
        int from = params[1] == null ? 0 : Integer.parseInt(params[1]);
        for (int i = 0; i < all.size(); i++) {
            SystemMessage message = SystemMessage.parse(all.get(i));
            if (!message.read) {
                result.unreadCount++;
                result.unreadIds.add(message.id);
            }
            if (i >= from && i < from + PAGE)
                result.messages.add(message);
        }
        result.cursor = String.valueOf(Math.min(from + PAGE, all.size()));
        result.hasMore = from + PAGE < all.size();
        return result;
    }

    /**
     * markRead only flags the in-memory message objects of GameCenterService and returns at once;
     * the real SDK reports read messages to the game-center service over the network.
     */
    public static void markRead(Context context, String token, Set<String> ids) {
        List<JSONObject> all = GameCenterService.get().messages(token);
        if (all != null)
            for (JSONObject message : all)
                if (ids.contains(message.optString("id")))
                    try {
                        message.put("read", true);
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
    }
}
