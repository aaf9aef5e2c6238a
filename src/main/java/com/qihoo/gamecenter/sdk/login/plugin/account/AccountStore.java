/*
 * Keeps the device's saved accounts in a list that mirrors a JSON array stored under "accounts" in
 * private SharedPreferences, with the most recently used account at index 0. The constructor loads
 * the array once, and every change rewrites the whole array. Passwords are kept exactly as given,
 * with "none" marking an account that has no password.
 */
package com.qihoo.gamecenter.sdk.login.plugin.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo.gamecenter.sdk.login.plugin.login.history.SavedAccount;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts saved on this device, the last used first, each with its encoded password or
 * "none".
 */
public class AccountStore {
    private static final String PREFS = "gamecenter_sdk_accounts";
    private final SharedPreferences prefs;
    private final List<SavedAccount> accounts = new ArrayList<SavedAccount>();

    AccountStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            // When the key is missing, the default "[]" yields an empty list.
            JSONArray saved = new JSONArray(prefs.getString("accounts", "[]"));
            for (int i = 0; i < saved.length(); i++)
                accounts.add(new SavedAccount(saved.getJSONObject(i).getString("name"),
                        saved.getJSONObject(i).getString("pwd")));
        } catch (JSONException e) {
            // One malformed entry drops every account, including those already parsed. The stored
            // text stays in place until the next save overwrites it.
            accounts.clear();
        }
    }

    public boolean hasAccounts() {
        return !accounts.isEmpty();
    }

    public String getPassword(String name) {
        for (SavedAccount account : accounts)
            if (account.getName().equals(name))
                return account.getPassword();
        // An unknown name also gives "none", so a caller cannot tell an unknown account from one
        // without a password.
        return "none";
    }

    /** The last used account, or null. */
    public SavedAccount getLastAccount() {
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    public SavedAccount getCurrentAccount() {
        return getLastAccount();
    }

    /** The names, or null when there are none. */
    public String[] getUserNames() {
        if (accounts.isEmpty())
            return null;
        String[] names = new String[accounts.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = accounts.get(i).getName();
        return names;
    }

    /** Forgets the account on this device, whether or not the service forgot it too. */
    public void removeAccount(boolean isRemoteSuccess, String name) {
        // The i-- after a removal keeps the index on the element that shifted into that slot, so
        // repeated entries of the same name are all removed.
        for (int i = 0; i < accounts.size(); i++)
            if (accounts.get(i).getName().equals(name))
                accounts.remove(i--);
        save();
    }

    /** Saves the account as the last used one. */
    void putAccount(String name, String encodedPwd) {
        // Removing first keeps one entry per name. For example, putting b into [a, b] gives [b,
        // a]. removeAccount already saves, and the save below writes the new order.
        removeAccount(false, name);
        accounts.add(0, new SavedAccount(name, encodedPwd));
        save();
    }

    private void save() {
        JSONArray saved = new JSONArray();
        try {
            for (SavedAccount account : accounts)
                saved.put(new JSONObject().put("name", account.getName()).put("pwd", account.getPassword()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // apply writes in the background. Reads come from the in-memory list, so they see the
        // change at once.
        prefs.edit().putString("accounts", saved.toString()).apply();
    }
}
