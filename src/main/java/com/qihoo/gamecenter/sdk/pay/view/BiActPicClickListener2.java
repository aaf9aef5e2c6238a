/*
 * Click listener for a 360 coin activity image: when it has a URL it sends a tracking event and
 * opens the URL in the container's detail page, and an empty URL does nothing.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.stat.QHStatDo;

/**
 * 360币活动图片的点击响应事件。
 */
class BiActPicClickListener2 implements View.OnClickListener {
	
    private final APayContainer container;
    private final String url;

    BiActPicClickListener2(APayContainer parent, String url) {
        container = parent; 
        this.url = url;
    }  
		@Override
		public void onClick(View v) {
			if (!TextUtils.isEmpty(url)) {
				QHStatDo.event("360sdk_pay_center_360bi_act_pic_click", null);
				container.openDetailPage(url);
			}
		}
}
