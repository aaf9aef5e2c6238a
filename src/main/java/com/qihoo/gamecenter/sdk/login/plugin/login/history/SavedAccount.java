package com.qihoo.gamecenter.sdk.login.plugin.login.history;

/**
 * An account saved on this device: its name and its encoded password ("none" when none is kept).
 */
public class SavedAccount {
    private final String name;
    private final String password;

    public SavedAccount(String name, String password) {
        this.name = name;
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }
}
