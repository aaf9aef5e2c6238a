package com.qihoo.gamecenter.sdk.support.goldstore.confirmaddress;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.qihoo.gamecenter.sdk.common.util.CommonUtils;
import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.common.view.ProgressView;
import com.qihoo.gamecenter.sdk.support.res.DrawableManager;

/**
 * 确认地址的视图层
 */
public class ConfirmAddressView extends FrameLayout {

    private String giftIcon;
    String giftId;
    String giftName;
    String giftType;
    private ProgressView progressView;
    EditText addressInput;
    EditText nameInput;
    EditText phoneInput;

    @SuppressWarnings("UnusedDeclaration")
    public ConfirmAddressView(Context context) {
        super(context);
        init();
    }

    public ConfirmAddressView(Context context,
                              String giftId,
                              String giftName,
                              String giftIcon,
                              String giftType) {
        super(context);
        this.giftId = giftId;
        this.giftName = giftName;
        this.giftIcon = giftIcon;
        this.giftType = giftType;
        init();
    }

    protected void init() {
        this.addContentViews();
        this.loadUserAddress();
    }

    protected boolean validateInput(String address, String name, String phone) {
        boolean pass = false;
        Context context = this.getContext();
        if (context != null) {
            do {
                if (TextUtils.isEmpty(address)) {
                    ToastUtils.show(context, "请填写地址信息！");
                    break;
                }
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(context, "请填写姓名！");
                    break;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(context, "请填写电话号码！");
                    break;
                }
                pass = true;
            } while (false);
        }
        return pass;
    }

    protected void loadUserAddress() {
        Context context = this.getContext();
        if (context != null) {
            this.showInitProgress();
            boolean success = UserAddressInfoRequest.requestAddressAsync(context, new UserAddressInfoRequest.AddressCallback() {
                @Override
                public void onAddressLoaded(UserAddressInfoRequest.AddressInfo addressInfo) {
                    ConfirmAddressView.this.hideProgress();
                    if (addressInfo != null) {
                        if (ConfirmAddressView.this.addressInput != null
                                && !TextUtils.isEmpty(addressInfo.address)) {
                            ConfirmAddressView.this.addressInput.setText(addressInfo.address);
                        }
                        if (ConfirmAddressView.this.nameInput != null
                                && !TextUtils.isEmpty(addressInfo.name)) {
                            ConfirmAddressView.this.nameInput.setText(addressInfo.name);
                        }
                        if (ConfirmAddressView.this.phoneInput != null
                                && !TextUtils.isEmpty(addressInfo.phone)) {
                            ConfirmAddressView.this.phoneInput.setText(addressInfo.phone);
                        }
                    }
                }
            });
            if (!success) {
                this.hideProgress();
            }
        }

    }

    protected void addContentViews() {
        this.setBackgroundColor(0x40000000);
        View contentView = this.createContentLayout();
        if (contentView != null) {
            this.addView(contentView);
        }
    }

    protected View createContentLayout() {
        Context context = this.getContext();
        FrameLayout contentView = null;
        if (context != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            int px_10 = CommonUtils.dipToPx(context, 10f);
            int px_20 = CommonUtils.dipToPx(context, 20f);
            layoutParams.setMargins(px_10, px_20, px_10, px_20);
            contentView = new FrameLayout(context);
            contentView.setLayoutParams(layoutParams);
            View formLayout = this.createFormLayout();
            if (formLayout != null) {
                contentView.addView(formLayout);
            }
            View progressView = this.createProgressView();
            if (progressView != null) {
                contentView.addView(progressView);
            }
        }
        return contentView;
    }

    protected View createProgressView() {
        Context context = this.getContext();
        ProgressView progressView = null;
        if (context != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            progressView = new ProgressView(context);
            progressView.setLayoutParams(layoutParams);
            progressView.setViewTips("正在兑换...");
            progressView.setBackgroundColor(Color.argb(80, 40, 40, 40));
            progressView.setVisibility(View.GONE);
            this.progressView = progressView;
        }
        return progressView;
    }

    protected void showExchangeProgress() {
        ProgressView progressView = this.progressView;
        if (progressView != null) {
            progressView.setViewTips("正在兑换...");
            progressView.show();
        }
    }

    protected void showInitProgress() {
        ProgressView progressView = this.progressView;
        if (progressView != null) {
            progressView.setViewTips("正在初始化...");
            progressView.show();
        }
    }

    protected void hideProgress() {
        ProgressView progressView = this.progressView;
        if (progressView != null) {
            progressView.hide();
        }
    }

    protected View createFormLayout() {
        Context context = this.getContext();
        LinearLayout formLayout = null;
        if (context != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            formLayout = new LinearLayout(context);
            formLayout.setLayoutParams(layoutParams);
            formLayout.setOrientation(LinearLayout.VERTICAL);
            DrawableManager.getInstance(context).setBackground(formLayout, 0xC000B8);

            View headerLayout = this.j();
            if (headerLayout != null) {
                formLayout.addView(headerLayout);
            }

            View scrollView = this.createScrollView();
            if (scrollView != null) {
                formLayout.addView(scrollView);
            }
        }
        return formLayout;
    }

    /* built in native code */
    protected native View j();

    protected View createScrollView() {
        Context context = this.getContext();
        ScrollView scrollView = null;
        if (context != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0);
            layoutParams.weight = 1;
            scrollView = new ScrollView(context);
            scrollView.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams innerLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout innerLayout = new LinearLayout(context);
            innerLayout.setLayoutParams(innerLayoutParams);
            innerLayout.setOrientation(LinearLayout.VERTICAL);

            View addressLayout = this.l();
            if (addressLayout != null) {
                innerLayout.addView(addressLayout);
            }

            View nameLayout = this.m();
            if (nameLayout != null) {
                innerLayout.addView(nameLayout);
            }

            View phoneLayout = this.n();
            if (phoneLayout != null) {
                innerLayout.addView(phoneLayout);
            }
            scrollView.addView(innerLayout);
        }
        return scrollView;
    }

    /* form sections built in native code */
    protected native View l();

    protected native View m();

    protected native View n();

}
