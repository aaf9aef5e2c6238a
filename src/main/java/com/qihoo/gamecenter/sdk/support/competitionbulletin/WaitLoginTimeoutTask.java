/*
 * Runs when the login wait armed by BulletinInitializer.onFetchDone expires, and shows the match
 * bulletin if LoginSession reports that login was never called.
 */
package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginSession;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

class WaitLoginTimeoutTask implements Runnable {
    final BulletinInitializer initializer;

    WaitLoginTimeoutTask(BulletinInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void run() {
        Logger.debug("CompetitionBulletinInitializer", "wait login call timeout!");
        // showBulletin still refuses once the activity is cleared or the fetch timed out, so a
        // bulletin already shown is not shown again.
        if (!LoginSession.isLoginCalled()) {
            Logger.debug("CompetitionBulletinInitializer", "login did not run show bulletin");
            initializer.showBulletin(initializer.picPath, initializer.bulletinUrl);
        }
    }
}
