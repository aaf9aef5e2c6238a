/*
 * Stores the path parsed from the "cls_press" image load into BulletinInitializer.clsPress, which
 * getClsPress passes to the detail page.
 */
package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import org.json.JSONObject;

class ClsPressCallback implements BulletinFetcher.FetchCallback {
    final BulletinInitializer initializer;

    ClsPressCallback(BulletinInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void onResult(JSONObject json) {
        initializer.clsPress = BulletinFetcher.parseResult(json);
    }

}
