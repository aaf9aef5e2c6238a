/*
 * Stores the path parsed from the "cls_normal" image load into BulletinInitializer.clsNormal,
 * which getClsNormal passes to the detail page.
 */
package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import org.json.JSONObject;

class ClsNormalCallback implements BulletinFetcher.FetchCallback {
    final BulletinInitializer initializer;

    ClsNormalCallback(BulletinInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void onResult(JSONObject json) {
        initializer.clsNormal = BulletinFetcher.parseResult(json);
    }

}
