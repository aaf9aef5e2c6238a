/*
 * A ScrollView that passes each size change on to at most one listener.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.content.Context;
import android.widget.ScrollView;

public class PayScrollView
        extends ScrollView {
    private OnSizeChangedListener sizeChangedListener;

    public PayScrollView(Context paramContext) {
        super(paramContext);
    }

    @Override
    protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
        // Called after super, so the view already has its new size; the listener gets the new
        // width and height, then the old ones.
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
        }
    }

    public void setOnSizeChangedListener(OnSizeChangedListener paramOnSizeChangedListener) {
        this.sizeChangedListener = paramOnSizeChangedListener;
    }

    public static abstract interface OnSizeChangedListener {
        public abstract void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4);
    }
}
