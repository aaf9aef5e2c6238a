/*
 * Builds and drives the pay-success screen shown inside an activity: a dimmed full-size frame
 * holding one white card with a title row and close button, the order's lines, a recharge row, and
 * buy-again, set-password and share buttons. The public constructor stores the activity, theme and
 * pay intent, and show(int) then records the screen mode, sizes the dimensions from it and builds
 * the card. setContentInfo must come after show because it fills text views and toggles buttons
 * that the build creates. Close and recharge clicks go to handleClick, which sends the result
 * through setResult unless the intent is a recharge and then finishes the activity. The
 * package-private fields are read by the listener classes in this package.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import com.qihoo.gamecenter.sdk.pay.config.PayConfig;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.CallbackActivity;
import com.qihoo.gamecenter.sdk.common.config.SdkConfig;
import com.qihoo.gamecenter.sdk.common.res.StringRes;
import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.pay.PayOrderBuilder;
import com.qihoo.gamecenter.sdk.pay.PayOrderInfo;
import com.qihoo.gamecenter.sdk.pay.flow.PayDialog2;
import com.qihoo.gamecenter.sdk.pay.result.PayResult;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;
import com.qihoo.gamecenter.sdk.pay.util.ErrorCodeUtil;
import com.qihoo.gamecenter.sdk.support.utils.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;
import com.qihoo.gamecenter.sdk.support.bbs.BbsLauncher;
import com.qihoo.stat.QHStatDo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaySuccessLayoutView extends FrameLayout {
	private PayOrderInfo payParams;
	
	/**
	 * The intent the screen was opened with. Its extras (isRecharge, product_name, amount) steer
	 * behaviour, and the recharge and buy-again paths add extras to it and start it.
	 */
	Intent payIntent;
	
	/**
	 * Screen-mode value from show(int). The value 65281 selects the first dimension set in
	 * initDimensions, and PayAdClickListener compares it with 65282.
	 */
	int orientation;
	
	private final String titleFormat = "<big>成功付款&nbsp;&nbsp;<b><font color='#ff6600'>%s</font></b>&nbsp;元</big>";
	/**
	 * Code handed to ErrorCodeUtil.buildResult in setResult; setContentInfo sets it to 0.
	 */
	private int resultCode;
	private ImageView backgroundImage;
	private ImageView closeButton;
	private TextView titleText;
	private TextView priceText;
	private RelativeLayout bottomBar;
	private Button continueBuyButton;
	private Button setPasswordButton;
	private Button shareButton;
	private LinearLayout topLayout;
	
	private LinearLayout buttonContainer;
	private LinearLayout middleLayout;
	private TextView titleLabel;
	private TextView orderNumberText;
	private RelativeLayout footerLayout;
	private TextView amountText;
	private TextView accountText;
	private TextView claimHintText;
	private TextView shareHintText;
	private TextView rechargeHintText;
	private TextView rechargeButton;
	private Button passwordButton;
	private TextView couponShareText;
	private TextView balanceText;
	/**
	 * Host activity, cast from the constructor's context. setResult(activity) then casts it to
	 * CallbackActivity, so the host must be both types.
	 */
	Activity activity;
	private ButtonClickListener onPayListener;
	/**
	 * HTML for the amount line: %1$s is the amount in yuan, bold in orange, and %2$s is the unit
	 * in grey.
	 */
	private String amountFormat = "<b><font color='#fb6a00'>%1$s</font></b><font color='#999999'>%2$s</font>"; 
	private String productName;
	private String orderId;
	/**
	 * Package-private so OrderCopyListener can copy it; setOrderInfo sets it equal to orderId.
	 */
	String orderNumber;
	protected ThemeManager styleResource;
	/**
	 * Pixel sizes filled by initDimensions from the screen mode. They stay 0 until show(int) runs,
	 * so the card must be built after that call.
	 */
	private int paddingLarge = 0;
	private int paddingMedium = 0;
	private int textSizeSmall = 0;
	private int buttonHeightMargin = 0;
	private int marginLarge = 0;
	private int bottomMarginValue = 0;
	private int marginSmall = 0;
	private int topMarginValue = 0;
	private int sideMarginValue = 0;
	private int iconSize = 0;
	private boolean hasCoupon = false;
	private boolean isUnionPay = false;
	private boolean raffleEnabled = false;
	/**
	 * Sent with the turntable event; the private constructor starts it as an empty map.
	 */
	HashMap statParams;
	/**
	 * A turntable launch needs a nonzero raffleChance and a URL that is neither empty nor the
	 * literal "null". The defaults of "" and 0 keep it off.
	 */
	String turntableUrl;
	int raffleChance;
	private String extraInfo;
	private String shareContent;
	private int bannerWidth;
	private int bannerHeight;
	TextView turntableText;
	private TextView voucherAmountText;
	private ImageView topImageView;

	/**
	 * Sets the defaults that the public constructor relies on. clickListener is created here,
	 * before any view is built, and routes every click it receives to handleClick.
	 */
	private PaySuccessLayoutView(Context context) {
		super(context);
		statParams = new HashMap();
		turntableUrl = "";
		raffleChance = 0;
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleClick(v);
			}
		};
	}

	// The dimension set depends on the screen mode passed to show(int)
	private void initDimensions(Context context) {
		// For example, with 65281 the card has 15dp padding, 10dp side margins and 20dp around the
		// order lines; any other value gives 20dp padding, 15dp side margins and 10dp around the
		// order lines.
		if (orientation == 65281) {
			paddingLarge = DisplayUtil.dipToPx(context, 15F);
			paddingMedium = paddingLarge;
			textSizeSmall = DisplayUtil.dipToPx(context, 13F);
			buttonHeightMargin = DisplayUtil.dipToPx(context, 65F);
			marginLarge = DisplayUtil.dipToPx(context, 20F);
			bottomMarginValue = paddingMedium;
			marginSmall = paddingLarge;
			topMarginValue = marginLarge;
			sideMarginValue = DisplayUtil.dipToPx(context, 10F);
			iconSize = paddingLarge;
		} else {
			paddingLarge = DisplayUtil.dipToPx(context, 20F);
			paddingMedium = paddingLarge;
			textSizeSmall = DisplayUtil.dipToPx(context, 11F);
			buttonHeightMargin = DisplayUtil.dipToPx(context, 60F);
			marginLarge = DisplayUtil.dipToPx(context, 10F);
			bottomMarginValue = marginLarge;
			marginSmall = DisplayUtil.dipToPx(context, 15F);
			topMarginValue = marginLarge;
			sideMarginValue = marginSmall;
			iconSize = textSizeSmall;
		}
	}

	/** The paid order's lines: product, amount, order number and account. */
	private void setOrderInfo(PayResult.Data payResultData) {
		// A null result or an empty name falls back to the intent's product_name extra, which may
		// itself be null; titleLabel then shows an empty string.
		productName = payResultData == null || TextUtils.isEmpty(payResultData.productName)
				? payIntent.getStringExtra("product_name") : payResultData.productName;
		// With no result data the order id is empty, so the order line shows only its label and
		// tapping it copies nothing.
		orderId = payResultData == null ? "" : payResultData.orderId;
		orderNumber = orderId;
		// The amount is in fen. With no result data the intent's amount string is parsed instead,
		// so "1999" becomes 1999.
		long amount = payResultData == null ? DisplayUtil.toLong(payIntent.getStringExtra("amount")) : payResultData.amount;
		titleLabel.setText(productName == null ? "" : productName);
		// Dividing by 100.0 keeps the fraction, and %s prints the double as is: 1999 shows as
		// 19.99 and 1000 as 10.0.
		amountText.setText(Html.fromHtml(String.format(amountFormat, amount / 100.0, "元")));
		orderNumberText.setText(StringRes.getString(StringRes.StringKeys.order_num) + orderId);
		accountText.setText("360账号：" + SdkConfig.getAccountName());
	}

	private native void a(PayResult.Data payResultData, boolean flag);

	/**
	 * Called by BackgroundDownloadTask on the UI thread once the download ends; it loads the file
	 * at imagePath into the background image view.
	 */
	void setBackgroundImage(String imagePath) {
		BitmapDrawable bitmapDrawable = new BitmapDrawable();
		Drawable backgroundDrawable = BitmapDrawable.createFromPath(imagePath);
		backgroundImage.setImageDrawable(backgroundDrawable);
	}
	
	/**
	 * Shared by the close button and the recharge view, so both reach handleClick, which tells
	 * them apart by comparing the view.
	 */
	private View.OnClickListener clickListener;

	/**
	 * Stacks the order's lines, a hidden claim hint, a 1dp divider and the recharge row in one
	 * full-width column.
	 */
	private View createLayout() {
		LinearLayout linearLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		linearLayout.setLayoutParams(layoutParams);
		View titleLinearLayout = createOrderLines(activity);
		linearLayout.addView(titleLinearLayout);
		claimHintText = new TextView(activity);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
		claimHintText.setLayoutParams(layoutParams2);
		claimHintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)DisplayUtil.spToPx(activity, 12F));
		claimHintText.setText("领取成功！\n可到浮窗->福利->360钱包中查看~");
		claimHintText.setVisibility(GONE);
		linearLayout.addView(claimHintText);
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(-1, DisplayUtil.dipToPx(activity, 1F));
		View lineView = new View(activity);
		lineView.setLayoutParams(layoutParams1);
		// The theme manager supplies the divider's drawable by resource key.
		styleResource.setDrawable(lineView, 1073741953);
		linearLayout.addView(lineView);
		RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(-1, -2);
		footerParams.addRule(12);
		footerParams.addRule(14);
		View footerLinearLayout = createRechargeHint(activity);
		linearLayout.addView(footerLinearLayout, footerParams);
		return linearLayout;
	}

	/** The card: its title row, the order's lines and footer, and the buttons. */
	private View createCard(Context context) {
		LinearLayout card = new LinearLayout(context);
		card.setOrientation(LinearLayout.VERTICAL);
		card.setBackgroundColor(-1);
		// There is no top padding, so the title row sits flush with the card's top edge.
		card.setPadding(paddingLarge, 0, paddingLarge, paddingMedium);
		card.addView(createTitleRow());
		card.addView(createLayout());
		card.addView(createButtonsLayout(context));
		// The card is centred in the dimmed frame, at full width less sideMarginValue on each
		// side.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER);
		params.leftMargin = params.rightMargin = sideMarginValue;
		card.setLayoutParams(params);
		return card;
	}

	/** "支付成功" and the close button (handleClick). */
	private View createTitleRow() {
		FrameLayout top = new FrameLayout(activity);
		titleText = new TextView(activity);
		titleText.setText("支付成功");
		// -13421773 is the ARGB colour 0xFF333333, a dark grey.
		titleText.setTextColor(-13421773);
		titleText.setTextSize(18F);
		top.addView(titleText, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
		// Added after the title, so the close button draws above it at the right edge.
		top.addView(createCloseButton(activity));
		return top;
	}
	
	/**
	 * Holds the buy-again and set-password buttons, then the share row, centred over a themed
	 * background.
	 */
	private View createButtonsLayout(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER);
		styleResource.setDrawable(linearLayout, -1073741639);
		linearLayout.addView(createButtons(context));
		linearLayout.addView(createShareButton(context));
		return linearLayout;
	}
	
	/**
	 * Hidden until setContentInfo finds a product name. The label appends the intent's
	 * product_name extra to a fixed prefix.
	 */
	private View createContinueBuyButton() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, DisplayUtil.dipToPx(activity, 36F));
		continueBuyButton = new Button(activity);
		continueBuyButton.setLayoutParams(layoutParams);
		continueBuyButton.setTextColor(-1);
		continueBuyButton.setText(new StringBuilder("\u7EE7\u7EED\u8D2D\u4E70").append(payIntent.getStringExtra("product_name")));
		continueBuyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)DisplayUtil.spToPx(mContext, 14F));
		continueBuyButton.setVisibility(View.GONE);
		styleResource.setStateDrawable(continueBuyButton, -1073741686, -1073741684, -1073741685);
		continueBuyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clears the held pay order before openContainer reuses payIntent to start a new
				// purchase.
				PayOrderBuilder.Holder.clear();
				openContainer();
			}
		});
		continueBuyButton.setVisibility(View.GONE);
		return continueBuyButton;
	}
	
	/**
	 * A 41dp square pinned to the right of the title row, with its state drawables supplied by the
	 * theme.
	 */
	private View createCloseButton(Context context) {
		closeButton = new ImageView(context);
		int size = DisplayUtil.dipToPx(context, 41F);
		// This resolves to FrameLayout.LayoutParams, which matches the title row's FrameLayout
		// parent.
		LayoutParams layoutParams = new LayoutParams(size, size);
		layoutParams.gravity = Gravity.RIGHT;
		closeButton.setLayoutParams(layoutParams);
		styleResource.setStateDrawable((View) closeButton, 1073741948, 1073741949, 1073741949);
		closeButton.setOnClickListener(clickListener);
		return closeButton;
	}
	
	private View createSetPasswordButton() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, DisplayUtil.dipToPx(activity, 36F));
		setPasswordButton = new Button(activity);
		setPasswordButton.setLayoutParams(layoutParams);
		setPasswordButton.setTextColor(-1);
		setPasswordButton.setText("\u8BBE\u7F6E\u624B\u673A\u652F\u4ED8\u5BC6\u7801");
		setPasswordButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)DisplayUtil.spToPx(mContext, 14F));
		styleResource.setStateDrawable(setPasswordButton, -1073741686, -1073741684, -1073741685);
		setPasswordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Logs the click and opens PayDialog2 as non-cancellable. The dialog's button
				// callback sends the result and finishes the activity.
				QHStatDo.event("360sdk_pay_suc_page_set_pwd_onclick", null);
				PayDialog2 dialog2 = new PayDialog2(activity);
				dialog2.setListener(new ButtonClickListener() {
					@Override
					public void onButtonClick(int i, View view, Object... args) {
						setResult(activity);
						activity.finish();
					}
				});
				dialog2.setCancelable(false);
				dialog2.start(false);
			}
		});
		setPasswordButton.setVisibility(View.GONE);
		return setPasswordButton;
	}
	
	/** Buy the product again, and set the mobile pay password while none is set. */
	private View createButtons(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(createContinueBuyButton());
		layout.addView(createSetPasswordButton());
		return layout;
	}

	/**
	 * Starts hidden. bottomMarginValue sets the gap below it at the card's bottom edge.
	 */
	private View createShareButton() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, DisplayUtil.dipToPx(activity, 36F));
		layoutParams.bottomMargin = bottomMarginValue;
		shareButton = new Button(activity);
		shareButton.setLayoutParams(layoutParams);
		shareButton.setTextColor(-1);
		shareButton.setText("\u5206\u4EAB\u7ED9\u597D\u53CB");
		shareButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)DisplayUtil.spToPx(mContext, 14F));
		styleResource.setStateDrawable(shareButton, -1073741686, -1073741684, -1073741685);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public native void onClick(View view);
		});
		shareButton.setVisibility(View.GONE);
		return shareButton;
	}
	
	/**
	 * Wraps the share button with marginSmall of space above it.
	 */
	private View createShareButton(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(0, marginSmall, 0, 0);
		layout.addView(createShareButton());
		return layout;
	}

	/** The order's lines, filled by setContentInfo. */
	private View createOrderLines(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(0, marginLarge, 0, marginLarge);
		titleLabel = new TextView(context);
		amountText = new TextView(context);
		amountText.setTextSize(22F);
		orderNumberText = new TextView(context);
		// Tapping the order number copies it to the clipboard.
		orderNumberText.setOnClickListener(new OrderCopyListener(this));
		accountText = new TextView(context);
		// Added in the order product, amount, order number, account; each is grey, ARGB
		// 0xFF666666.
		for (TextView text : new TextView[] { titleLabel, amountText, orderNumberText, accountText }) {
			text.setTextColor(-10066330);
			layout.addView(text);
		}
		return layout;
	}
	
	/**
	 * Runs once while the card is built. The recharge row stays visible unless SdkConfig asks to
	 * hide recharge.
	 */
	private void hideRechargeViews() {
		if (SdkConfig.shouldHideRecharge()) {
			rechargeHintText.setVisibility(View.GONE);
			rechargeButton.setVisibility(View.GONE);
		}
	}

	/** The 360-coin recharge hint and its button (handleClick), unless the SDK hides recharge. */
	private View createRechargeHint(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(0, marginSmall, 0, marginSmall);
		rechargeHintText = new TextView(context);
		rechargeHintText.setText("充值360币，支付更便捷");
		// Zero width with weight 1 lets the hint fill the row and pushes the button to the right
		// end.
		layout.addView(rechargeHintText, new LinearLayout.LayoutParams(0, -2, 1F));
		rechargeButton = new TextView(context);
		rechargeButton.setText("去充值");
		// -300544 is 0xFFFB6A00, the same orange as the amount.
		rechargeButton.setTextColor(-300544);
		rechargeButton.setOnClickListener(clickListener);
		layout.addView(rechargeButton);
		// This must follow the assignments above, because hideRechargeViews touches both views.
		hideRechargeViews();
		return layout;
	}

	/**
	 * Sends the coupon-share impression to both stat channels. The isRecharge extra chooses
	 * between the recharge and pay event names.
	 */
	private void reportCouponShow() {
		if (payIntent.getBooleanExtra("isRecharge", false)) {
			QHStatDo.event("360sdk_recharge_success_page_coupon_share_show", null);
			EventTracker.onEvent(mContext, "360sdk_pay_recharge_success_coupon_share_show");
		} else {
			QHStatDo.event("360sdk_pay_success_page_coupon_share_show", null);
			EventTracker.onEvent(mContext, "360sdk_pay_success_coupon_share_show");
		}
	}

	/**
	 * Without a network, only a toast shows and the screen stays open. Otherwise payIntent is
	 * rewritten to allow only 360bi, clear isRecharge and carry function code 1025; it is then
	 * started on ContainerActivity and this activity finishes.
	 */
	private void openContainer() {
		if (!AppUtils.isNetworkAvailable(activity)) {
			ToastUtil.show(activity, 
					StringRes.getString(StringRes.StringKeys.network_not_connected)
					+ "," + StringRes.getString(StringRes.StringKeys.pls_check_net_then_retry));
		} else {
			Bundle bundle = new Bundle();
			List payTypes = new ArrayList();
			payTypes.add("360bi");
			int count = payTypes.size();
			if (count > 0) {
				String str2[] = new String[count];
				bundle.putStringArray("pay_type_definition", (String[]) payTypes.toArray(str2));
			}
			bundle.putBoolean("isRecharge", false);
			// putExtras merges into the intent, so extras from the finished payment stay unless
			// they are overwritten here.
			payIntent.putExtras(bundle);
			payIntent.putExtra("is_in_sdk_call", true);
			payIntent.putExtra("function_code", 1025);
			payIntent.putExtra("insdk_version", String.valueOf(492));
			payIntent.setClassName(activity, "com.qihoo.gamecenter.sdk.activity.ContainerActivity");
			activity.startActivity(payIntent);
			activity.finish();
		}
	}

	/**
	 * The context must be an Activity or the cast throws. Nothing is built until show(int).
	 */
	public PaySuccessLayoutView(Context context, Intent intent, PayOrderInfo orderInfo) {
		this(context);
		payParams = orderInfo;
		activity = (Activity) context;
		styleResource = ThemeManager.getInstance(context);
		payIntent = intent;
		Logger.debug("TAG", "in PaySuccessLayoutView");
	}

	public void showContent() {
		// -1090519040 is 0xBF000000, a translucent black that dims the activity behind the card.
		setBackgroundColor(-1090519040);
		addView(createCard(activity));
	}

	/**
	 * Order matters here: the mode must be set before initDimensions reads it, and the dimensions
	 * before the card is built.
	 */
	public void show(int orientation) {
		this.orientation = orientation;
		initDimensions(activity);
		showContent();
	}

	/**
	 * Sends the result unless the payment was a recharge, restarts payIntent with function code
	 * 1029 for the recharge view, launches the turntable page when one is pending, and always
	 * finishes the activity.
	 */
	public void handleClick(View view) {
		if (!payIntent.getBooleanExtra("isRecharge", false)) {
			setResult(activity);
		}
		if (view != null) {
			if (view == rechargeButton) {
				QHStatDo.event("360sdk_pay_suc_page_recharge_onclick", null);
				payIntent.putExtra("is_in_sdk_call", true);
				payIntent.putExtra("function_code", 1029);
				// Only extras change here, so startActivity uses whatever target payIntent already
				// carries.
				activity.startActivity(payIntent);
			} 
		}
		// This is the same turntable rule as in CloseClickListener.
		if (raffleChance != 0 && !TextUtils.isEmpty(turntableUrl) && !turntableUrl.equals("null")) {
			turntableText.setVisibility(GONE);
			EventTracker.onEvent(activity, "360sdk_pay_success_turntable_show", statParams);
			Intent intent = new Intent();
			BbsLauncher.launch(getContext(), intent, turntableUrl, "raffleChance");
		}
		activity.finish();
	}

	/**
	 * Swaps the intent and order info without rebuilding, so text already shown keeps its old
	 * values.
	 */
	public void setChangeUi(Intent intent, PayOrderInfo orderInfo) {
		payIntent = intent;
		payParams = orderInfo;
	}

	/**
	 * The paid order; buying again shows for a product, setting the mobile pay password while
	 * none is set.
	 */
	public void setContentInfo(PayResult.Data payResultData, boolean hasCoupon, boolean isUnionPay) {
		this.hasCoupon = hasCoupon;
		this.isUnionPay = isUnionPay;
		// setResult later passes this 0 to ErrorCodeUtil.buildResult.
		resultCode = 0;
		setOrderInfo(payResultData);
		// This must run after show(int), because the build creates these buttons.
		continueBuyButton.setVisibility(TextUtils.isEmpty(productName) ? View.GONE : View.VISIBLE);
		setPasswordButton.setVisibility(PayConfig.getPwdState() == 1 ? View.GONE : View.VISIBLE);
	}

	public void setOnPayListener(ButtonClickListener buttonClickListener) {
		onPayListener = buttonClickListener;
	}

	public native void setOrderCommitContent(String productName, String orderId, String price);

	/**
	 * Clears the held pay order, builds a result intent from resultCode and hands it to the
	 * CallbackActivity. It does not finish the activity, so callers do that after it.
	 */
	public void setResult(Activity activity) {
		Logger.debug("PaySuccessLayoutView", "setResult:" + resultCode);
		PayOrderBuilder.Holder.clear();
		CallbackActivity callbackActivity = (CallbackActivity) activity;
		Intent data = ErrorCodeUtil.buildResult(resultCode);
		callbackActivity.execCallback(data);
	}

}
