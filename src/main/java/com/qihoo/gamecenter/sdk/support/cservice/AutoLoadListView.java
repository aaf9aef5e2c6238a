package com.qihoo.gamecenter.sdk.support.cservice;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

/**
 * The chat list: its head offers the older lines (a LoadButton); the listener loads them, or newer
 * ones, and says when it is done.
 */
class AutoLoadListView extends ListView {
    interface OnLoadMoreListener {
        void loadNewer();

        void loadOlder();
    }

    private final LoadButton olderButton;
    private OnLoadMoreListener listener;

    AutoLoadListView(Context context) {
        super(context);
        olderButton = new LoadButton(context);
        olderButton.setBtnLabel("查看更早的消息");
        olderButton.setEnabled(true);
        olderButton.setOnBtnClickListener(new LoadButton.OnBtnClickListener() {
            @Override
            public void onButtonClick(View v, String tag) {
                if ("load_btn_to_load".equals(tag) && listener != null)
                    listener.loadOlder();
            }
        });
        addHeaderView(olderButton);
    }

    void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    /** A load has ended: the head offers older lines again. */
    void onLoadFinished(boolean newer, boolean ok) {
        olderButton.hideLoading();
    }
}
