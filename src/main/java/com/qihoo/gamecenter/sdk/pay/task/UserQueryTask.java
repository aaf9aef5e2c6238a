/*
 * Loads the user's saved bank cards from the "user_query" endpoint and turns the "cards" array
 * into BankCard objects, in the order the service lists them.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;
import com.qihoo.gamecenter.sdk.pay.model.BankCard;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * What the pay service keeps of the user for quick pay: the bank cards (args app key, token).
 */
public class UserQueryTask extends AsyncCallbackTask<UserQueryTask.UserQueryResult> {
    public static class UserQueryResult {
        public final ArrayList<BankCard> cards = new ArrayList<BankCard>();
    }

    public UserQueryTask(Context context, ResultCallback<UserQueryResult> callback) {
        super(context, callback);
    }

    @Override
    protected String url(String... params) {
        // Only params[0], the app key, goes into the query; the token in params[1] is not added
        // here.
        return payUrl("user_query", "app_key", arg(params, 0));
    }

    @Override
    protected UserQueryResult parse(JSONObject data) {
        UserQueryResult result = new UserQueryResult();
        JSONArray cards = data.optJSONArray("cards");
        // optJSONArray gives null when "cards" is missing or is not an array. The null check in
        // the loop condition then yields an empty list instead of failing.
        for (int i = 0; cards != null && i < cards.length(); i++) {
            JSONObject card = cards.optJSONObject(i);
            result.cards.add(new BankCard(card.optString("card_no"), card.optString("phone"), card.optBoolean("bound")));
        }
        return result;
    }
}
