/*
 * Body of the activity that shows a match bulletin over the game. run sets the window and
 * orientation and installs BulletinControl, whose onCreateControl calls setupContent. setupContent
 * decodes the picture named by the intent and finishes the activity if the picture is missing or
 * undecodable. Otherwise it builds a dimmed root holding the scaled picture and two invisible hit
 * areas, then tells IndividualBulletinManager a bulletin is showing. A detail click opens the url
 * directly or starts a detail page with the pictures kept by BulletinInitializer. Both the close
 * path and the detail-page path report the close, so held bulletins and lamps can run.
 */
package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.CallbackActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.PluginEntry;
import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import com.qihoo.gamecenter.sdk.support.gameunionplugin.GameUnionPluginHelper;
import com.qihoo.gamecenter.sdk.support.utils.Logger;
import com.qihoo.gamecenter.sdk.support.utils.ScreenUtils;
import com.qihoo.stat.QHStatDo;

import java.util.HashMap;

public class BulletinLayer implements PluginEntry.ActivityCallback {
    private Activity activity;
    private Intent intent;
    private RelativeLayout rootLayout;
    private Drawable contentDrawable;
    private View detailButton = null;
    private View closeButton = null;
    /**
     * Sizes and offsets computed in createContentView and read by addButtons, so setupLayout must
     * run before addButtons.
     */
    private int layoutWidth = 0;
    private int layoutHeight = 0;
    private int topOffset = 0;
    private boolean adjustForStatusBar = false;

    /**
     * Carries the activityid extra on the close and detail click events.
     */
    private HashMap statParams = new HashMap();

    /** As ConfirmAddressLayer's: the bulletin over the game, in the game's orientation. */
    @Override
    public void run(ActivityHost host, Intent intent) {
        this.activity = (Activity) host;
        this.intent = intent;
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The sender puts true here only for landscape. A missing extra defaults to true.
        ScreenUtils.applyOrientation(intent.getBooleanExtra("screen_orientation", true), activity);
        statParams.put("activityid", String.valueOf(intent.getIntExtra("activityid", 0)));
        ((CallbackActivity) activity).setActivityControl(new BulletinControl(host));
    }

    private void setupContent() {
        // Leaves contentDrawable null on an empty path or a failed decode, and the next check then
        // finishes the activity.
        loadContentPic();
        if (contentDrawable == null) {
            Logger.debug("CompetitionBulletinLayer" , "init content drawable failed!");
            activity.finish();
        } else {
            setupLayout(activity);
            addButtons(activity);
            // From here IndividualBulletinManager and IndividualHorselampManager hold back new
            // items until onBulletinClosed.
            IndividualBulletinManager.getInstance().onBulletinShown();
            if (intent != null) {
                String url = intent.getStringExtra("url");
                if (BulletinUrlUtil.isWukongUrl(url)) {
                    HashMap params = new HashMap();
                    // An empty url is logged as "".
                    params.put("url", TextUtils.isEmpty(url) ? "" : url);

                    EventTracker.onEvent(activity, "360sdk_wukong_show_in_bulletin", params);
                }
            }
        }
    }

    private void setupLayout(Context context) {
        if (!intent.hasExtra("ui_background_pictrue")) {
            // Drops the window background so the game stays visible behind the dim layer.
            activity.getWindow().setBackgroundDrawable(null);
        }
        rootLayout = new RelativeLayout(context);
        // A ColorDrawable colour covering the whole window behind the picture.
        rootLayout.setBackgroundDrawable(new ColorDrawable(-1728053248));
        View contentView = createContentView(context);
        if (contentView != null) {
            rootLayout.addView(contentView);
        }
        activity.setContentView(rootLayout);
    }

