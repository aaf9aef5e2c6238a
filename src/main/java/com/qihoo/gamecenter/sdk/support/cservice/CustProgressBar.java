/*
 * Shows a picture from the app's assets that spins about its own centre while started. The
 * constructor loads the picture once; start makes the view visible and runs an endless rotation,
 * and stop ends it.
 */
package com.qihoo.gamecenter.sdk.support.cservice;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * A spinner drawn with a picture from the assets, turning while started.
 */
class CustProgressBar extends ImageView {
    CustProgressBar(Context context, String asset) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
        // The try-with-resources closes the asset stream whether decoding works or not; a missing
        // or undecodable asset leaves the view without a picture.
        try (InputStream in = context.getAssets().open(asset)) {
            setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            // no picture: the spinner turns empty
        }
    }

    void start() {
        RotateAnimation turn = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        turn.setDuration(1000);
        turn.setRepeatCount(Animation.INFINITE);
        turn.setInterpolator(new LinearInterpolator());
        setVisibility(VISIBLE);
        startAnimation(turn);
    }

    void stop() {
        clearAnimation();
    }
}
