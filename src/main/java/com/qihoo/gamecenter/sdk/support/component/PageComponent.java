package com.qihoo.gamecenter.sdk.support.component;

/**
 * A page that is built when its screen is (onCreate), shown in a tab.
 */
public interface PageComponent extends TabPage {
    void onCreate();

    @Override
    default void onHide() {
    }
}
