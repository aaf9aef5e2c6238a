/*
 * Builds the address-entry dialog in code and fills it with the user's saved address. The
 * constructor calls init, which first assembles a content frame holding the form and an overlay
 * progress view. The form has a header, scrolling address, name and phone inputs, and cancel and
 * confirm buttons. Only after that does init start the asynchronous address load, because the load
 * shows the overlay and its callback writes into the inputs. The gift and input fields are
 * package-visible so the click listeners can read them, and the confirm listener calls
 * validateInput and the progress methods.
 */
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

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.common.view.ProgressView;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;

/**
 * 确认地址的视图层
 */
public class ConfirmAddressView extends FrameLayout {

    private String giftIcon;
    /**
     * Gift details taken from the launch intent, any of which may be null; the confirm listener
     * reads these package-visible ones to build the exchange request.
     */
    String giftId;
    String giftName;
    String giftType;
    /**
     * Single overlay created by createProgressView and shared by both show methods and
     * hideProgress; it stays null if no context was available when it was built.
     */
    private ProgressView progressView;
    /**
     * Assigned while the form is built; read by the confirm listener and filled in by the
     * address-load callback.
     */
    EditText addressInput;
    EditText nameInput;
    EditText phoneInput;

    /**
     * Builds the form and starts the load with all gift fields null, so the header shows only its
     * prefix.
     */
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

    /**
     * Order matters: the inputs and the progress view must exist before loadUserAddress shows
     * progress and its callback fills the inputs, and both steps run inside the constructor.
     */
    protected void init() {
        this.addContentViews();
        this.loadUserAddress();
    }

    /**
     * The do-while(false) lets each failed check break out after one toast, so only the first
     * empty field is reported. For example, with address "" and name "" the user sees only the
     * address message and the result is false. A null context also yields false, without any
     * toast.
     */
    protected boolean validateInput(String address, String name, String phone) {
        boolean pass = false;
        Context context = this.getContext();
        if (context != null) {
            do {
                if (TextUtils.isEmpty(address)) {
                    ToastUtil.show(context, "请填写地址信息！");
                    break;
                }
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(context, "请填写姓名！");
                    break;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show(context, "请填写电话号码！");
                    break;
                }
                pass = true;
            } while (false);
        }
        return pass;
    }

    /**
     * The overlay is shown before the request and hidden in the callback whether or not data
     * arrived. Each input is overwritten only when the server value is non-empty, so text typed
     * meanwhile survives an empty value. If the request could not be started, the overlay is
     * hidden at once.
     */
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

    /**
     * The root gets a partly transparent background colour, which shows around the inset content
     * frame.
     */
    protected void addContentViews() {
        this.setBackgroundColor(0x40000000);
        View contentView = this.createContentLayout();
        if (contentView != null) {
            this.addView(contentView);
        }
    }

    /**
     * Margins of 10dp at the sides and 20dp at top and bottom inset the card within the root. The
     * progress view is added after the form, so the FrameLayout draws it on top and it covers the
     * form while visible.
     */
    protected View createContentLayout() {
        Context context = this.getContext();
        FrameLayout contentView = null;
        if (context != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            int px_10 = DisplayUtil.dipToPx(context, 10f);
            int px_20 = DisplayUtil.dipToPx(context, 20f);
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

    /**
     * The overlay starts GONE and spans the whole card in a dark grey at alpha 80 of 255, so when
     * shown it dims the form beneath it.
     */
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

    /**
     * Both show methods retitle the one shared overlay before showing it, so its text matches the
     * operation in progress.
     */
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
            progressView.dismiss();
        }
    }

    /**
     * Builds a vertical stack with the header on top, then the scroll area, which takes the
     * remaining height; the card's background is applied through the theme manager.
     */
    protected View createFormLayout() {
        Context context = this.getContext();
        LinearLayout formLayout = null;
        if (context != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            formLayout = new LinearLayout(context);
            formLayout.setLayoutParams(layoutParams);
            formLayout.setOrientation(LinearLayout.VERTICAL);
            ThemeManager.getInstance(context).setDrawable(formLayout, 0xC000B8);

            View headerLayout = this.createHeaderView();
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

    /** The header: the gift's name and the close X. */
    protected View createHeaderView() {
        // The title has width 0 and weight 1, so it fills the row and pushes the close mark to the
        // right edge; a null gift name shows just the prefix.
        Context context = getContext();
        LinearLayout header = new LinearLayout(context);
        header.setGravity(android.view.Gravity.CENTER_VERTICAL);
        int pad = DisplayUtil.dipToPx(context, 10f);
        header.setPadding(pad, pad, pad, pad);
        android.widget.TextView title = new android.widget.TextView(context);
        title.setText("确认收货地址：" + (giftName == null ? "" : giftName));
        title.setTextColor(0xff333333);
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        android.widget.TextView close = new android.widget.TextView(context);
        close.setText("×");
        close.setTextSize(22);
        close.setOnClickListener(new CloseClickListener(this, context));
        header.addView(close);
        return header;
    }

    /** A labelled input of the form. */
    private LinearLayout row(String label, EditText input) {
        // Stacks a grey label above the input and reuses the label as the input's hint. Vertical
        // padding is half the horizontal: if 10dp is 30 px, the row gets 30 px at the sides and 15
        // px above and below.
        Context context = getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int pad = DisplayUtil.dipToPx(context, 10f);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        android.widget.TextView labelView = new android.widget.TextView(context);
        labelView.setText(label);
        labelView.setTextColor(0xff666666);
        row.addView(labelView);
        input.setHint(label);
        row.addView(input);
        return row;
    }

    /**
     * Height 0 with weight 1 makes the scroll area take whatever height the header leaves, so the
     * inputs scroll instead of overflowing on short screens.
     */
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

            View addressLayout = this.createAddressLayout();
            if (addressLayout != null) {
                innerLayout.addView(addressLayout);
            }

            View nameLayout = this.createNameLayout();
            if (nameLayout != null) {
                innerLayout.addView(nameLayout);
            }

            View phoneLayout = this.createPhoneLayout();
            if (phoneLayout != null) {
                innerLayout.addView(phoneLayout);
            }
            scrollView.addView(innerLayout);
        }
        return scrollView;
    }

    /* form sections */
    protected View createAddressLayout() {
        // Each section method stores its input in the shared field before wrapping it in a row, so
        // the listeners and the load callback see the input that is on screen.
        addressInput = new EditText(getContext());
        return row("收货地址", addressInput);
    }

    protected View createNameLayout() {
        nameInput = new EditText(getContext());
        return row("收货人", nameInput);
    }

    /** The phone, then cancel and confirm. */
    protected View createPhoneLayout() {
        // The buttons sit inside the phone section, each at weight 1 so they split the width
        // equally; the phone input asks for the phone keyboard type.
        phoneInput = new EditText(getContext());
        phoneInput.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
        LinearLayout section = row("联系电话", phoneInput);
        LinearLayout buttons = new LinearLayout(getContext());
        android.widget.Button cancel = new android.widget.Button(getContext());
        cancel.setText("取消");
        cancel.setOnClickListener(new CancelClickListener(this, getContext()));
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        android.widget.Button confirm = new android.widget.Button(getContext());
        confirm.setText("确认兑换");
        confirm.setOnClickListener(new ConfirmClickListener(this, getContext()));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        section.addView(buttons);
        return section;
    }

}
