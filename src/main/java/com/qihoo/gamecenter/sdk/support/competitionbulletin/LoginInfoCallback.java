/*
 * Passes the result of the bulletin's own picture load to handleLoginInfo, which stores picPath
 * and completes BulletinInitializer's fetch step.
 */
package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import org.json.JSONObject;

class LoginInfoCallback implements BulletinFetcher.FetchCallback {
    final BulletinInitializer initializer;

    LoginInfoCallback(BulletinInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void onResult(JSONObject json) {
        initializer.handleLoginInfo(json);
    }

}
