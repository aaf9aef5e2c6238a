/*
 * Hosts the whole pay screen in one FrameLayout: a header and the pay form (with a pay type column
 * in landscape) inside successContainer, a password panel and a popup menu layered over them, and
 * success views built later. The host activity forwards its lifecycle calls and results here
 * (onActivityResult, onBackPressed, onPause, resumePay), and most of them are passed on to the pay
 * container. The launch intent is shared state: its screen_orientation flag picks the layout, it
 * is handed to every child view, and commitorderid and recharge extras are written into it before
 * a success screen reads it. buildViews must run before initPopupMenu, because the menu's close
 * listener calls the header built there.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qihoo.gamecenter.sdk.common.PluginEntry;
import com.qihoo.gamecenter.sdk.common.res.StringRes;
import com.qihoo.gamecenter.sdk.common.config.SdkConfig;
import com.qihoo.gamecenter.sdk.pay.util.PayTypeUtil;
import com.zentero.qcoinpay.QcoinUtil;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.common.util.PreferenceUtil;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.pay.accountsetting.view.PayPwdManageView;
import com.qihoo.gamecenter.sdk.pay.PayOrderBuilder;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.component.PayPwdInputorView;
import com.qihoo.gamecenter.sdk.pay.component.PopupMenuView;
import com.qihoo.gamecenter.sdk.pay.PayOrderInfo;
import com.qihoo.gamecenter.sdk.pay.result.PayResult;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;
import com.qihoo.gamecenter.sdk.support.utils.Logger;
import com.qihoo.stat.QHStatDo;

import java.util.ArrayList;

public class PayCenter extends FrameLayout {
    private LinearLayout payLayout;
    APayContainer payContainer;
    PayPwdInputorView pwdInputorView;
    PopupMenuView popupMenu;
    Activity activity;
    /**
     * Last pay type reported through onPayTypeChanged; null until then, and passed as-is to the
     * success layout view.
     */
    private PayOrderInfo payType;
    Intent intent;
    private RelativeLayout successContainer;
    private PaySuccessView paySuccessView;
    private PayHeaderView headerView;
    private PayTypeView payTypeView;
    private PayPwdManageView pwdManageView;
    private PaySuccessLayoutView paySuccessLayoutView;

    private SubmitedOrderView submitedOrderView;

    /**
     * Set by the success view's button callback for code 65293; when non-empty it is pushed into
     * the container before the container handles an activity result in the default branch.
     */
    private String commitOrderId;
    /**
     * Handed unchanged to the pay container's constructor, whose parameter is a coupon list.
     */
    private ArrayList extraList;

    /**
     * With no network a toast is shown and the password panel stays open; otherwise hideInputor
     * hides the panel and clears what was typed.
     */
    View.OnClickListener networkCheckListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (!AppUtils.isNetworkAvailable(PayCenter.this.activity))
                ToastUtil.show(PayCenter.this.activity, "\u7f51\u7edc\u73af\u5883\u4e0d\u901a");
            else
                PayCenter.this.hideInputor();
        }
    };

    /**
     * The header (HeaderBackClickListener back, HeaderMenuClickListener menu), the pay types (PayTypeSwitchListener; landscape only) beside the pay form
     * (PayContainerActionListener hears its actions), and the pay password panel (PwdInputorActionListener) over them, hidden until asked for.
     */
    private void buildViews()
    {
        boolean landscape = isLandscapeMode();
        this.successContainer = new RelativeLayout(this.activity);
        // This relative layout fills the frame and holds payLayout; the success methods later
        // empty it through payLayout's parent.
        addView(this.successContainer, new FrameLayout.LayoutParams(-1, -1));
        this.payLayout = new LinearLayout(this.activity);
        this.payLayout.setOrientation(LinearLayout.VERTICAL);
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        this.payLayout.setBackgroundColor(-1);
        this.successContainer.addView(this.payLayout, new RelativeLayout.LayoutParams(-1, -1));
        this.headerView = new PayHeaderView(this.activity, this.intent);
        this.headerView.setTitleTxt("支付中心");
        this.headerView.setBackBtn(new HeaderBackClickListener(this), 1073741889, 1073741890);
        this.headerView.setMenuBtn(new HeaderMenuClickListener(this), 1073741891, 1073741892);
        this.payLayout.addView(this.headerView, new LinearLayout.LayoutParams(-1, DisplayUtil.dipToPx(this.activity, 44.0F)));
        LinearLayout body = new LinearLayout(this.activity);
        body.setOrientation(landscape ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        // Height 0 with weight 1 lets the body take all the height the 44dp header leaves.
        this.payLayout.addView(body, new LinearLayout.LayoutParams(-1, 0, 1.0F));
        this.payTypeView = new PayTypeView(this.intent, this.activity);
        this.payTypeView.setPayTypeItemChangesCallBack(new PayTypeSwitchListener(this));
        // The container gets the pay type view even in portrait, where that view is not added to
        // the layout here.
        this.payContainer = new PayFixContainer(this.activity, this.intent, new Handler(), this.extraList, this.payTypeView);
        this.payContainer.setOnBtnClickListener(new PayContainerActionListener(this));
        if (landscape)
            body.addView(this.payTypeView, new LinearLayout.LayoutParams(DisplayUtil.dipToPx(this.activity, 130.0F), -1));
        body.addView(this.payContainer, new LinearLayout.LayoutParams(0, -1, 1.0F));
        this.pwdInputorView = new PayPwdInputorView(this.activity);
        this.pwdInputorView.setOnActionListener(new PwdInputorActionListener(this));
        this.pwdInputorView.setVisibility(View.GONE);
        // Added to the frame after successContainer, so it draws on top of the form, anchored to
        // the bottom with wrap-content height.
        addView(this.pwdInputorView, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        this.payTypeView.setPayTypes(PayTypeUtil.getPayTypes(this.activity, this.intent));
    }

    private void handleResultCode(int paramInt)
    {
    }

    /**
     * Builds the success and submitted-order views one second after construction; until then both
     * fields are null. The views are created and sized here but not attached.
     */
    private void initDelayedViews()
    {
        postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                PayCenter.this.paySuccessView = new PaySuccessView(PayCenter.this.activity, PayCenter.this.intent);
                PayCenter.this.paySuccessView.setBackgroundColor(-1);
                // 65282 is passed for landscape and 65281 for portrait, the same pairing used by
                // the success layout and the quit dialog.
                PayCenter.this.paySuccessView.setScreenMode(isLandscapeMode() ? 65282 : 65281);
                PayCenter.this.paySuccessView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));

                PayCenter.this.submitedOrderView = new SubmitedOrderView(PayCenter.this.activity, PayCenter.this.intent);
                PayCenter.this.submitedOrderView.setScreenMode(isLandscapeMode() ? 65282 : 65281);
                PayCenter.this.submitedOrderView.setBackgroundColor(-1);
                PayCenter.this.submitedOrderView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            }
        }, 1000L);
    }

    /**
     * The menu is added to this frame after the password panel, so it lies above everything built
     * in buildViews.
     */
    private void initPopupMenu() {
        this.popupMenu = new PopupMenuView(this.activity, this.intent, isLandscapeMode());
        this.popupMenu.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        this.popupMenu.setOnItemClickListener(new PopupMenuView.OnItemClickListener()
        {
            /**
             * Withholding, bank cards, phone, pay password, records and customer service each
             * open their page; cancel only closes the menu.
             */
            @Override
            public void onItemClick(String text, int position)
            {
                // A null item text is ignored the same way as cancel.
                if (text == null || "cancel".equalsIgnoreCase(text))
                    return;
                if ("phone".equalsIgnoreCase(text)) {
                    // Phone binding uses the SDK config's current access token and account name,
                    // not the values in the launch intent.
                    QcoinUtil.bindPhoneNunmber(PayCenter.this.activity, SdkConfig.getAccessToken(), "",
                            SdkConfig.getAccountName(), "mg_is_caller", "绑定手机号", "校验码已发送至", null);
                } else if ("zfbdk".equalsIgnoreCase(text)) {
                    PayDialog withholding = new PayDialog(PayCenter.this.activity);
                    withholding.setTitle(StringRes.getString(StringRes.StringKeys.manage_zfb_dk));
                    // The withholding content is full width and 200dp high.
                    withholding.setContentWithSize(new BindALiPayContentView(PayCenter.this.activity, PayCenter.this.intent),
                            -1, DisplayUtil.dipToPx(PayCenter.this.activity, 200.0F));
                    withholding.setSingleButton("关闭", -13421773);
                    withholding.show();
                } else if ("paypwd".equalsIgnoreCase(text)) {
                    // A new manage view is created and added on each selection, on top of the
                    // views already in the frame.
                    PayCenter.this.pwdManageView = new PayPwdManageView(PayCenter.this.activity, PayCenter.this.intent);
                    PayCenter.this.addView(PayCenter.this.pwdManageView);
                } else {
                    // Every remaining item, service included, opens the container activity with
                    // orientation, user id and access token copied from the launch intent.
                    Intent page = new Intent();
                    page.putExtra("screen_orientation", isLandscapeMode());
                    page.putExtra("qihoo_user_id", PayCenter.this.intent.getStringExtra("qihoo_user_id"));
                    page.putExtra("access_token", PayCenter.this.intent.getStringExtra("access_token"));
                    if ("service".equalsIgnoreCase(text)) {
                        page.putExtra("function_code", PluginEntry.CUSTOMER_SERVICE);
                    } else {
                        // Items other than service load a web page named after the item text,
                        // under function code 263.
                        page.putExtra("function_code", 263);
                        page.putExtra("WEBVIEW_LAYER_EXTRA_URL", "https://pay.example/htmlpage/" + text + ".html");
                    }
                    page.setClassName(PayCenter.this.activity, "com.qihoo.gamecenter.sdk.activity.ContainerActivity");
                    // 107: coming back refreshes the header's new-message tip.
                    PayCenter.this.activity.startActivityForResult(page, 107);
                }
            }
        });
        this.popupMenu.setOnCloseListener(new PopupMenuView.OnCloseListener()
        {
            @Override
            public void onClose()
            {
                // Closing the menu rechecks messages, so the header dot matches what the menu
                // pages may have changed.
                PayCenter.this.headerView.refreshNewTip();
            }
        });
        addView(this.popupMenu);
    }

    /**
     * Landscape refreshes the pay type list. Portrait instead selects the container tab at the
     * list's selected index, once there is a container.
     */
    private void updatePayTypeView()
    {
        if (isLandscapeMode())
            this.payTypeView.refreshSelection();
        else if (payContainer != null)
            payContainer.selectTab(this.payTypeView.getSelectedIndex());
    }

    private final boolean isScreenLandscape(){
        return this.intent.getBooleanExtra("screen_orientation", true);
    }

    /**
     * An intent without screen_orientation is treated as landscape, since the default passed is
     * true.
     */
    private final boolean isLandscapeMode(){
        return this.intent.getBooleanExtra("screen_orientation", true);
    }

    /**
     * The order matters here: buildViews() runs before the popup menu is built, and the delayed success
     * views are scheduled last.
     */
    public PayCenter(Activity place, Intent intent, ArrayList extras) {
        super(place);
        // The fields must be set before buildViews, because every child view is built from
        // activity, intent and extraList.
        this.intent = intent;
        this.activity = place;
        this.extraList = extras;
        buildViews();
        initPopupMenu();
        initDelayedViews();
    }

    /**
     * Static entry used by PayContainerActionListener to reach the private showPaySuccessLayout.
     */
    static void openPaySuccessLayout(PayCenter center, PayResult.Data response, String orderId)
    {
        center.showPaySuccessLayout(response, orderId);
    }

    /**
     * Shows the success screen. When a PayOrderBuilder is held, the extras from getRechargeExtras(builder) are
     * merged into the intent first, so the success view configured below sees them.
     */
    final void showPaySuccess(PayResult.Data paramPayResponse, String orderId)
    {
        // A held builder marks a recharge: its extras are merged into the intent, and it also sets
        // the second flag passed to setContentInfo.
        PayOrderBuilder builder = PayOrderBuilder.Holder.get();
        Logger.debug("PayCenter", "PayCenter_ShowPaysuccess");
        if (builder != null)
        {
            Logger.debug("PayCenter", "PayCenter_ShowPaysuccess:go in recharge");
            Bundle localBundle = getRechargeExtras(builder);
            this.intent.putExtras(localBundle);
        }
        if (this.payLayout != null)
        {
            // Emptying payLayout's parent (successContainer) drops the header and form; the
            // password panel and popup menu are children of this frame and are not touched.
            ViewParent localViewParent1 = this.payLayout.getParent();
            if ((localViewParent1 instanceof ViewGroup))
                ((ViewGroup)localViewParent1).removeAllViews();
        }
        // The success layout view is built once and reused on later calls; show gets 65282 in
        // landscape and 65281 in portrait.
        if (this.paySuccessLayoutView == null)
        {
            this.paySuccessLayoutView = new PaySuccessLayoutView(activity, intent,payType);
            this.paySuccessLayoutView.show(isLandscapeMode() ? 65282 : 65281);
        }
        // The view is detached from any current parent first, because Android throws when a view
        // that already has a parent is added again.
        ViewParent localViewParent2 = this.paySuccessLayoutView.getParent();
        if ((localViewParent2 instanceof ViewGroup))
            ((ViewGroup)localViewParent2).removeView(this.paySuccessLayoutView);
        // The order id must be in the intent before setChangeUi reads that intent.
        this.intent.putExtra("commitorderid", orderId);
        this.paySuccessLayoutView.setChangeUi(this.intent, payType);
        // Flags here are (recharge held, false); showPaySuccessLayout passes (false, true)
        // instead.
        this.paySuccessLayoutView.setContentInfo(paramPayResponse, builder != null, false);
        this.paySuccessLayoutView.setOnPayListener(new ButtonClickListener()
        {
            @Override
            public void onButtonClick(int paramInt, View paramView, Object... params)
            {
                // Only button code 65293 is handled; its first extra is cast to String and kept
                // for the next onActivityResult.
                if (65293 == paramInt)
                    PayCenter.this.commitOrderId = ((String)params[0]);
            }
        });
        // Added last to this frame, so it sits above the password panel and popup menu.
        this.addView(this.paySuccessLayoutView);
    }

    /** The held recharge order's extras, for the success view. */
    protected Bundle getRechargeExtras(PayOrderBuilder builder)
    {
        return builder.getExtras();
    }

    /**
     * Same teardown and reuse as showPaySuccess, without recharge extras or a button listener; it
     * is reached through openPaySuccessLayout. A null payLayout is allowed, because its parent
     * then reads as null and nothing is removed.
     */
    private final void showPaySuccessLayout(PayResult.Data paramPayResponse, String orderId)
    {
        ViewParent localViewParent1 = this.payLayout == null ? null : this.payLayout.getParent();
        if ((localViewParent1 instanceof ViewGroup))
            ((ViewGroup)localViewParent1).removeAllViews();
        if (this.paySuccessLayoutView == null)
        {
            this.paySuccessLayoutView = new PaySuccessLayoutView(activity, intent, payType);
            this.paySuccessLayoutView.show(isLandscapeMode() ? 65282 : 65281);
        }
        ViewParent localViewParent2 = this.paySuccessLayoutView.getParent();
        if ((localViewParent2 instanceof ViewGroup))
            ((ViewGroup)localViewParent2).removeView(this.paySuccessLayoutView);
        this.intent.putExtra("commitorderid", orderId);
        Logger.debug("PayCenter", "currentpayType:" + this.payType);
        this.paySuccessLayoutView.setChangeUi(this.intent, this.payType);
        this.paySuccessLayoutView.setContentInfo(paramPayResponse, false, true);
        addView(this.paySuccessLayoutView);
    }

    /**
     * Request 1 is ignored, 4 goes to handleResultCode, 107 (the menu pages) refreshes the header
     * dot, and any other code belongs to the pay container. Example: request 200 with
     * commitOrderId "A1" calls setPayorderId("A1") and then handleActivityResult(200, resultCode,
     * data).
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case 1:
                break;
            case 4:
                handleResultCode(resultCode);
                break;
            case 107:
                this.headerView.refreshNewTip();
                break;
            default:
                if (!TextUtils.isEmpty(this.commitOrderId))
                    this.payContainer.setPayorderId(this.commitOrderId);
                this.payContainer.handleActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * A null view falls back to this frame's own window token; "input_method" is the name of
     * Android's input method service.
     */
    protected final void hideInputMethod(View view)
    {
        ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(view == null ? getWindowToken() : view.getWindowToken(), 0);
    }

    /**
     * Stores the pay type so the success screens can show it, forwards it to the container and
     * moves focus there.
     */
    public void onPayTypeChanged(PayOrderInfo info, Intent intent)
    {
        Logger.debug("PayCenter", "currentPayTypeChanges currentpayType:" + info);
        this.payType = info;
        this.payContainer.setQihooPayType(info);
        this.payContainer.requestFocus();
    }

    private void checkSuccessViews()
    {
        if ((((this.paySuccessView != null) && (this.successContainer.indexOfChild(this.paySuccessView) != -1)) || ((this.submitedOrderView != null) && (this.successContainer.indexOfChild(this.submitedOrderView) != -1)))
                && !SdkConfig.isSdkMode())
        {
        }
    }

    public boolean tryCloseOverlays()
    {
        checkSuccessViews();
        return false;
    }

    /**
     * Returns true only when the panel was attached and visible; it is then hidden and its input
     * cleared, so the next opening starts empty.
     */
    public boolean hideInputor()
    {
        boolean closed = false;
        if ((this.pwdInputorView != null) && (this.pwdInputorView.getParent() != null) && (this.pwdInputorView.getVisibility() == View.VISIBLE))
        {
            this.pwdInputorView.setVisibility(View.GONE);
            this.pwdInputorView.clearInput();
            closed = true;
        }
        return closed;
    }

    /**
     * Back closes the topmost layer first: the password panel, then a visible popup menu, then
     * either the quit path or the exit path. Only the final branch returns true; the panel, menu
     * and result code -1 cases return false.
     */
    public boolean onBackPressed()
    {
        boolean closed = false;
        if (!hideInputor())
        {
            if ((this.popupMenu != null) && (this.popupMenu.getParent() != null) && (this.popupMenu.getVisibility() == View.VISIBLE))
            {
                this.popupMenu.hide();
            }
            else if (this.payContainer.getPayResultCode() == -1)
            {
                QHStatDo.event("360sdk_pay_center_system_back_click", null);
                if (this.payContainer.isConfirmEnabled())
                    showQuitDialog();
            }
            else
            {
                checkSuccessViews();
                // With a success layout view present it handles the exit through handleClick with
                // a null view; exitPay is used only when none has been built.
                if (this.paySuccessLayoutView != null)
                {
                    this.paySuccessLayoutView.handleClick(null);
                }
                else
                {
                    exitPay();
                }
                closed = true;
            }
        }
        return closed;
    }

    /** The host pauses: the keyboard goes away. */
    public void onPause()
    {
        hideInputMethod(null);
    }

    public void exitPay()
    {
        this.payContainer.notifyFinish();
    }

    public void resumePay()
    {
        // Resuming reloads the container page and rechecks the header dot before looking at the
        // stored flag.
        this.payContainer.refreshPage();
        this.headerView.refreshNewTip();
        // The stored flag is consumed: it is reset to false before the query, so each time it is
        // set the current result is queried once.
        if (PreferenceUtil.getBoolean(activity, "weixin_wap_pay")){
            PreferenceUtil.putBoolean(activity, "weixin_wap_pay", false);
            this.payContainer.queryCurrentPayResult();
        }
    }

    /**
     * Confirming quit clears any held order builder, notifies the container and finishes the
     * activity; continuing only logs an event, and the cancel listener adds no action.
     */
    final void showQuitDialog()
    {
        PayDialog dialog = new PayDialog(activity);
        dialog.setScreenMode(isScreenLandscape() ? 65282 : 65281);
        dialog.setLeftButton("确认退出", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                QHStatDo.event("360sdk_pay_center_quit_dialog_quit_confirm", null);
                if(PayOrderBuilder.Holder.get()!=null){
                    PayOrderBuilder.Holder.clear();
                }
                PayCenter.this.exitPay();
                PayCenter.this.activity.finish();
            }
        }, new int[] { -1073741749, -1073741748 });
        dialog.setRightButton("继续支付", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                QHStatDo.event("360sdk_pay_center_quit_dialog_go_pay", null);
            }
        }, -1073741747, -1073741746);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
            }
        });

        View messageView = dialog.createMessageView("支付尚未完成，是否结束支付？", 17);

        // The message is 300dp wide with wrap-content height; the title is hidden and a touch
        // outside cancels the dialog.
        dialog.setContentWithSize(messageView, DisplayUtil.dipToPx(activity, 300.0f), -2);
        dialog.setBackgroundStyle(-1073741722);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitleVisible(false);
        dialog.show();
        QHStatDo.event("360sdk_pay_center_quit_dialog_show", null);
    }

    /**
     * Hides only the keypad inside the password panel; the panel keeps its own visibility and
     * input.
     */
    public void hidePwdView()
    {
        if (this.pwdInputorView != null)
            this.pwdInputorView.getKeyboardView().setVisibility(View.GONE);
    }

    public APayContainer getPayContainer() {
        APayContainer payWidget = null;
        if (this.payContainer != null) {
            payWidget = this.payContainer;
        }
        return payWidget;
    }

    public void setCouponInfoList(ArrayList couponInfo) {
        if(this.payContainer != null){
            this.payContainer.setCouponInfoList(couponInfo);
        }
    }

    /**
     * The container gets the amount first, then the pay type list or the container tab is brought
     * in line with the selected type.
     */
    public void setUserInputAmount(long amount) {
        if(this.payContainer != null){
            this.payContainer.setUserInputAmount(amount);
        }
        updatePayTypeView();
    }
}
