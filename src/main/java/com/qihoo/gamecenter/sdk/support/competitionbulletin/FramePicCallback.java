/*
 * Stores the path parsed from the "frame_pic" image load into BulletinInitializer.framePic, which
 * getFramePic passes to the detail page.
 */
package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import org.json.JSONObject;

class FramePicCallback implements BulletinFetcher.FetchCallback {
    final BulletinInitializer initializer;

    FramePicCallback(BulletinInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void onResult(JSONObject json) {
        initializer.framePic = BulletinFetcher.parseResult(json);
    }

}
