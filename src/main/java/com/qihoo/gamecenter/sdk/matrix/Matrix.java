package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import com.qihoo.gamecenter.sdk.support.competitionbulletin.BulletinInitializer;
import com.qihoo.gamecenter.sdk.support.competitionbulletin.LampHorseInitializer;
import com.qihoo.gamecenter.sdk.support.utils.ScreenUtils;
import com.qihoo.gamecenter.sdk.common.config.SdkConfig;
import com.qihoo.sdkplugging.host.ApkPluggingManager;

/**
 * The game's door to the SDK: keeps the callback and opens the SDK container with the intent,
 * whose function_code names what to run. The first call starts the SDK in the game: the game's
 * activity becomes the host of the SDK's plugins, and the game's bulletin and lamp are fetched.
 */
public final class Matrix {
    private Matrix() {
    }

    public static void execute(Activity activity, Intent intent, IDispatcherCallback callback) {
        if (ApkPluggingManager.getInstance().getHostCallback() == null) {
            ApkPluggingManager.getInstance().setHostCallback(new PluggingHostProxy(activity));
            ScreenUtils.init(activity);
            SdkConfig.init(activity);
            BulletinInitializer.getInstance().init(activity);
            LampHorseInitializer.getInstance().init(activity);
        }
        AppUtils.startSdkActivity(activity, intent, callback);
    }

    public static void invokeActivity(Activity activity, Intent intent, IDispatcherCallback callback) {
        execute(activity, intent, callback);
    }
}
