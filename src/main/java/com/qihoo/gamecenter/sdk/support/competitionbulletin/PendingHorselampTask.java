/*
 * Holds a lamp deferred by IndividualHorselampManager while a lamp or bulletin shows. Running it
 * calls showHorselamp, which still returns on a null activity or null info.
 */
package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import android.app.Activity;

class PendingHorselampTask implements Runnable {
    final IndividualHorselampManager manager;
    final Activity activity;
    final HorselampInfo info;

    PendingHorselampTask(IndividualHorselampManager manager, Activity activity, HorselampInfo info) {
        this.manager = manager;
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        manager.showHorselamp(activity, info);
    }
}
