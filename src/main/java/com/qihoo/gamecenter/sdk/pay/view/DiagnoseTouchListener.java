/*
 * Opens the pay network diagnosis when the header is tapped five times quickly. Each down within
 * 300 ms of the previous one extends the series, and a slower down restarts it at 1. The up that
 * ends the fifth or a later tap starts the diagnosis and resets the count.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo.gamecenter.sdk.common.diagnose.DiagnoseCallback;
import com.qihoo.gamecenter.sdk.common.diagnose.DiagnoseType;
import com.qihoo.gamecenter.sdk.common.diagnose.NetDiagnoseManager;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

class DiagnoseTouchListener
        implements View.OnTouchListener
{
    /**
     * Wall-clock time of the last down in ms; 0 before any tap and after a diagnosis.
     */
    private long lastClickTime = 0L;
    private int clickCount = 0;
    final PayHeaderView headerView;

    DiagnoseTouchListener(PayHeaderView owner)
    {
        this.headerView = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        int action = motionevent.getAction();
        Logger.debug(this.headerView.logTag, new Object[] {
                "\u70B9\u51FB\u4E8B\u4EF6" + action
        });
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
            {
                // Taps closer than 300 ms apart are counted as one series
                long l = System.currentTimeMillis();
                // E.g. downs at 0, 200 and 450 ms count 1, 2 and 3; a fourth down at 800 ms is 350
                // ms after the last, so the count restarts at 1.
                if (l - lastClickTime >= 300L)
                    clickCount = 1;
                else
                    clickCount++;
                lastClickTime = l;
                break;
            }
            case MotionEvent.ACTION_UP:
                // Checked on up, so the diagnosis starts when the fifth tap lifts.
                if (clickCount >= 5)
                {
                    Logger.debug(this.headerView.logTag, new Object[] {
                            "\u70B9\u51FB5\u6B21icon+mOpenApiServerIp:"
                    });
                    // The header's context is cast to Activity, so it must be one; the finish
                    // callback only logs.
                    NetDiagnoseManager.getInstance().diagnose((Activity)this.headerView.context, DiagnoseType.PAY, new DiagnoseCallback() {
                        @Override
                        public void onFinish() {
                            Logger.debug(DiagnoseTouchListener.this.headerView.logTag, new Object[]{
                                    "onNetDiagnoseFinish!"
                            });
                        }
                    });
                    // After the reset, a sixth quick tap starts a new series at 1 instead of
                    // diagnosing again.
                    clickCount = 0;
                    lastClickTime = 0L;
                }
                break;
            default:
                break;
        }
        // Consumes every event, so the view's own touch handling never runs.
        return true;
    }
}
