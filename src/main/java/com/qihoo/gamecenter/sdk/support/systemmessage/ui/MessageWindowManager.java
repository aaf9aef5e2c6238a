/*
 * Shows one system message in a small window that floats at the top-left above other apps. It
 * hides the window after six seconds or when the user taps it. show() reuses a single
 * MessageFloatWindow, replaces any message already on screen and schedules dismiss() on a Handler
 * bound to the thread that built this manager. A tap dismisses the window and opens the message
 * list in the SDK container activity with that message expanded. The showing flag keeps dismiss()
 * from removing the view twice and from calling DismissListener more than once for each show.
 */
package com.qihoo.gamecenter.sdk.support.systemmessage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.support.systemmessage.SystemMessage;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

public class MessageWindowManager {
    private MessageFloatWindow mFloatWindow = null;
    private WindowManager mWindowManager = null;
    private DismissListener mListener;
    private boolean showing = false;

    private void initWindowManager(Context paramContext) {
        if (this.mWindowManager == null) {
            // The application context ties the cached WindowManager to no single Activity; it is
            // fetched once and reused by every later show.
            this.mWindowManager = ((WindowManager)paramContext.getApplicationContext().getSystemService("window"));
        }
    }

    private WindowManager.LayoutParams createLayoutParams(Context paramContext) {
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        // A phone window above the app; touches outside the window and key input reach the app
        // below.
        localLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        localLayoutParams.format = PixelFormat.RGBA_8888;
        localLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        return localLayoutParams;
    }

    /**
     * Created with the manager, so the delayed dismiss runs on the thread that constructed it.
     */
    private Handler handler = new Handler();
    private Runnable dismissTask = new Runnable() {
        public void run() {
            MessageWindowManager.this.dismiss();
        }
    };

    public void dismiss() {
        // Without this guard a timer firing after a tap would remove a view that is no longer
        // attached.
        if (this.showing) {
            try {
                this.mWindowManager.removeView(this.mFloatWindow);
            } catch (Exception e) {
                Logger.error("MessageWindowManager", e.toString());
            }
            // A failed removeView is logged and the window still counts as gone, so the listener
            // still hears about the message that was shown.
            this.showing = false;
            if (this.mListener != null) {
                this.mListener.onDismiss(this.mFloatWindow.getMsg());
            }
        }
    }

    public void show(Context paramContext, SystemMessage paramSystemMessage) {
        // Dismissing first sends onDismiss for the old message before the new one replaces it in
        // the same view.
        if (this.showing) {
            dismiss();
        }
        initWindowManager(paramContext);
        if (this.mFloatWindow == null) {
            this.mFloatWindow = new MessageFloatWindow(paramContext);
            this.mFloatWindow.setListener(new MessageFloatWindow.FloatWindowListener() {
                public void onMessageClick(Context paramAnonymousContext, SystemMessage paramAnonymousSystemMessage) {
                    MessageWindowManager.this.dismiss();
                    MessageWindowManager.this.openExpandMessage(paramAnonymousContext, paramAnonymousSystemMessage.id);
                }
            });
        }
        // Dropping the pending timer keeps the previous show's timeout from closing this message
        // early.
        this.handler.removeCallbacks(this.dismissTask);
        this.mFloatWindow.setMsg(paramSystemMessage);
        WindowManager.LayoutParams localLayoutParams = createLayoutParams(paramContext);
        // Only the height is set, to 50dp; the width stays at the full-width default of a new
        // LayoutParams.
        localLayoutParams.height = DisplayUtil.dipToPx(paramContext, 50.0F);
        localLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.mWindowManager.addView(this.mFloatWindow, localLayoutParams);
        this.showing = true;
        // After 6000 ms dismissTask hides the message unless a tap or a newer show got there
        // first.
        this.handler.postDelayed(this.dismissTask, 6000L);
    }

    public void openExpandMessage(Context paramContext, String paramString) {
        Intent localIntent = new Intent();
        localIntent.putExtra("function_code", 2059);
        // The container activity reads these extras; the message id goes under
        // sysmsg_list_expand_msg so that message opens expanded.
        localIntent.putExtra("sysmsg_list_expand_msg", paramString);
        localIntent.putExtra("is_in_sdk_call", true);
        localIntent.setClassName(paramContext, "com.qihoo.gamecenter.sdk.activity.ContainerActivity");
        if (!(paramContext instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs the new-task
            // launch flag, which is the value added here.
            localIntent.addFlags(268435456);
        }
        paramContext.startActivity(localIntent);
    }

    public void setListener(DismissListener paramDismissListener) {
        this.mListener = paramDismissListener;
    }

    public static abstract interface DismissListener {
        public abstract void onDismiss(SystemMessage paramSystemMessage);
    }
}
