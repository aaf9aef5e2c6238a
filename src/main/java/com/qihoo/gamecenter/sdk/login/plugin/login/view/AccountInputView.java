package com.qihoo.gamecenter.sdk.login.plugin.login.view;

/**
 * A card of the login screen that its host shows and hides.
 */
public interface AccountInputView {
    void hideView();

    void showView();
}