    private void launchDetailPage(String framePic, String clsNormal, String clsPress,
                         String url) {
        // When the plugin takes the url, no detail page starts, and the bulletin counts as closed
        // at once.
        if (GameUnionPluginHelper.tryStartPlugin(
                activity, url)) {
            HashMap extra = new HashMap();
            extra.put("url", url);
            extra.put("from", "CompetitionBulletinLayer");
            EventTracker.onEvent(activity,
                    "360sdk_support_gameunion_plugin_call",
                    extra);
            IndividualBulletinManager.getInstance().onBulletinClosed();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("function_code", 2073);
        // Orientation and bottom-bar choice are passed on from the intent this layer received. A
        // missing hide_bottom_bar reads as false.
        intent.putExtra("screen_orientation", this.intent.getBooleanExtra(
                "screen_orientation", true));
        intent.putExtra("frame_pic", framePic);
        intent.putExtra("cls_normal", clsNormal);
        intent.putExtra("cls_press", clsPress);
        intent.putExtra("url", url);
        intent.putExtra("is_in_sdk_call", true);
        intent.putExtra("hide_bottom_bar", this.intent.getBooleanExtra(
                "hide_bottom_bar", false));
        // The bulletin counts as closed only when the detail page finishes, so held items wait for
        // it.
        AppUtils.startSdkActivity(activity, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                IndividualBulletinManager.getInstance().onBulletinClosed();
            }
        });
    }

    /**
     * The picture, centred and as large as the screen allows with its proportions (id 1, which the
     * hit areas are placed by). Without a full-screen window the status bar's height is topOffset.
     */
    private View createContentView(Context context) {
        android.util.DisplayMetrics screen = context.getResources().getDisplayMetrics();
        // Clamped to 1 because drawables without an intrinsic size report -1, which would break
        // the division below.
        int picWidth = Math.max(1, contentDrawable.getIntrinsicWidth());
        int picHeight = Math.max(1, contentDrawable.getIntrinsicHeight());
        // Fits the picture inside the screen. For a 1080x1920 screen and a 600x800 picture, the
        // scale is min(1.8, 2.4) = 1.8, giving 1080x1440.
        float scale = Math.min(screen.widthPixels / (float) picWidth, screen.heightPixels / (float) picHeight);
        layoutWidth = (int) (picWidth * scale);
        layoutHeight = (int) (picHeight * scale);
        // getIdentifier returns 0 when the resource is absent, and the offset is then 0.
        int statusBarId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        topOffset = statusBarId > 0 ? context.getResources().getDimensionPixelSize(statusBarId) : 0;
        adjustForStatusBar = (activity.getWindow().getAttributes().flags
                & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
        ImageView picture = new ImageView(context);
        // addButtons anchors both hit areas to this id.
        picture.setId(1);
        picture.setScaleType(ImageView.ScaleType.FIT_XY);
        picture.setImageDrawable(contentDrawable);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        picture.setLayoutParams(params);
        return picture;
    }

    private void loadContentPic() {
        String picPath = intent.getStringExtra("pic_path");
        Logger.debug("CompetitionBulletinLayer", "content pic: ", picPath);

        if (!TextUtils.isEmpty(picPath)) {
            try {
                // Throwable also covers decode errors such as running out of memory. The drawable
                // stays null in that case.
                contentDrawable = BitmapDrawable.createFromPath(picPath);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void onCloseClicked() {
        Logger.debug("CompetitionBulletinLayer", "close btn clicked!");
        EventTracker.onEvent(activity, "360sdk_bulletin_close_click", statParams);
        activity.finish();
        // Reported after finish, so a held bulletin or lamp may start at once.
        IndividualBulletinManager.getInstance().onBulletinClosed();
    }

    private void addButtons(Context context) {
        boolean haveDetailButton = intent.getBooleanExtra("have_detail_button", false);


        // Hit areas are fractions of the fitted picture. For 1080x1440, the close area is 216x360
        // and the detail area is 360 wide by 288 tall, because detailH is the width and detailW
        // the height.
        int closeW = layoutWidth / 5;
        int closeH = layoutHeight / 4;

        int detailW  = layoutHeight / 5;
        int detailH = layoutWidth / 3;

        //建立View
        detailButton = new View(context);
        RelativeLayout.LayoutParams l;
        if(haveDetailButton) {
            l = new RelativeLayout.LayoutParams(detailH, detailW);
            l.addRule(RelativeLayout.ALIGN_BOTTOM , 1);
            // Horizontal centre of the root, which matches the picture's centre because the
            // picture is centred.
            l.addRule((RelativeLayout.CENTER_HORIZONTAL) , RelativeLayout.TRUE);
            detailButton.setLayoutParams(l);
        } else {

            // Without a detail button the whole layout acts as the detail area.
            l = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The close area is added after this one, so it lies on top and takes clicks within
            // its bounds.
            detailButton.setLayoutParams(l);
        }

        detailButton.setOnClickListener(clickListener);
        rootLayout.addView(detailButton);

        closeButton = new View(context);
        l = new RelativeLayout.LayoutParams(closeW, closeH);
        l.addRule(RelativeLayout.ALIGN_RIGHT, 1);
        l.addRule(RelativeLayout.ALIGN_TOP, 1);
        // Counted from the picture's top edge. For a height of 1440 the margin is 450, or 378
        // without a full-screen window and a 72-pixel status bar.
        l.topMargin = layoutHeight * 5 / 16;
        if(adjustForStatusBar) {
            l.topMargin -= topOffset;
        }

        closeButton.setLayoutParams(l);
        closeButton.setOnClickListener(clickListener);
        rootLayout.addView(closeButton);

    }

    /**
     * Returns without finishing when there is no network. An empty url starts no page but is still
     * logged and finishes.
     */
    private void onDetailClicked() {
        Logger.debug("CompetitionBulletinLayer", "detail btn clicked!");
        String url = intent.getStringExtra("url");

        if(BulletinUrlUtil.canOpenDirectly(url)) {
            BulletinUrlUtil.open(activity, url);
            if(BulletinUrlUtil.isWukongUrl(url)) {
                HashMap params = new HashMap();
                params.put("url", TextUtils.isEmpty(url) ? "" : url);
                EventTracker.onEvent(activity, "360sdk_wukong_clicked_in_bulletin", params);
            }
        } else {
            if (!TextUtils.isEmpty(url)) {
                if (!AppUtils.checkNetwork(activity,
                        "无法连接到网络，请检查您的手机网络设置！", null)) {
                    return;
                }
                // The picture paths are whatever the image callbacks stored in BulletinInitializer
                // by now, and may be null.
                launchDetailPage(BulletinInitializer.getInstance().getFramePic(),
                        BulletinInitializer.getInstance().getClsNormal(),
                        BulletinInitializer.getInstance().getClsPress(),
                        url);
            }
        }

        QHStatDo.event("360sdk_bulletin_detail_click", null);
        EventTracker.onEvent(activity, "360sdk_bulletin_detail_click", statParams);

        activity.finish();
    }

    /**
     * One listener for both areas, dispatched by view identity.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (detailButton == v) {
                onDetailClicked();
            } else if (closeButton == v) {
                onCloseClicked();
            }
        }
    };

    /**
     * Delays setupContent until the base control has run its own creation step.
     */
    private class BulletinControl extends BaseActivityControl {
        public BulletinControl(ActivityHost host) {
            super(host);
        }

        @Override
        public void onCreateControl(Bundle savedInstanceState) {
            super.onCreateControl(savedInstanceState);
            setupContent();
        }
    }
}
