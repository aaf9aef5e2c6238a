/*
 * Supplies the top part of the pay form as a PayFixHeader and answers amount, balance and click
 * wiring by delegating to it. Once the base class has called createHeaderView, fixHeader is set;
 * before that, amount and balance queries return zero or false. Channel selection, page show and
 * changes in the header's golds each run updateFixHeader, which refreshes coupon data and pushes
 * amount, recharge, withholding, coupon and order-source state into the header.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.pay.component.PayFixHeader;
import com.qihoo.gamecenter.sdk.pay.PayOrderInfo;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;
import com.qihoo.gamecenter.sdk.support.utils.Logger;
import com.qihoo.gamecenter.sdk.pay.util.PayTypeUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PayFixContainer extends APayContainer
{

    private PayFixHeader fixHeader;

    public PayFixContainer(Activity activity, Intent intent, Handler handler, ArrayList couponList, PayTypeView container) {
        super(activity, intent, handler, couponList, container);
    }

    /**
     * Scans the pay types from PayTypeUtil and returns true only when a non-null entry has the
     * channel id tested in the loop; a null list or no match gives false.
     */
    protected boolean bindDaikouListeners()
    {
        boolean hasBinded = false;
        List paramList = PayTypeUtil.getPayTypes(this.hostActivity, this.payIntent);
        if (paramList != null)
        {
            Iterator paramStringIterator = paramList.iterator();
            PayOrderInfo payInfo;
            do
            {
                if (!paramStringIterator.hasNext())
                    return false;
                payInfo = (PayOrderInfo)paramStringIterator.next();
            }
            while (payInfo == null || !"360bi".equalsIgnoreCase(payInfo.getChannelId()));
            hasBinded = true;
        }
        return hasBinded;
    }

    @Override
    public double getPayAmount()
    {
        // Zero before the header exists; afterwards whatever the header reports.
        if(this.fixHeader == null){
            return 0.0D;
        }else{
            return this.fixHeader.getAmount();
        }
    }

    @Override
    protected View createHeaderView(int bottomMargin)
    {
        LinearLayout.LayoutParams lp_type_track = createLayoutParams(new int[] { -1 });
        lp_type_track.bottomMargin = bottomMargin;
        this.fixHeader = new PayFixHeader(this.hostActivity, this.payIntent, this.hostActivity);
        this.fixHeader.setMode(this.screenMode);
        this.fixHeader.setLayoutParams(lp_type_track);
        this.fixHeader.setOnGoldsChangedListener(new PayFixHeader.OnGoldsChangedListener() {
            @Override
            public void onGoldsChanged() {
                // The amount is recomputed before the header is redrawn, and the redraw passes
                // false for the flag logged as isHide360Golds.
                PayFixContainer.this.refreshPayAmount();
                if (PayFixContainer.this.fixHeader != null) {
                    Logger.debug("PayFixContainer", "PayFixHeader.OnGoldsChangedListener changed");
                    PayFixContainer.this.updateFixHeader(false);
                }
            }
        });

        // The header starts with the base class's amount as golds only when the pay type list has
        // the tested channel, otherwise 0, and its golds check starts off.
        if (bindDaikouListeners()) {
            this.fixHeader.set360Golds(super.getQihooAmount());
        } else {
            this.fixHeader.set360Golds(0L);
        }
        this.fixHeader.set360GoldsCheck(false);
        // The first update passes true for the flag logged as isHide360Golds; later updates from
        // callbacks pass false.
        updateFixHeader(true);
        this.fixHeader.setOnCurrentPayAmountChangeListsener(this);
        return this.fixHeader;
    }

    @Override
    protected void onChannelSelected(String channel)
    {
        Logger.debug("PayFixContainer", "onCouponChanged");
        updateFixHeader(false);
    }

    /**
     * Coupon info is refreshed before couponAmount is read, and an empty couponAmount leaves the
     * coupon value at 0. The recharge flag sent is the opposite of isRechargeMode: recharge mode
     * on sends false, off sends true.
     */
    protected void updateFixHeader(boolean paramBoolean1)
    {
        boolean showRecharge = true;
        if (this.fixHeader != null)
        {
            updateCouponInfo();
            long l = 0L;
            if (!TextUtils.isEmpty(this.couponAmount))
                l = DisplayUtil.toLong(this.couponAmount);
            Logger.debug("PayFixContainer", "updateFixHeader[amount=" + this.getAmount() + ",recharge=" + this.isRechargeMode() + ",coupon_status=" + this.payTag + ", CouponAmount=" + l + ", isHide360Golds=" + paramBoolean1);
            this.fixHeader.updateHeader(this.getAmount(), this.isRechargeMode() ? false : showRecharge, this.isDaikouOn(), this.isCouponSupported(), this.payTag, l, paramBoolean1, this.isOrderSourceSdk());
        }
    }

    @Override
    public void onPageShow()
    {
        Logger.debug("PayFixContainer", "payTypeChange");
        updateFixHeader(false);
    }

    @Override
    public void setOnBtnClickListener(ButtonClickListener listener)
    {
        // The listener goes to both the base class and the header; fixHeader is used without a
        // null check, so createHeaderView must have run first.
        super.setOnBtnClickListener(listener);
        this.fixHeader.setPayListener(listener);
    }

    @Override
    public void setOnClickVouchersListener(View.OnClickListener listener){
        // A null listener or a missing header leaves the header's vouchers listener unchanged.
        if ((this.fixHeader != null) && (listener != null))
            this.fixHeader.setOnClickVouchersListener(listener);
    }

    @Override
    protected boolean hasBiBalance(){
        boolean check = false;
        // False before the header exists; otherwise the header's checked state.
        if(this.fixHeader == null){
            check = false;
        }else{
            check = this.fixHeader.isChecked();
        }
        return check;
    }

    @Override
    protected long getBiBalance(){
        long golds = 0L;
        // 0 before the header exists; otherwise the header's golds.
        if(this.fixHeader == null){
            golds = 0L;
        }else{
            golds = this.fixHeader.getGolds();
        }
        return golds;
    }
}
