/*
 * Builds and runs the pay page for one order inside a host Activity. The constructor reads the pay
 * Intent, its channel list and the Alipay withholding options, then lays out either one scrolling
 * landscape page or a portrait tab per channel, with a confirm button under it. Picking a channel
 * (setQihooPayType, a tab, the card list) sets currentChannel and rebuilds its section through
 * applyChannel. The confirm button runs onClick and checkPayInput, then either the password path
 * or startPayFlow, which may first create the order (recharge mode) or read the withholding
 * contract before startPay hands the Intent and the buildPayArgs pairs to PayFlowCallbacks. Every
 * end comes back to finishPay, and notifyPayCallback reports payResultCode to the host at most
 * once. btnClickListener must be set through setOnBtnClickListener before a pay runs, since the
 * password, success and error paths call it without a null check.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.CallbackActivity;
import com.qihoo.gamecenter.sdk.common.config.SdkConfig;
import com.qihoo.gamecenter.sdk.common.download.ImageDownloader;
import com.qihoo.gamecenter.sdk.common.res.StringRes;
import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.common.stat.UserExperienceSettings;
import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.common.util.PreferenceUtil;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.common.view.CustButton;
import com.qihoo.gamecenter.sdk.common.view.ViewPagerTabView;
import com.qihoo.gamecenter.sdk.login.plugin.component.ImageCheckBox;
import com.qihoo.gamecenter.sdk.pay.Coupon;
import com.qihoo.gamecenter.sdk.pay.PayFlowCallbacks;
import com.qihoo.gamecenter.sdk.pay.PayOrderInfo;
import com.qihoo.gamecenter.sdk.pay.PayTypeItemId;
import com.qihoo.gamecenter.sdk.pay.component.APayWidget;
import com.qihoo.gamecenter.sdk.pay.result.PayResult;
import com.qihoo.gamecenter.sdk.pay.component.ChangePayTypeView;
import com.qihoo.gamecenter.sdk.support.component.LoadingDialogManager;
import com.qihoo.gamecenter.sdk.pay.component.PayAmountSelectorGrid;
import com.qihoo.gamecenter.sdk.pay.component.PayCardDetailInputor;
import com.qihoo.gamecenter.sdk.pay.component.PayCardInfoInputor;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.component.PayHeaderBalanceView;
import com.qihoo.gamecenter.sdk.pay.component.PayImgTextView;
import com.qihoo.gamecenter.sdk.pay.component.PaySMSVerifyBox;
import com.qihoo.gamecenter.sdk.pay.component.PwdInputDialog;
import com.qihoo.gamecenter.sdk.pay.config.PayConfig;
import com.qihoo.gamecenter.sdk.pay.data.PayPreloader;
import com.qihoo.gamecenter.sdk.pay.listener.AmountChangeListener;
import com.qihoo.gamecenter.sdk.pay.model.BankCard;
import com.qihoo.gamecenter.sdk.pay.flow.PayDialog2;
import com.qihoo.gamecenter.sdk.pay.flow.PwdSetLauncher;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;
import com.qihoo.gamecenter.sdk.pay.task.ContractStatusTask;
import com.qihoo.gamecenter.sdk.pay.task.CreateOrderTask;
import com.qihoo.gamecenter.sdk.pay.task.PayQueryResult;
import com.qihoo.gamecenter.sdk.pay.task.PwdCheckTask;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;
import com.qihoo.gamecenter.sdk.pay.util.ErrorCodeUtil;
import com.qihoo.gamecenter.sdk.support.utils.Logger;
import com.qihoo.gamecenter.sdk.pay.util.PayTypeUtil;
import com.qihoo.gamecenter.sdk.pay.util.RechargeTipBuilder;
import com.qihoo.stat.QHStatDo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付页面容器的抽象类，封装横竖屏支付业务的基础功能。
 * 屏幕模式：65281 竖屏，65282 横屏。
 */
public abstract class APayContainer extends LinearLayout implements
		View.OnClickListener, AmountChangeListener {

	/**
	 * Static, so it is shared by every container; updateCouponInfo sets it to one of
	 * couponHasSelect, couponHas or couponNo.
	 */
	protected static String payTag;

	/**
	 * 支付tip显示区域
	 */
	private class PayTipView {

		/**
		 * tipFrame is the view that moves between parents; its padding places tipText, which holds
		 * the message.
		 */
		private FrameLayout tipFrame;
		private TextView tipText;
		/**
		 * Reads the outer resourceLoader for the tip background, so the outer constructor must set
		 * resourceLoader before it creates this view.
		 */
		private PayTipView(Context context) {
			tipFrame = new FrameLayout(context);
			tipText = new TextView(context);
			tipText.setTextColor(0xffffffff);
			tipText.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					DisplayUtil.scaleTextSize(context, 15.0F));
			tipText.setGravity(Gravity.CENTER_VERTICAL);
			resourceLoader.setDrawable(tipText, -1073741784);
			tipFrame.addView(tipText, new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}

		/**
		 * Zeroes the padding that showTipAt used for placement and detaches the frame from any
		 * parent; with no parent only the padding changes.
		 */
		private void clearTip() {
			tipFrame.setPadding(0, 0, 0, 0);
			ViewParent parent = tipFrame.getParent();
			if(parent instanceof ViewGroup){
				((ViewGroup)parent).removeView(tipFrame);				
			}
		}

		/**
		 * Detaches the frame from its old parent first, because an Android view can have only one
		 * parent and addView would throw if it were still attached.
		 */
		private void showTip(String tip, ViewGroup parent) {
			tipText.setText(tip);
			ViewParent p = tipFrame.getParent();
			if(p instanceof ViewGroup){
				((ViewGroup)p).removeView(tipFrame);
			}
			parent.addView(tipFrame);
		}
	}

	/**
	 * -1 until a result is known, 0 after a success, 1 after a failure, 4009911 for QT_INVALID or
	 * password code 1008; notifyPayCallback turns it into the host's result.
	 */
	int payResultCode;

	protected int payTypeIndex;

	/** 记录用户输入的支付金额 */
	protected long userInputAmount;

	/** 当前选择的支付渠道 */
	protected PayOrderInfo currentChannel;

	/** 当前使用的优惠券ID */
	protected String couponId;

	/** 当前使用的优惠券面值 */
	protected String couponAmount;

	protected String couponLimit;

	protected ArrayList<Coupon> couponInfoList;

	/**
	 * The pay's Intent. It is the source of the amount, user id, token and orientation, and later
	 * steps also write extras into it (coupon, pay_pwd, app_order_id, sign flags) that other steps
	 * read back.
	 */
	protected Intent payIntent;
	/** 日志输出Tag */
	protected String logTag = "APayContainer";

	/**
	 * Disabled by startPayFlow while a request runs and after a success; each non-success branch
	 * of finishPay enables it again.
	 */
	protected CustButton confirmButton;

	protected boolean isRequesting = false;

	/**
	 * The bank's token from an ONGOING quick pay answer; it goes back as bank_token and is handed
	 * to the SMS box by SmsVerifyListener.getCode.
	 */
	String bankPayToken;

	protected Activity hostActivity;

	/**
	 * 65282 for landscape and 65281 for portrait, set in initPayContext; the layout, dialog size,
	 * tip placement and keyboard handling branch on it.
	 */
	protected int screenMode;

	/**
	 * Percentage shown in the withholding row; see getDaikouRate for how it is derived.
	 */
	private int daikouRate;

	/**
	 * The bound card that quick pay uses; null means the user types a new card into
	 * cardDetailInputor.
	 */
	BankCard selectedCard;

	/**
	 * Holds only the cards PayPreloader reports as bound, refilled in place by loadBoundCards.
	 */
	private ArrayList boundCards;

	/**
	 * Token from a passed password check (onPwdResult code 0), sent as pwd_token; it stays null
	 * until such a check passes.
	 */
	protected String pwdVerifyResult;

	/**
	 * Replaced by each showSmsVerifyBox; it is null until the first SMS dialog, so the callers
	 * that read it check for null.
	 */
	PaySMSVerifyBox smsVerifyBox;

	PayCardDetailInputor cardDetailInputor;

	ButtonClickListener btnClickListener;

	/**
	 * These three are package-visible so AmountSelectListener can close the amount picker and show
	 * the chosen amount.
	 */
	PayAmountSelectorGrid amountSelectorGrid = null;

	PayDialog amountDialog = null;

	TextView amountTextView = null;

	private LinearLayout amountLayout = null;

	private boolean isNeedRefresh = false;

	protected boolean isCouponEnabled = true;

	protected boolean isSignEnabled = true;

	/**
	 * Portrait only: channel id to tab index, filled in the order the tabs are added;
	 * findPageFrame needs the key to be present.
	 */
	protected HashMap pageIndexMap;

	/**
	 * Time in milliseconds of the last finishPay, read through getLastPayTime.
	 */
	private long lastPayTime;

	/**
	 * The header in portrait or the whole page in landscape; in portrait onKeyBoardShow hides it
	 * to make room for the keyboard.
	 */
	protected View pageView;

	/**
	 * Null in landscape, so selectTab checks for null.
	 */
	protected ViewPagerTabView tabView;

	private boolean isAlipayInstalled;

	private boolean hasZfbChannel;

	private boolean hasDaikouChannel;

	/**
	 * Follows the withholding checkbox. When it is true, startPayFlow reads the contract first on
	 * Alipay and appendSignParams marks the Intent.
	 */
	private boolean isDaikouChoosed;

	/**
	 * Reloaded from preferences at each startPay and used there only to pick a tracking event.
	 */
	private boolean isSignedDaikou;

	private boolean daikouSwitchOn;

	/**
	 * Set from outside through setPayorderId; queryCurrentPayResult queries it and queryPayResult
	 * clears it.
	 */
	private String payOrderId;

	/**
	 * Order id reported by onSignReturned; querySignStatus asks for the result of this order.
	 */
	private String signOrderId;

	private String extraInfo;

	/**
	 * JSON array text from the Pay_config preferences; isZfbDaikouArray reads its first element.
	 */
	private String noPwdPayArray;

	private boolean isNoPwdPay;

	private boolean quickPayFlag;

	/**
	 * Set when a sign step comes back; querySignStatus runs only while it is true and clears it.
	 */
	private boolean isSignReturned;

	private TextView hintTextView;

	private ImageView extraImageView;

	private ImageView adImageView;

	private Drawable adDrawable;

	/**
	 * Query details of the last result; showPayFailDialog appends its tip and links its detail.
	 */
	private PayQueryResult.Info payResult;

	private PayDialog activeDialog;

	/**
	 * Non-null while an order is being created, so a second createOrderAndPay does nothing until
	 * the listener clears it.
	 */
	private CreateOrderTask orderTask;

	/**
	 * Kept so that the password error dialog can dismiss the open password dialog.
	 */
	private PwdInputDialog passwordDialog;

	private ImageCheckBox daikouCheckBox;

	private FrameLayout pageFrame;

	/**
	 * The SMS dialog reopening that PayConfirmListener posts.
	 */
	Runnable pendingRunnable;

	protected PayTypeView payTypeView;

	/**
	 * The three values payTag can take.
	 */
	public static String couponHas = "coupon_has";

	public static String couponHasSelect = "coupon_has_select";

	public static String couponNo = "coupon_no";

	public abstract void setOnClickVouchersListener(
			View.OnClickListener onClickVouchersListener);

	/**
	 * Filled with the default display's metrics in initPayContext.
	 */
	DisplayMetrics displayMetrics;

	boolean isVerified;

    private View.OnClickListener blankClickListener;

    /**
     * 支付订单是否创建。支付前创建订单使用。
     */
    private boolean isPayOrderCreated;

    /**
     * 支付结果反馈状态，保证支付结果反馈仅发生一次。
     */
    private boolean isCallbackSent;

	/**
	 * Set true by appendSignParams when withholding is chosen, and read back through isSigning.
	 */
	private boolean signing;

	protected ThemeManager resourceLoader;

	/**
	 * One tip view per container, reused by each showTipAt and cleared by hideTip.
	 */
	private PayTipView tipView;

	/**
	 * The order of steps matters: the private constructor sets the defaults and the tip view, the
	 * first coupon in the list becomes the pay's coupon, and initPayContext sets screenMode and
	 * channelList, which the layout steps read. Listeners are bound last, once the views exist.
	 * With a null or empty coupon list no coupon is set.
	 */
	public APayContainer(Activity mActivity, Intent payIntent, Handler extra, ArrayList<Coupon> couponList, PayTypeView payTypeView) {
		this(mActivity);
		this.payTypeView = payTypeView;
		this.couponInfoList = couponList;
		if(this.couponInfoList != null && this.couponInfoList.size() > 0){			
			this.setCouponInfo(couponInfoList.get(0).getId(), couponInfoList.get(0).getAmount(), couponInfoList.get(0).getLimit());
		}
		initPayContext(mActivity, payIntent);
		// Landscape also builds the card form, the bound-card list and the card switcher here;
		// portrait builds its card form inside initPortraitViews.
		if (screenMode == 65282) {
			initLandscapeViews();
			initLandscapeCards();
			loadBoundCards();
			initChangePayType();
		} else {
			initPortraitViews();
		}
		// This binds only if the withholding row already exists; addDaikouRow binds each row it
		// builds itself.
		bindDaikouListeners();
        initCouponListener();
	}

	/**
	 * Sets the shared defaults before initPayContext runs; the payTypeView set to null here is
	 * overwritten by the public constructor.
	 */
	private APayContainer(Context context) {
		super(context);
		payTypeView = null;
		pageIndexMap = new HashMap();
		lastPayTime = 0L;
		pageView = null;
		isAlipayInstalled = false;
		isVerified = false;
		blankClickListener = new View.OnClickListener() {

			/** A tap beside the inputs closes the keyboard and the tip. */
			@Override
			public void onClick(View v) {
				hideSoftInput(v);
				hideTip();
			}
		};
		isPayOrderCreated = false;
		isCallbackSent = false;
		payTypeIndex = -1;
		signing = false;
		logTag = "APayContainer";
		resourceLoader = ThemeManager.getInstance(context);
		tipView = new PayTipView(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * 注册优惠券相关监听
	 */
	protected void initCouponListener(){
		// Opening the coupon page sends the current coupon and the order amount as extras on
		// payIntent; the chosen coupon comes back in handleActivityResult.
		setOnClickVouchersListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				QHStatDo.event("360sdk_change_coupon_click", null);
				payIntent.putExtra("coupon_id", couponId);
				payIntent.putExtra("coupon_amount", couponAmount);
				payIntent.putExtra("coupon_limit", couponLimit);
				payIntent.putExtra("pay_amount", String.valueOf(getAmount()));
				ErrorCodeUtil.openCouponPage(hostActivity, payIntent);
			}
		});
	}
	
	
	/**
	 * 隐藏软键盘
	 * 
	 * @param viewWidget
	 */
	protected final void hideSoftInput(View viewWidget) {
		// With no view given, the keyboard is hidden using this container's own window token.
		InputMethodManager imm = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (viewWidget == null)
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		else
			imm.hideSoftInputFromWindow(viewWidget.getWindowToken(), 0);
	}

	private void initPayContext(Activity mActivity, Intent payIntent) {
		this.payIntent = payIntent;
		this.hostActivity = mActivity;
		// isLandscape defaults to true, so an Intent without screen_orientation gets the landscape
		// layout.
		screenMode = isLandscape() ? 65282 : 65281;
		payResultCode = -1;
		displayMetrics = new DisplayMetrics();
		((WindowManager) hostActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(displayMetrics);
		// channelList feeds both layouts, the quick pay lookup and the Alipay checks below.
		channelList = PayTypeUtil.getPayTypes(mActivity, payIntent);
		daikouRate = getDaikouRate(channelList);

		// The withholding flags are read only when a plain zfb channel exists; otherwise
		// hasDaikouChannel and isNoPwdPay keep their default false.
		hasZfbChannel = hasZfbChannel(channelList);
		isAlipayInstalled = ErrorCodeUtil.isAppInstalled(hostActivity, "com.eg.android.AlipayGphone");
		if (hasZfbChannel) {
			hasDaikouChannel = hasZfbDaikouChannel(channelList);
			if (hasDaikouChannel) {
				// An empty stored list makes isNoPwdPay false.
				noPwdPayArray = PreferenceUtil.getString(hostActivity, "no_pwd_pay_array", "", "Pay_config");
				isNoPwdPay = isZfbDaikouArray(noPwdPayArray);
			}
		}
	}

	/**
	 * 支付宝代扣通道的费率，没有代扣通道时为60
	 */
	private int getDaikouRate(List channelList) {
		// Takes the first ZFB_DAIKOU channel and divides its rate value by 100 using integer
		// division, e.g. 600 gives 6 and 650 also gives 6.
		for (Iterator iterator = channelList.iterator(); iterator.hasNext();) {
			PayOrderInfo payOrderInfo = (PayOrderInfo) iterator.next();
			if (payOrderInfo.getChannelId().equalsIgnoreCase("ZFB_DAIKOU")) {
				return payOrderInfo.getRateValue() / 100;
			}
		}
		return 60;
	}

	/**
	 * 创建卡片区域
	 * 
	 * @param index
	 * @return
	 */
	private View createCardView(int index) {
		// Builds a fresh cardLayout that replaces the field: the header, the quick pay section, an
		// empty card list filling the width, and the bottom section, stacked vertically with
		// 25dp/15dp padding.
		cardLayout = new LinearLayout(hostActivity);
		cardLayout.setOrientation(LinearLayout.VERTICAL);
		cardLayout.setPadding(DisplayUtil.dipToPx(getContext(), 25.0F), DisplayUtil.dipToPx(getContext(), 15.0F), DisplayUtil.dipToPx(getContext(), 25.0F), DisplayUtil.dipToPx(getContext(), 15.0F));
		cardLayout.addView(createHeaderView(index));
		quickPayLayout = createSectionLayout(cardLayout, index, false);
		setupSectionLayout(quickPayLayout);
		cardListLayout = new LinearLayout(hostActivity);
		cardListLayout.setOrientation(LinearLayout.VERTICAL);
		cardListLayout.setLayoutParams(createLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT));
		cardLayout.addView(cardListLayout);
		bottomLayout = createSectionLayout(cardLayout, index);
		return cardLayout;
	}

	private final native LinearLayout createSectionLayout(ViewGroup mLayout, int channelType);

	private final native LinearLayout createSectionLayout(ViewGroup mLayout, int channelType, boolean retainTop);

	private native View createChannelView(PayOrderInfo channel);
	
	/**
	 * A tap anywhere on the row clicks the checkbox, and the checkbox click copies its checked
	 * state into isDaikouChoosed. Nothing is bound while any of the three views is missing.
	 */
	private void bindDaikouListeners() {
		if (daikouCheckBox != null && confirmButton != null && daikouLayout != null) {
			daikouLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					daikouCheckBox.performClick();
				}
			});
			daikouCheckBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					isDaikouChoosed = daikouCheckBox.getCheckedState();
				}
			});
		}
	}

	/**
	 * Landscape: one page (header, the channel's section, the hint) in pageFrame, scrolling, and
	 * the confirm button under it.
	 */
	private void initLandscapeViews() {
		pageFrame = new FrameLayout(hostActivity);
		pageFrame.setOnClickListener(blankClickListener);
		ScrollView scroll = new ScrollView(hostActivity);
		scroll.addView(pageFrame);
		LinearLayout page = new LinearLayout(hostActivity);
		page.setOrientation(LinearLayout.VERTICAL);
		page.addView(createHeaderView(DisplayUtil.dipToPx(hostActivity, 10.0F)));
		cardLayout = new LinearLayout(hostActivity);
		cardLayout.setOrientation(LinearLayout.VERTICAL);
		int pad = DisplayUtil.dipToPx(hostActivity, 12.0F);
		cardLayout.setPadding(pad, 0, pad, 0);
		page.addView(cardLayout, createLayoutParams(LayoutParams.MATCH_PARENT));
		pageView = page;
		pageFrame.addView(page);
		// A zero height with weight 1 lets the scroll take all the height the confirm button
		// leaves.
		addView(scroll, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F));
		addConfirmButton();
	}

	/**
	 * Clicks go to this container's onClick; refreshPayAmount later replaces the plain text with
	 * the amount.
	 */
	private void addConfirmButton() {
		confirmButton = new CustButton(hostActivity);
		confirmButton.setText("确认支付");
		confirmButton.initTextStyle();
		confirmButton.initClickEffect();
		confirmButton.setOnClickListener(this);
		addView(confirmButton, createLayoutParams(LayoutParams.MATCH_PARENT));
	}

	/** The bank card form (CardDetailActionListener hears its links) and the SMS verify row. */
	private final void initLandscapeCards() {
		// The loop keeps the last BANK_QUICKPAY channel it finds; with none, the card form is
		// built with null.
		PayOrderInfo quickPay = null;
		for (Object channel : channelList) {
			if ("BANK_QUICKPAY".equalsIgnoreCase(((PayOrderInfo) channel).getChannelId())) {
				quickPay = (PayOrderInfo) channel;
			}
		}
		cardDetailInputor = new PayCardDetailInputor(hostActivity, quickPay);
		cardDetailInputor.setOnActionListener(new CardDetailActionListener(this));
		// verifyLayout starts empty; openBankCardPay moves it and the form into the current
		// section.
		verifyLayout = new LinearLayout(hostActivity);
	}

	/**
	 * Portrait: the header, then a tab per channel (TabChangeListener), each page a scrolling
	 * frame with the channel's section, and the confirm button.
	 */
	private void initPortraitViews() {
		pageView = createHeaderView(DisplayUtil.dipToPx(hostActivity, 10.0F));
		addView(pageView);
		tabView = new ViewPagerTabView(hostActivity);
		tabView.setOnTabChangeListener(new TabChangeListener(this));
		for (int i = 0; i < channelList.size(); i++) {
			PayOrderInfo channel = (PayOrderInfo) channelList.get(i);
			// The withholding channel gets no tab of its own; it is offered as a checkbox row on
			// the Alipay page instead.
			if ("ZFB_DAIKOU".equalsIgnoreCase(channel.getChannelId()))
				continue;
			LinearLayout root = new LinearLayout(hostActivity);
			ScrollView scroll = new ScrollView(hostActivity);
			FrameLayout frame = new FrameLayout(hostActivity);
			frame.setOnClickListener(blankClickListener);
			LinearLayout section = new LinearLayout(hostActivity);
			section.setOrientation(LinearLayout.VERTICAL);
			frame.addView(section);
			scroll.addView(frame);
			root.addView(scroll, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			tabView.addTab(channel.getChannelName(), root, channel, PayTypeItemId.PAY_TYPE_ITEM_TIP_TEXT_ID.ordinal());
			// The value stored is the map size before the insert, which equals the tab's index,
			// e.g. the third tab added is stored as 2.
			pageIndexMap.put(channel.getChannelId(), Integer.valueOf(pageIndexMap.size()));
		}
		addView(tabView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F));
		addConfirmButton();
		// Portrait builds the card form after the tabs too, so cardDetailInputor and verifyLayout
		// exist in both layouts.
		initLandscapeCards();
	}

	/**
	 * Creates the card switcher only once and reuses it; each call hands it the current bound
	 * cards.
	 */
	private void initChangePayType() {
		if(changePayTypeView == null){
			changePayTypeView = new ChangePayTypeView(hostActivity, payIntent, ChangePayTypeView.BANK_PAGE);
			changePayTypeView.setPageType(1);
		}
		
		changePayTypeView.setBoundCardList(boundCards, ChangePayTypeView.BANK_PAGE);
		
		changePayTypeView.setOnActionListener(new ButtonClickListener() {

			/** A card picked (null: a new one) is the one quick pay uses. */
			@Override
			public void onButtonClick(int actionCode, View sender, Object... params) {
				selectedCard = DisplayUtil.getArg(0, params, BankCard.class);
				if ("BANK_QUICKPAY".equalsIgnoreCase(getCurrentChannel())) {
					applyChannel(currentChannel);
				}
			}
		});

	}

	/**
	 * 重置卡片列表
	 */
	private final void resetCardView() {
		// Removes the balance header, empties the card list, enables confirm and clears any typed
		// SMS code. Each step is skipped while its view is missing, except confirmButton, which
		// must exist.
		if (cardLayout != null) {
			cardLayout.removeView(headerBalanceView);
		}
		if (cardListLayout != null)
			cardListLayout.removeAllViews();
		confirmButton.setEnabled(true);
		if (cardDetailInputor != null)
			cardDetailInputor.setValue(PayCardDetailInputor.FIELD_VERIFY_CODE, "");
	}

	/**
	 * 加载用户已经绑定的银行卡列表
	 */
	private final void loadBoundCards() {
		// Keeps the bound cards in PayPreloader's order and selects the first; with none bound,
		// selectedCard stays null so quick pay shows the new-card form. getBankCards must return a
		// list, since it is iterated without a null check.
		ArrayList cards = PayPreloader.getBankCards();
		if (boundCards == null) {
			boundCards = new ArrayList();
		} else
			boundCards.clear();
		selectedCard = null;
		for (Iterator it = cards.iterator(); it.hasNext();) {
			BankCard card = (BankCard) it.next();
			if (card.isBound())
				boundCards.add(card);
		}
		if (!boundCards.isEmpty())
			selectedCard = (BankCard) boundCards.get(0);
	}

	/**
	 * 判断是否为快捷支付下列表中的已绑定银行卡支付
	 * 
	 * @return
	 */
	final boolean hasCardNumber() {
		// A card with an empty number counts as no card, so the new-card form is used.
		return selectedCard != null && !TextUtils.isEmpty(selectedCard.getCardNumber());
	}

	/**
	 * 创建布局参数：无参数时宽高自适应，一个参数时为宽度，两个参数时为宽高
	 * 
	 * @return
	 */
	protected final LinearLayout.LayoutParams createLayoutParams(int... padding) {
		// Values after the second are ignored, e.g. (MATCH_PARENT, 45dp, x) gives MATCH_PARENT by
		// 45dp.
		LinearLayout.LayoutParams lp = null;
		if (padding != null && padding.length > 0) {
			if (padding.length == 1) {
				lp = new LinearLayout.LayoutParams(padding[0], LayoutParams.WRAP_CONTENT);
			} else
				lp = new LinearLayout.LayoutParams(padding[0], padding[1]);
		} else {
			lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		return lp;
	}

	/** 显示充值帮助 */
	final void showRechargeTip() {
		PayDialog dialog = new PayDialog(hostActivity);
		dialog.setScreenMode(screenMode);
        dialog.setBackgroundStyle(-1073741722);
		dialog.setTitle(currentChannel.getChannelName() + "充值说明");
		// Uses the shorter screen side. In portrait the content is a square of that side less
		// 60dp, e.g. a 1080px side with 60dp = 180px gives 900 by 900; in landscape the width is
		// the full short side and the height wraps.
		int screenWidth = Math.min(hostActivity.getWindowManager()
				.getDefaultDisplay().getWidth(), hostActivity
				.getWindowManager().getDefaultDisplay().getHeight());
		int dialogHeight;
		if (screenMode == 65281) {
			dialogHeight = screenWidth - DisplayUtil.dipToPx(hostActivity, 60.0F);
			screenWidth = dialogHeight;
		} else {
			dialogHeight = LayoutParams.WRAP_CONTENT;
		}

		View tipView = RechargeTipBuilder.build(hostActivity, payIntent, currentChannel);
		dialog.setContent(tipView, new LinearLayout.LayoutParams(screenWidth, dialogHeight));
		dialog.show();
	}

	/**
	 * A pay within the password-free limit goes on at once; any other asks PayCenter for the pay
	 * password (65316), whose check comes back to onPwdResult.
	 */
	private void startPasswordPay() {
		// The limit is compared with the full order amount, before any coupon or coins, e.g. with
		// a limit of 100 an order of 100 pays at once and 101 asks for the password.
		if (getAmount() <= PayConfig.getPwdLimit()) {
			startPayFlow(new String[] { "do_pay_order" });
		} else {
			btnClickListener.onButtonClick(65316, null, null, "");
		}
	}

	/**
	 * 查询安全支付设置信息
	 */
	private void queryPayPassword() {
		// Shows a loading dialog and asks PwdCheckTask about the user's password switch. A
		// successful answer continues with startPasswordPay; otherwise only the loading dialog
		// closes. The task is kept in payPwdQueryTask until its answer arrives.
		String key = "pay_pwd_limit_switch";
		PreferenceUtil.getValue(hostActivity, key);
		if (PreferenceUtil.getLong(hostActivity, "pay_pwd_limit") == 0L) {
			long showPwdLimitAmount = PayConfig.getPwdLimit();
		}
		String qihooUserId = payIntent.getStringExtra("qihoo_user_id");
		LoadingDialogManager.INSTANCE.show(hostActivity, "正在查询支付信息...");
		payPwdQueryTask = new PwdCheckTask(hostActivity, new AsyncCallbackTask.ResultCallback<PwdCheckTask.PwdSwitchResult>() {
			
			@Override
			public void onResult(int code, String msg, PwdCheckTask.PwdSwitchResult result) {
				LoadingDialogManager.INSTANCE.dismiss();
				if (result != null && result.isSuccess()) {
					startPasswordPay();
				}
				payPwdQueryTask = null;
			}
		});
		payPwdQueryTask.execute(qihooUserId);

	}

	/** 显示支付密码输入框 */
	final void showPasswordDialog() {
		// Each call builds a new dialog for the order amount cast to int. A typed password is
		// stored on payIntent as pay_pwd and checked through PwdSetLauncher, whose end goes
		// through finishPay; without network a toast shows and the dialog stays open. Cancelling
		// asks whether to leave, and going on opens a fresh password dialog.
		passwordDialog = new PwdInputDialog(hostActivity, 1);
		passwordDialog.setAmount((int) getAmount());
		passwordDialog.setListener(new PwdInputDialog.PwdInputListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onPasswordEntered(String password) {
				if (!AppUtils.isNetworkAvailable(hostActivity)) {
					ToastUtil.show(hostActivity, "网络环境不通");
				} else {
					passwordDialog.dismiss();
					payIntent.putExtra("pay_pwd", password);
					new PwdSetLauncher(hostActivity).verify(payIntent, new PayFlowCallbacks.Callback() {

						@Override
						public void onStart() {
							LoadingDialogManager.INSTANCE.show(hostActivity, "正在验证...");
						}

						@Override
						public void onFinish(PayFlowCallbacks.PayResultCode code, String message, String extraInfo) {
							LoadingDialogManager.INSTANCE.dismiss();
							finishPay(code, message, extraInfo);
						}

						@Override
						public void onProgress(boolean success, String msg) {
							if (success) {
								LoadingDialogManager.INSTANCE.dismiss();
							} else {
								LoadingDialogManager.INSTANCE.show(hostActivity, msg);
							}
						}
					});
				}
			}

			@Override
			public void onForgetPassword() {
				if(UserExperienceSettings.isEnabled(hostActivity)){
					QHStatDo.event("360sdk_pay_process_show_mobile_password_forget_click", null);
				}

				PayDialog2 dialog = new PayDialog2(hostActivity);
				dialog.setListener(new ButtonClickListener() {
					
					@Override
					public void onButtonClick(int actionCode, View sender, Object... params) {
						passwordDialog.restoreInput();
					}
				});
				dialog.start(true);
			}
		});
		passwordDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				showExitConfirm(new Runnable() {

					@Override
					public void run() {
						showPasswordDialog();
					}
				});
			}
		});
		passwordDialog.resetInput();
		passwordDialog.show();
	}

	/**
	 * 红包金额不够支付，且360币余额能补足时，默认使用360币
	 */
	private void selectBiChannel() {
		// Acts only for channels that need the pay password. The coupon counts only when the order
		// reaches its limit, e.g. order 1000, coupon 300 with limit 500, coins 800: 300 < 1000 and
		// 300 + 800 >= 1000, so the 360bi channel becomes current. The channel list is fetched
		// anew from PayTypeUtil, and the page is not rebuilt here.
		if(isPwdPayOn()){
			long qihooAmount = getAmount();
			long couponValue = !TextUtils.isEmpty(couponAmount) ? DisplayUtil.toLong(couponAmount) : 0;
			long couponLimit = getCouponLimit();
			couponValue = qihooAmount - couponLimit >= 0 ? couponValue : 0;
			long biAmount = getBiBalance();
			if (couponValue < qihooAmount && hasBiBalance() && (couponValue+biAmount)>=qihooAmount) {
				List channelList = PayTypeUtil.getPayTypes(hostActivity, payIntent);
				PayOrderInfo orderInfo = null;
				for (Iterator it = channelList.iterator(); it.hasNext();) {
					orderInfo = (PayOrderInfo) it.next();
					if ("360bi".equalsIgnoreCase(orderInfo.getChannelId())) {
						currentChannel = orderInfo;
					}
				}
			}
		}
	}

	private void clearSmsVerify() {
		if (smsVerifyBox != null) {
			smsVerifyBox.resetSendState();
		}
	}

	/**
	 * 更新支付头信息区域
	 */
	private final void updateBalanceView() {
		// Quick pay rebuilds its card list; 360bi asks for the coin balance again when the balance
		// header exists; other channels are left as they are.
		if ("BANK_QUICKPAY".equalsIgnoreCase(getCurrentChannel())) {
			refreshBankCards();
		} else if(headerBalanceView != null && "360bi".equalsIgnoreCase(getCurrentChannel())) {
			headerBalanceView.queryBalance(true);
		}
	}

	/**
	 * 刷新银行卡列表数据，更新银行卡列表。
	 */
	private final void refreshBankCards() {
		// Reloads from PayPreloader when there are no cards yet or the preloader marks its cards
		// dirty, clearing the mark first so the next call does not reload again.
		if (boundCards == null || boundCards.isEmpty() || PayPreloader.isCardsDirty()) {
			PayPreloader.setCardsDirty(false);
			loadBoundCards();
		}
		if ("BANK_QUICKPAY".equalsIgnoreCase(getCurrentChannel())) {
			if(screenMode == 65281){
				// In portrait the quick pay section is looked up in its tab, and its first child
				// becomes quickPayLayout.
				quickPayLayout = findPageLayout("BANK_QUICKPAY");				
				quickPayLayout = (LinearLayout) quickPayLayout.getChildAt(0);
			}
			openBankCardPay("");
			if (changePayTypeView != null) {
				changePayTypeView.setBoundCardList(boundCards, "");
			}
		}
	}

	/** 回调支付结果给调用者，仅回调一次 */
	final void notifyPayCallback() {
		// isCallbackSent makes repeated calls report nothing more. Clearing isPayOrderCreated
		// means a later recharge creates a new order. hostActivity must be a CallbackActivity, or
		// the cast throws ClassCastException.
		if (!isCallbackSent) {
			isCallbackSent = true;
			isPayOrderCreated = false;
			CallbackActivity host = (CallbackActivity) hostActivity;
			host.execCallback(ErrorCodeUtil.buildResult(payResultCode));
		}
	}

	/**
	 * 打开快捷支付服务协议界面
	 */
	final void openQuickPayAgreement() {
		// Starts the SDK's web container Activity, passing on the host Intent's screen_orientation
		// (true when absent) and the same function_code 263 that openDetailPage uses.
		final boolean screenOrientation = hostActivity.getIntent().getBooleanExtra("screen_orientation", true);
		Intent it = new Intent();
		it.putExtra("screen_orientation", screenOrientation);
		it.putExtra("function_code", 263);
		it.putExtra("WEBVIEW_LAYER_EXTRA_TITLE", "《服务协议》");
		it.putExtra("WEBVIEW_LAYER_EXTRA_URL", "https://pay.example/htmlpage/quick_pay_agreement.html");
		it.putExtra("WEBVIEW_LAYER_EXTRA_LOAD_URLDATA", false);
		it.putExtra("is_in_sdk_call", true);
		it.setClassName(hostActivity, "com.qihoo.gamecenter.sdk.activity.ContainerActivity");
		hostActivity.startActivity(it);
	}

	/** The bank's code for an SMS code it refused. */
	private static final String SMS_CODE_REFUSED = "3501";

	/** The bank refused the SMS code: leave the pay (left) or type the code again (right). */
	private void showSmsRefusedDialog(String message, final PayConfirmListener listener) {
		// Both buttons call the listener with action 0, Boolean.TRUE for leave and Boolean.FALSE
		// for typing again; PayConfirmListener turns these into the exit confirm or a fresh SMS
		// dialog.
		PayDialog dialog = new PayDialog(hostActivity);
		dialog.setScreenMode(screenMode);
		dialog.setContentWithSize(dialog.createMessageView(message, Gravity.CENTER),
				DisplayUtil.dipToPx(hostActivity, 300.0F), LayoutParams.WRAP_CONTENT);
		dialog.setLeftButton("放弃支付", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onButtonClick(0, v, Boolean.TRUE);
			}
		});
		dialog.setRightButton("重新输入", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onButtonClick(0, v, Boolean.FALSE);
			}
		});
		dialog.show();
	}

	/** 退出确认 */
	void showExitConfirm(final Runnable reEnterBlock) {
		// The dialog can't be cancelled or closed by an outside touch, so the user must pick a
		// button. Leaving reports the current payResultCode and finishes the host; going on runs
		// reEnterBlock, or nothing when it is null. If the dialog reports shouldFinish right after
		// show, the pay ends through finishOnException.
		PayDialog dialog = new PayDialog(hostActivity);
		dialog.setScreenMode(screenMode);
		dialog.setLeftButton("确认退出", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				notifyPayCallback();
				hostActivity.finish();
			}

		}, new int[] { -1073741749, -1073741748 });
		dialog.setRightButton("继续支付", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (reEnterBlock != null)
					reEnterBlock.run();
			}
		}, -1073741747, -1073741746);
		TextView dlgContent = dialog.createMessageView("支付尚未完成，是否结束支付？", Gravity.CENTER);
		int width = DisplayUtil.dipToPx(hostActivity, 300.0F);
		dialog.setContentWithSize(dlgContent, width, LayoutParams.WRAP_CONTENT);
		dialog.setAutoDismiss(false);
        dialog.setBackgroundStyle(-1073741722);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		if (dialog.shouldFinish()) {
			finishOnException();
		}
	}

	/**
	 * 支付失败对话框
	 * 
	 * @param errorMessage
	 */
	private void showPayFailDialog(final CharSequence errorMessage, PayQueryResult.Info payQueryResult) {
		// Appends the query's tip after a Chinese full stop, e.g. message 支付失败 with tip T shows
		// 支付失败。T. The only button reports the result and finishes the host.
		CharSequence showMsg = errorMessage;
		if (payQueryResult != null && !TextUtils.isEmpty(payQueryResult.getTip())) {
			showMsg = showMsg + "。" + payQueryResult.getTip();
		}
		PayDialog dialog = new PayDialog(hostActivity);
		dialog.setScreenMode(screenMode);
		dialog.setTitle("支付失败");
		dialog.setRightButton("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				notifyPayCallback();
				hostActivity.finish();
			}

		}, -1073741686, -1073741684);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
        dialog.setBackgroundStyle(-1073741722);
		// With a detail from the query, the message is built by createLinkMessageView with that
		// detail; otherwise it is plain text.
		TextView dlgContent = payQueryResult == null || TextUtils.isEmpty(payQueryResult.getDetail()) ? dialog.createMessageView(showMsg, Gravity.CENTER) :
			dialog.createLinkMessageView(showMsg, Gravity.CENTER, payQueryResult.getDetail());
		int width = DisplayUtil.dipToPx(hostActivity, 300.0F);
		dialog.setContentWithSize(dlgContent, width, LayoutParams.WRAP_CONTENT);
		dialog.show();
		if (dialog.shouldFinish()) {
			finishOnException();
		}
	}
	
	
    /**
     * When canceled is set, or there is no reEnterBlock, the left button cancels: the result is
     * reset to -1, reported, and the host finishes; otherwise it retries by running reEnterBlock.
     * Either way the password dialog is dismissed first.
     */
    private void showPwdErrorDialog(String txt, final Runnable reEnterBlock, final boolean canceled) {
    	if(UserExperienceSettings.isEnabled(hostActivity)){
    		QHStatDo.event("360sdk_pay_process_show_mobile_password_input_error", null);
    	}

    	final String btnTxt = canceled ? "取消" :"重试"; 

		final PayDialog dialog = new PayDialog(hostActivity);
		dialog.setScreenMode(screenMode);
		dialog.setBackgroundStyle(-1073741722);
		dialog.setLeftButton(btnTxt, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(passwordDialog != null) {
					passwordDialog.dismiss();
				}
				if(canceled || reEnterBlock == null) {
					payResultCode = -1;
					notifyPayCallback();
					hostActivity.finish();
				}else {
					reEnterBlock.run();
				}
				
			}
		}, new int[] { -1073741749, -1073741748 });
		
		dialog.setRightButton("忘记密码", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without network a toast shows and this dialog stays open; with network the
				// forget flow runs and then asks for the password again (65316).
				if (!AppUtils.isNetworkAvailable(hostActivity)) {
					ToastUtil.show(hostActivity, "网络环境不通");
					dialog.setDismissAfterClick(false);
				}else {
					if(UserExperienceSettings.isEnabled(hostActivity)){
						QHStatDo.event("360sdk_pay_process_show_mobile_password_input_error_forget_click", null);
					}
					
					PayDialog2 dialog = new PayDialog2(hostActivity);
					dialog.setListener(new ButtonClickListener() {
						
						@Override
						public void onButtonClick(int actionCode, View sender, Object... params) {
							btnClickListener.onButtonClick(65316, null, null, "");
						}
					});
					dialog.start(true);
				}
			}
		}, -1073741747, -1073741746);
		
		TextView dlgContent = dialog.createMessageView(txt, Gravity.CENTER);
		int width = DisplayUtil.dipToPx(hostActivity, 300.0F);
		dialog.setContentWithSize(dlgContent, width, LayoutParams.WRAP_CONTENT);
		dialog.setAutoDismiss(false);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		if (dialog.shouldFinish()) {
			finishOnException();
		}
	}

	/**
	 * 下载活动图片并显示
	 */
	private void downloadAdImage(String url, final String savePath) {
		// The download runs off the main thread, and the drawable is built from savePath on the
		// main thread; the image becomes visible only while 360bi is current. An empty URL skips
		// everything.
		if (!TextUtils.isEmpty(url)) {
			Logger.debug(logTag, "ad picture Path: ", savePath);
			final ImageDownloader downloader = ImageDownloader.getInstance(hostActivity);
			new AsyncTask<String, Void, String>() {

				@Override
				protected String doInBackground(String... args) {
					String imageUrl = DisplayUtil.getArg(0, args);
					String path = DisplayUtil.getArg(1, args);
					return !TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(path)
							? downloader.download(imageUrl, path) : "Url or savePath is null";
				}

				@Override
				protected void onPostExecute(String result) {
					Logger.debug(logTag, "下载图片完成");
					adDrawable = Drawable.createFromPath(savePath);
					adImageView.setImageDrawable(adDrawable);
					if ("360bi".equalsIgnoreCase(currentChannel.getChannelId())) {
						adImageView.setVisibility(View.VISIBLE);
					}
				}
			}.execute(url, savePath);
		}
	}

	/**
	 * The end of a pay. Paid: PayCenter shows the success (65293, with the paid order and its
	 * id). An expired login or a pay that did not go through: the fail dialog, whose button
	 * reports the result and leaves. A local error: its message, and the user may try again.
	 */
	public final void finishPay(PayFlowCallbacks.PayResultCode resultCode, String lastPayType,
			String message) {
		// Callers pass the flow's message as lastPayType and its extra info as message, so on
		// success the extra info carries the paid order JSON. lastPayTime is set on every end.
		lastPayTime = System.currentTimeMillis();
		LoadingDialogManager.INSTANCE.dismiss();
		if (resultCode == PayFlowCallbacks.PayResultCode.SUCCESS) {
			payResultCode = 0;
			confirmButton.setEnabled(false);
			PayResult.Data data = null;
			try {
				// Bad JSON is logged and the success is still reported, with null data.
				data = new PayResult.Data(new JSONObject(message));
			} catch (JSONException e) {
				Logger.error(logTag, "bad paid order: ", message);
			}
			btnClickListener.onButtonClick(65293, this, data, lastPayType);
		} else if (resultCode == PayFlowCallbacks.PayResultCode.ONGOING
				&& "BANK_QUICKPAY".equalsIgnoreCase(getCurrentChannel())) {
			// The bank asks for the SMS code of this pay (message: its token).
			confirmButton.setEnabled(true);
			bankPayToken = message;
			// Posted rather than shown at once, so the SMS dialog opens after the current callback
			// has returned.
			post(new ShowSmsVerifyRunnable(this, lastPayType));
		} else if (resultCode == PayFlowCallbacks.PayResultCode.LOCERROR) {
			confirmButton.setEnabled(true);
			// The local error text arrives as lastPayType and is shown as a toast; payResultCode
			// keeps its earlier value.
			ToastUtil.show(hostActivity, lastPayType);
		} else if (resultCode == PayFlowCallbacks.PayResultCode.FAILURE && SMS_CODE_REFUSED.equals(message)
				&& smsVerifyBox != null) {
			confirmButton.setEnabled(true);
			showSmsRefusedDialog(lastPayType, new PayConfirmListener(this, resultCode, lastPayType,
					"请重新输入短信校验码", Integer.parseInt(message), true, 0));
		} else {
			// QT_INVALID maps to 4009911 and every other failure to 1, e.g. ONGOING on a channel
			// other than quick pay also ends here with code 1 and the fail dialog.
			payResultCode = resultCode == PayFlowCallbacks.PayResultCode.QT_INVALID ? 4009911 : 1;
			confirmButton.setEnabled(true);
			showPayFailDialog(TextUtils.isEmpty(lastPayType) ? "支付失败" : lastPayType, payResult);
		}
	}

	/** The channel's section: what paying through it takes (the card form for quick pay). */
	protected void applyChannel(PayOrderInfo channel) {
		if (channel == null) {
			return;
		}
		// In portrait the section is the channel's own tab; a channel without a tab, such as
		// ZFB_DAIKOU, reuses whatever cardLayout was before.
		if (screenMode == 65281 && pageIndexMap.containsKey(channel.getChannelId())) {
			cardLayout = findPageLayout(channel.getChannelId());
		}
		if (cardLayout == null) {
			return;
		}
		// Cleared each time, so the section is rebuilt on each call, e.g. after a coupon change or
		// an amount change on Alipay.
		cardLayout.removeAllViews();
		TextView title = new TextView(hostActivity);
		title.setText("支付方式：" + channel.getChannelName());
		title.setTextColor(0xff333333);
		cardLayout.addView(title);
		if ("BANK_QUICKPAY".equalsIgnoreCase(channel.getChannelId())) {
			openBankCardPay(channel.getChannelId());
		} else {
			TextView hint = new TextView(hostActivity);
			hint.setTextColor(0xff999999);
			// The coin balance is divided by 100 as a double, e.g. 12345 shows as 123.45.
			hint.setText("360bi".equalsIgnoreCase(channel.getChannelId())
					? "360币余额：" + getQihooAmount() / 100.0 + "元"
					: "确认后将通过" + channel.getChannelName() + "完成支付");
			cardLayout.addView(hint);
			// The withholding row appears only on plain zfb, when a withholding channel exists and
			// the Alipay app was installed when the page opened.
			if ("zfb".equalsIgnoreCase(channel.getChannelId()) && hasDaikouChannel && isAlipayInstalled)
				addDaikouRow();
		}
		// The button label is refreshed so that it follows the coupon and the channel.
		refreshPayAmount();
		onChannelSelected(channel.getChannelName());
	}

	/** Alipay's page offers to sign its password-free withholding with this pay, at the withholding channel's rate. */
	private void addDaikouRow() {
		// A new row is built on each rebuild, checked as the user last left it, so the choice
		// survives rebuilds; binding it here is what makes the new checkbox update
		// isDaikouChoosed.
		daikouLayout = new LinearLayout(hostActivity);
		daikouLayout.setGravity(Gravity.CENTER_VERTICAL);
		daikouCheckBox = new ImageCheckBox(hostActivity);
		daikouCheckBox.setChecked(isDaikouChoosed);
		int size = DisplayUtil.dipToPx(hostActivity, 20.0F);
		daikouLayout.addView(daikouCheckBox, new LinearLayout.LayoutParams(size, size));
		TextView text = new TextView(hostActivity);
		text.setTextColor(0xff333333);
		text.setText("开通支付宝免密支付（费率" + daikouRate + "%）");
		daikouLayout.addView(text);
		cardLayout.addView(daikouLayout);
		bindDaikouListeners();
	}

	/**
	 * The signed flag read here only picks one of two tracking events when withholding is chosen.
	 */
	private void startPay(String... params) {
		isSignedDaikou = PreferenceUtil.getBoolean(getContext(), "IsSignAliPayDaiKou" + payIntent.getStringExtra("qihoo_user_id"), false);
		if (hasZfbChannel && hasDaikouChannel && isDaikouChoosed) {
			if (isSignedDaikou) {
				EventTracker.onEvent((Activity) getContext(), "360sdk_pay_alipay_daikou_sign_start");
			}else {
				EventTracker.onEvent((Activity) getContext(), "360sdk_pay_alipay_daikou_unsign_start");
			}
		}
		// The arguments are built before appendSignParams marks payIntent; then both go to
		// PayFlowCallbacks, whose callbacks close or show the loading dialog and end in finishPay.
		String[] payParams = buildPayArgs(params);
		payIntent = appendSignParams(payIntent);
		PayFlowCallbacks.INSTANCE.startPay(this, hostActivity, payIntent, currentChannel, payParams, new PayFlowCallbacks.Callback() {
			
			@Override
			public void onStart() {
				LoadingDialogManager.INSTANCE.show(hostActivity, StringRes.getString(StringRes.StringKeys.pay_on_going));
			}

			@Override
			public void onFinish(PayFlowCallbacks.PayResultCode code, String message, String extraInfo) {
				LoadingDialogManager.INSTANCE.dismiss();
				finishPay(code, message, extraInfo);
			}

			@Override
			public void onFinishWithResult(PayFlowCallbacks.PayResultCode code, String message, String extraInfo,
					PayQueryResult.Info payQueryResult) {
				LoadingDialogManager.INSTANCE.dismiss();
				// Kept so that a fail dialog can show the query's tip and detail.
				payResult = payQueryResult;
				finishPay(code, message, extraInfo);
			}

			@Override
			public void onSignReturned(String signOrderId, boolean isSuccess, String errorMsg) {
				if (isSuccess) {
					LoadingDialogManager.INSTANCE.dismiss();
				}else {
					LoadingDialogManager.INSTANCE.show(hostActivity, errorMsg);
				}
				// The sign step's order id is kept so that querySignStatus can ask for its result
				// once the user is back.
				isSignReturned = true;
				APayContainer.this.signOrderId = signOrderId;
			}

			@Override
			public void onProgress(boolean isSuccess, String errorMsg) {
				if (isSuccess) {
					LoadingDialogManager.INSTANCE.dismiss();
				}else {
					LoadingDialogManager.INSTANCE.show(hostActivity, errorMsg);
				}
			}

		}, params);

	}

	/** The pay's arguments (name, value): its step, the coupon, the password token, the 360 coins used, the card. */
	private final String[] buildPayArgs(String... params) {
		// Returns name and value pairs in a flat array, e.g. on 360bi with coupon c1 whose limit
		// is met: step, do_pay, coupon_id, c1, pwd_token, the token or null, use_360bi, 1. With no
		// step given, the step is do_pay.
		List<String> args = new ArrayList<String>();
		args.add("step");
		args.add(params != null && params.length > 0 ? params[0] : "do_pay");
		// The coupon is sent only when the order reaches its limit, the same test that
		// getRemainingAmount and checkPayInput use.
		if (!TextUtils.isEmpty(couponId) && getAmount() >= getCouponLimit()) {
			args.add("coupon_id");
			args.add(couponId);
		}
		args.add("pwd_token");
		args.add(pwdVerifyResult);
		args.add("use_360bi");
		// Coins are used when the user has a balance or when 360bi itself is the channel.
		args.add(hasBiBalance() || "360bi".equalsIgnoreCase(getCurrentChannel()) ? "1" : "0");
		if ("BANK_QUICKPAY".equalsIgnoreCase(getCurrentChannel())) {
			args.add("card_no");
			// Sends the bound card's number when there is one, else the number typed in the form;
			// the token and SMS code may be null before the bank has asked.
			args.add(hasCardNumber() ? selectedCard.getCardNumber()
					: cardDetailInputor.getValue(PayCardDetailInputor.FIELD_CARD_NUMBER));
			args.add("bank_token");
			args.add(bankPayToken);
			args.add("sms_code");
			args.add(smsVerifyBox == null ? null : smsVerifyBox.getVerifyText());
		}
		return args.toArray(new String[0]);
	}

	/**
	 * Acts only when withholding is chosen: it sets signing, and is_sign_pay becomes 1 when the
	 * Intent carries a sign_url and 0 otherwise. It changes and returns the same Intent.
	 */
	private Intent appendSignParams(Intent payIntent) {
		if (isDaikouChoosed) {
			setSigning(true);
			payIntent.putExtra("daikou_is_choosed", isDaikouChoosed);
			if (TextUtils.isEmpty(payIntent.getStringExtra("sign_url"))) {
				payIntent.putExtra("is_sign_pay", "0");
			}else {
				payIntent.putExtra("is_sign_pay", "1");
			}

		}
		return payIntent;
	}

	/**
	 * Maps the query code to a result: 0 success, 1 failure, 2 ongoing, any other code a local
	 * error. The order id goes to finishPay as lastPayType and the query's message as message, and
	 * payOrderId is cleared.
	 */
	private void queryPayResult(final String orderId) {
		LoadingDialogManager.INSTANCE.show(hostActivity, "正在查询支付结果...");
		PayPreloader.queryPayResult(getContext(), SdkConfig.getUserId(), orderId,
				payIntent.getStringExtra("access_token"), new PayPreloader.QueryCallback() {
					@Override
					public void onResult(int code, String message, PayQueryResult.Info result) {
						LoadingDialogManager.INSTANCE.dismiss();
						PayFlowCallbacks.PayResultCode resultCode = PayFlowCallbacks.PayResultCode.LOCERROR;
						if (code == 1) {
							resultCode = PayFlowCallbacks.PayResultCode.FAILURE;
						} else if (code == 0) {
							resultCode = PayFlowCallbacks.PayResultCode.SUCCESS;
						} else if (code == 2) {
							resultCode = PayFlowCallbacks.PayResultCode.ONGOING;
						}
						payResult = result;
						payOrderId = null;
						finishPay(resultCode, orderId, message);
					}
                });
	}

	/**
	 * 打开详情页
	 * 
	 * @param detailUrl
	 */
	final void openDetailPage(String detailUrl) {
		// Launches the same web container as openQuickPayAgreement, with the given URL and its own
		// title.
		final boolean screenOrientation = hostActivity.getIntent().getBooleanExtra("screen_orientation", true);
		Intent it = new Intent();
		it.putExtra("screen_orientation", screenOrientation);
		it.putExtra("function_code", 263);
		it.putExtra("WEBVIEW_LAYER_EXTRA_TITLE", "详情介绍");
		it.putExtra("WEBVIEW_LAYER_EXTRA_URL", detailUrl);
		it.putExtra("WEBVIEW_LAYER_EXTRA_LOAD_URLDATA", false);
		it.putExtra("is_in_sdk_call", true);
		it.setClassName(hostActivity, "com.qihoo.gamecenter.sdk.activity.ContainerActivity");
		hostActivity.startActivity(it);
	}

	/** Quick pay's section: the chosen bound card, or the form for a new one. */
	private void openBankCardPay(String channelType) {
		// A bound card shows as one line with its number and nothing else.
		if (cardLayout == null) {
			return;
		}
		if (hasCardNumber()) {
			TextView card = new TextView(hostActivity);
			card.setText("银行卡：" + selectedCard.getCardNumber());
			cardLayout.addView(card);
			return;
		}
		// The verify row and the card form are detached from any earlier section first, since each
		// view can sit in only one parent.
		for (View v : new View[] { verifyLayout, cardDetailInputor }) {
			if (v != null && v.getParent() instanceof ViewGroup) {
				((ViewGroup) v.getParent()).removeView(v);
			}
		}
		addCardDetailInput(cardLayout);
	}

	/**
	 * Walks the tab built in initPortraitViews: the root LinearLayout, its ScrollView, then the
	 * FrameLayout. It is for portrait only, and a channel id missing from pageIndexMap unboxes
	 * null and throws NullPointerException.
	 */
	private FrameLayout findPageFrame(String channelType) {
		LinearLayout rootPage = (LinearLayout) tabView
				.getTab((Integer) pageIndexMap.get(channelType)).view;
		final ScrollView mScrollView = ((ScrollView) rootPage.getChildAt(0));
		return (FrameLayout) mScrollView.getChildAt(0);
	}

	/**
	 * The section LinearLayout inside that frame, which applyChannel fills.
	 */
	private LinearLayout findPageLayout(String channelType) {
		FrameLayout frameLayout = findPageFrame(channelType);
		return (LinearLayout) frameLayout.getChildAt(0);
	}

	/**
	 * Puts the verify row above the form, then moves focus into the form's input.
	 */
	private final void addCardDetailInput(ViewGroup mLayout) {
		mLayout.addView(verifyLayout);
		mLayout.addView(cardDetailInputor);
		cardDetailInputor.requestFocus();
		cardDetailInputor.focusInput();
	}

	private final void addCardInfoInput(ViewGroup mLayout, PayOrderInfo channel) {
		// Builds the input once and reuses it; its action 65291 goes to onClick, the same path as
		// the confirm button. A 45dp channel header is added above it.
		if (cardInfoInputor == null) {
			cardInfoInputor = new PayCardInfoInputor(hostActivity, true);
			cardInfoInputor.setScreenMode(screenMode);
			cardInfoInputor.setOnActionListener(new ButtonClickListener() {

				@Override
				public void onButtonClick(int actionCode, View sender, Object... params) {
					if (actionCode == 65291) {
						onClick(sender);
					}
				}
			});
		}
		addChannelHeader(mLayout, createLayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(hostActivity, 45.0F)), channel);
		mLayout.addView(cardInfoInputor, createLayoutParams(LayoutParams.MATCH_PARENT));
		cardInfoInputor.requestFocus();
	}

	/**
	 * 快捷支付输入区域
	 * @param mLayout 快捷支付所在的linearLayout
	 **/
	private final void addQuickPayInput(ViewGroup mLayout) {
		// Like addCardInfoInput but with its own input, built with false, and no channel header.
		if (cardInfoInputorAlt == null) {
			cardInfoInputorAlt = new PayCardInfoInputor(hostActivity, false);
			cardInfoInputorAlt.setScreenMode(screenMode);
			cardInfoInputorAlt.setOnActionListener(new ButtonClickListener() {

				@Override
				public void onButtonClick(int actionCode, View sender, Object... params) {
					if (actionCode == 65291) {
						onClick(sender);
					}
				}
			});
		}
		mLayout.addView(cardInfoInputorAlt, createLayoutParams(LayoutParams.MATCH_PARENT));
		cardInfoInputorAlt.requestFocus();
	}
	
	/**
	 * 创建订单并支付
	 * @param params
	 */
	private void createOrderAndPay(final String... params) {
		// Runs only when no order task is pending, so repeated confirms during creation are
		// dropped; the task is cleared when its answer comes back.
		if (orderTask == null) {
			orderTask = new CreateOrderTask(hostActivity, payIntent);
			orderTask.setListener(new ButtonClickListener() {

				@Override
				public void onButtonClick(int actionCode, View sender, Object... results) {
					if (actionCode == 65313) {
						isPayOrderCreated = true;
						String orderId = (String) results[0];
						// The new order id is stored on payIntent before the pay starts;
						// afterwards the pay password switch is stored as 1.
						payIntent.putExtra("app_order_id", orderId);
						startPay(params);
						PayConfig.setPayPwdSwitch(1);
						PreferenceUtil.putInt(hostActivity, "pay_pwd_switch", 1);
					}else {
						isPayOrderCreated = false;
						// lastPayType is null here, so the fail dialog shows its default text.
						finishPay(PayFlowCallbacks.PayResultCode.FAILURE, null, "获取订单失败");
					}
					orderTask = null;
					
				}
			});
			orderTask.start();
		}
	}

	/**
	 * True only when the array's first element is ZFB_DAIKOU, case ignored, e.g.
	 * ["ZFB_DAIKOU","zfb"] is true and ["zfb","ZFB_DAIKOU"] is false. Empty text, an empty array
	 * or bad JSON give false.
	 */
	private boolean isZfbDaikouArray(String arrayStr) {
		Logger.debug(logTag, "云控通道arrayStr=" + arrayStr);
		if (TextUtils.isEmpty(arrayStr)) {
			return false;
		}
		try {
			JSONArray jsonArray = new JSONArray(arrayStr);
			String info = (String) jsonArray.get(0);
			Logger.debug(logTag, "云控通道info=" + info);
			if (info.equalsIgnoreCase("ZFB_DAIKOU")) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return false;
	}

	/**
	 * 查询支付列表中的支付宝代扣支付通道
	 * @param channelList
	 * @return
	 */
	private boolean hasZfbDaikouChannel(List channelList) {
		// Stops at the first ZFB_DAIKOU id, case ignored.
		for (Iterator iterator = channelList.iterator(); iterator.hasNext();) {
			PayOrderInfo payOrderInfo = (PayOrderInfo) iterator.next();
			if (payOrderInfo.getChannelId().equalsIgnoreCase("ZFB_DAIKOU")) {
				return true;
			}
		}
		return false;
	}

	private boolean hasZfbChannel(List channelList) {
		for (Iterator iterator = channelList.iterator(); iterator.hasNext();) {
			PayOrderInfo payOrderInfo = (PayOrderInfo) iterator.next();
			// Matches only the exact id zfb, case ignored, so a list with ZFB_DAIKOU alone gives
			// false.
			if (payOrderInfo.getChannelId().equalsIgnoreCase("zfb")) {
				return true;
			}
		}
		return false;
	}
	
	private ChangePayTypeView changePayTypeView;
	private LinearLayout daikouLayout;
	private LinearLayout cardListLayout;
	private PayCardInfoInputor cardInfoInputorAlt;
	private PayCardInfoInputor cardInfoInputor;
	private PwdCheckTask payPwdQueryTask;
	/**
	 * The section that applyChannel fills: the landscape page's own, or in portrait reassigned to
	 * the current tab's section.
	 */
	private LinearLayout cardLayout;
	private LinearLayout quickPayLayout;
	private LinearLayout bottomLayout;
	private LinearLayout verifyLayout;
	private PayHeaderBalanceView headerBalanceView;
	private PayImgTextView imgTextView;
	private TextView payHintView;
	/**
	 * Set once in initPayContext and read by both layouts and the channel lookups.
	 */
	private List channelList;

	/** The coupon picked on the coupon page is the pay's coupon now. */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ErrorCodeUtil.COUPON_PAGE && resultCode == Activity.RESULT_OK && data != null) {
			setCouponInfo(data.getStringExtra("coupon_id"), data.getStringExtra("coupon_amount"),
					data.getStringExtra("coupon_limit"));
			// The section is rebuilt so that the button shows the amount less the new coupon.
			applyChannel(currentChannel);
		}
	}

	/**
	 * 处理支付密码验证结果
	 */
	public void onPwdResult(int code, String message) {
		// 0 stores the token and pays; 1008 sets 4009911 and shows the fail dialog; 2545 and 2544
		// send 65317 and show the password error dialog, with a retry for 2545 and a cancel only
		// for 2544; 1004 and any other code show a toast and ask for the password again (65316).
		if (code == 0) {
			this.pwdVerifyResult = message;
			startPayFlow(new String[] { "do_pay_order" });
		} else if (code == 1008) {
			payResultCode = 4009911;
			showPayFailDialog((CharSequence) message, (PayQueryResult.Info) null);
		} else if (code == 2545) {
			btnClickListener.onButtonClick(65317, null, null, "");
			showPwdErrorDialog(message, new Runnable() {

				@Override
				public void run() {
					btnClickListener.onButtonClick(65316, null, null, "");
				}
			}, false);
		} else if (code == 2544) {
			btnClickListener.onButtonClick(65317, null, null, "");
			showPwdErrorDialog(message, null, true);
			QHStatDo.event("360sdk_pwd_lock_pay_fail",
					EventTracker.buildParam("reason", "手机支付密码被锁定"));
		} else if (code == 1004) {
			ToastUtil.show(hostActivity, "密码不能为重复数字或者连续数字");
			btnClickListener.onButtonClick(65316, null, null, "");
		} else {
			ToastUtil.show(hostActivity, message);
			btnClickListener.onButtonClick(65316, null, null, "");
		}
	}

	/**
	 * 底部是否需要padding
	 */
	void setBottomPadding(boolean need) {
		// Gives 1px of bottom padding only in portrait when asked and when the quick pay section
		// exists, else 0.
		int lrPadding = (screenMode == 65281 && quickPayLayout != null && need) ? 1 : 0;
		if (quickPayLayout != null) {
			quickPayLayout.setPadding(0, 0, 0, lrPadding);
		}
	}

	protected native void addChannelHeader(ViewGroup parent, LinearLayout.LayoutParams params, PayOrderInfo channel);

	protected final native void setupSectionLayout(LinearLayout layout);

	protected void onChannelSelected(String channelName) {
	}

	private int fullHeight;

	/** A form much shorter than it was means the keyboard is up. */
	void layoutPayViews(boolean changed, int left, int top, int right, int bottom) {
		// fullHeight keeps the tallest height seen; a height below three quarters of it counts as
		// keyboard up, e.g. with 1600 tallest, 1199 is up and 1200 is down.
		int height = bottom - top;
		fullHeight = Math.max(fullHeight, height);
		if (height < fullHeight * 3 / 4) {
			onKeyBoardShow();
		} else {
			onKeyBoardHide();
		}
	}

	/**
	 * 设置用户点击按钮事件
	 * 
	 * @param listener
	 */
	public void setOnBtnClickListener(ButtonClickListener listener) {
		btnClickListener = listener;
	}

	/**
	 * 启动支付流程
	 */
	public void startPayFlow(final String... params) {
		// Without network the loading dialog closes and a toast shows, and the confirm button
		// keeps its state. With network the button is disabled until finishPay. currentChannel
		// must be set, as checkPayInput makes sure on the confirm path.
		if (!AppUtils.isNetworkAvailable(hostActivity)) {
			LoadingDialogManager.INSTANCE.dismiss();
			ToastUtil.show(hostActivity, "网络环境不通");
		}else {
			String channel = currentChannel.getChannelId();
			confirmButton.setEnabled(false);
			// Three routes: recharge mode without an order creates one first; zfb with withholding
			// chosen and the Alipay app installed reads the contract first, ending as a local
			// error when no result comes back; anything else pays at once.
			if (isRechargeMode() && !isPayOrderCreated) {
				createOrderAndPay(params);
			}else if ("zfb".equalsIgnoreCase(channel) && hasDaikouChannel && isDaikouChoosed
					&& ErrorCodeUtil.isAppInstalled(hostActivity, "com.eg.android.AlipayGphone")) {
				LoadingDialogManager.INSTANCE.show(hostActivity, StringRes.getString(StringRes.StringKeys.pay_on_going));
				new ContractStatusTask(hostActivity, new AsyncCallbackTask.ResultCallback<ContractStatusTask.ContractStatusResult>() {
					
					/** The user's contract, kept as signed or not; the pay then withholds or signs it. */
					@Override
					public void onResult(int code, String message, ContractStatusTask.ContractStatusResult result) {
						LoadingDialogManager.INSTANCE.dismiss();
						if (result == null) {
							finishPay(PayFlowCallbacks.PayResultCode.LOCERROR, message, null);
							return;
						}
						keepSignState(result);
						startPay(params);
					}
				}).execute(SdkConfig.getUserId());
			}else {
				startPay(params);
			}
		}
	}

	/** 查询支付宝代扣签约状态 */
	public void querySignStatus() {
		// Runs only on zfb after a sign step came back. The flag is cleared before the order's
		// result is queried, so a second call does nothing until another sign step returns.
		if (currentChannel != null && "zfb".equalsIgnoreCase(currentChannel.getChannelId()) && isSignReturned) {
			LoadingDialogManager.INSTANCE.show(hostActivity, "正在查询签约状态...");
			new ContractStatusTask(hostActivity, new AsyncCallbackTask.ResultCallback<ContractStatusTask.ContractStatusResult>() {

				/** The contract signed in Alipay is kept for the user; the pay that signed it then tells its result. */
				@Override
				public void onResult(int code, String message, ContractStatusTask.ContractStatusResult result) {
					LoadingDialogManager.INSTANCE.dismiss();
					isSignReturned = false;
					keepSignState(result);
					queryPayResult(signOrderId);
				}
			}).execute(SdkConfig.getUserId());
		}
	}

	/** Keeps, per user, whether the Alipay withholding contract is signed (startPay reads it). */
	private void keepSignState(ContractStatusTask.ContractStatusResult result) {
		// Signed means the contract result carries a non-empty account; a null result stores
		// false.
		PreferenceUtil.putBoolean(getContext(), "IsSignAliPayDaiKou" + payIntent.getStringExtra("qihoo_user_id"),
				result != null && !TextUtils.isEmpty(result.getAccount()));
	}

	public void queryCurrentPayResult() {
		queryPayResult(payOrderId);
	}

	/** 渠道是否允许代扣 */
	protected final boolean isDaikouOn() {
		return currentChannel != null && currentChannel.getDaikouFlag() == 1;
	}

	/** 渠道是否需要支付密码 */
	protected final boolean isPwdPayOn() {
		return currentChannel != null && currentChannel.getPwdFlag() == 1;
	}

	/**
	 * The coin balance from the Intent's qihoo_amount, in the same units as the order amount;
	 * pages divide it by 100 for display.
	 */
	public long getQihooAmount() {
		return DisplayUtil.toLong(payIntent.getStringExtra("qihoo_amount"));
	}

	public void selectTab(int index) {
		if (tabView != null) {
			tabView.select(index);
		}
	}

	/**
	 * Expects the first child to be a row of checkbox, label and icon. The checkbox is always
	 * hidden; one string shows the label on one line, a second string of any value also shows the
	 * icon, and none hides the whole layout.
	 */
	protected final void fillCheckLayout(LinearLayout mLayout, String... strings) {
		if (mLayout != null) {
			LinearLayout row = (LinearLayout) mLayout.getChildAt(0);
			((ImageCheckBox) row.getChildAt(0)).setVisibility(View.GONE);
			TextView label = (TextView) row.getChildAt(1);
			ImageView icon = (ImageView) row.getChildAt(2);
			if (strings != null && strings.length > 0) {
				mLayout.setVisibility(View.VISIBLE);
				label.setSingleLine();
				label.setText(strings[0]);
				icon.setVisibility(View.GONE);
				if (strings.length > 1) {
					icon.setVisibility(View.VISIBLE);
				}
			} else {
				mLayout.setVisibility(View.GONE);
				label.setText("");
			}
		}
	}

	/**
	 * Expects a label and a value TextView. The first string is parsed as HTML, e.g. ("<b>a</b>",
	 * "b") shows a bold a and b; with one string the value hides, and with none the layout hides
	 * and both texts clear.
	 */
	protected final void fillTextLayout(LinearLayout mLayout, String... strings) {
		if (mLayout != null) {
			TextView label = (TextView) mLayout.getChildAt(0);
			TextView value = (TextView) mLayout.getChildAt(1);

			if (strings != null && strings.length > 0) {
				mLayout.setVisibility(View.VISIBLE);
				int len = strings.length;
				if (len >= 1) {
					label.setText(Html.fromHtml(strings[0]));
					label.setVisibility(View.VISIBLE);
					if (len > 1) {
						value.setVisibility(View.VISIBLE);
						value.setText(strings[1]);
					} else {
						value.setVisibility(View.GONE);
						value.setText("");
					}
				}

			} else {
				mLayout.setVisibility(View.GONE);
				label.setText("");
				value.setText("");
			}
		}
	}

	/** Before a channel shows: no tip, no SMS code left, the coupon state current. */
	protected final void prepareChannel() {
		hideTip();
		clearSmsVerify();
		updateCouponInfo();
	}

	/**
	 * A pay needs a channel and an amount; 360 coins must cover what the coupon leaves; quick pay
	 * without a bound card needs the card number and the bank's phone.
	 */
	protected boolean checkPayInput() {
		if (currentChannel == null || getAmount() <= 0) {
			ToastUtil.show(hostActivity, currentChannel == null ? "请选择支付方式" : "支付金额有误");
			return false;
		}
		if ("360bi".equalsIgnoreCase(getCurrentChannel())) {
			// The coupon counts only when the order reaches its limit, e.g. coins 500, coupon 300,
			// limit 800: an order of 800 is covered by 500 + 300, while an order of 700 misses the
			// limit, so 500 falls short.
			long coupon = !TextUtils.isEmpty(couponAmount) && getAmount() >= getCouponLimit()
					? DisplayUtil.toLong(couponAmount) : 0;
			if (getQihooAmount() + coupon < getAmount()) {
				showTipAt("360币余额不足，请选择其他支付方式", confirmButton);
				return false;
			}
		}
		// cardDetailInputor must exist here; both layouts build it at construction.
		if ("BANK_QUICKPAY".equalsIgnoreCase(getCurrentChannel()) && !hasCardNumber()
				&& (TextUtils.isEmpty(cardDetailInputor.getValue(PayCardDetailInputor.FIELD_CARD_NUMBER))
						|| TextUtils.isEmpty(cardDetailInputor.getValue(PayCardDetailInputor.FIELD_PHONE)))) {
			showTipAt("请填写银行卡号和预留手机号", confirmButton);
			return false;
		}
		return true;
	}

	@Override
	protected void onLayout(final boolean c, final int l, final int t,
			final int r, final int b) {
		// Posted so that the keyboard check runs after this layout pass rather than during it,
		// since the check changes the visibility of views.
		super.onLayout(c, l, t, r, b);
		post(new Runnable() {
			@Override
			public void run() {
				layoutPayViews(c, l, t, r, b);
			}
		});

	}

	/**
	 * Entry point used by ChannelClickListener.
	 */
	void selectChannelView(PayOrderInfo channel) {
		setQihooPayType(channel);
	}

	/** The channel picked in the landscape list is the pay's channel. */
	public void setHorizontalPayType(PayOrderInfo payType) {
		currentChannel = payType;
		prepareChannel();
		applyChannel(payType);
	}

	/** The channel of the portrait tab is the pay's channel. */
	public void setVerticalPayType(PayOrderInfo payType) {
		setHorizontalPayType(payType);
	}

	/**
	 * Both branches end in the same steps: set the channel, prepareChannel, then applyChannel.
	 */
	public void setQihooPayType(PayOrderInfo payType) {
		if (screenMode == 65281) {
			setVerticalPayType(payType);
		} else {
			setHorizontalPayType(payType);
		}
	}

	public void setPayorderId(String orderId) {
		payOrderId = orderId;
	}

	public void setCouponInfo(String mCouponId, String couponAmount,
			String couponLimit) {
		couponId = mCouponId;
		this.couponAmount = couponAmount;
		this.couponLimit = couponLimit;
	}

	/**
	 * 设置用户输入金额
	 */
	public final void setUserInputAmount(long amount) {
		userInputAmount = amount;
	}

	public final void setCouponInfoList(ArrayList<Coupon> couponList) {
		couponInfoList = couponList;
	}

	/**
	 * Read from the Intent on each call, so a changed amount extra takes effect at once.
	 */
	protected long getAmount() {
		return DisplayUtil
				.toLong(payIntent.getStringExtra("amount"));
	}

	public void setSigning(boolean isSigning) {
		this.signing = isSigning;
	}

	public boolean isSigning() {
		return signing;
	}

	public int getPayResultCode() {
		return payResultCode;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility != View.VISIBLE) {
			cardDetailInputor.setValue(PayCardDetailInputor.FIELD_VERIFY_CODE, "");
		}
	}

	void onKeyBoardShow() {
		Logger.debug("KeyBoardState", "onKeyBoardStateShow\n");
		View target;
		if (screenMode == 65282) {
			target = confirmButton;
		} else {
			target = pageView;
		}
		if (target != null) {
			target.setVisibility(View.GONE);
		}
	}

	void onKeyBoardHide() {
		Logger.debug("KeyBoardState", "onKeyBoardStateHide\n");
		View target;
		if (screenMode == 65282) {
			target = confirmButton;
		} else {
			target = pageView;
		}
		if (target != null) {
			target.setVisibility(View.VISIBLE);
		}
	}

	boolean isConfirmEnabled() {
		return confirmButton != null ? confirmButton.isEnabled() : true;
	}

	/**
	 * An empty limit means 0, so the coupon then always applies; a non-numeric limit throws
	 * NumberFormatException.
	 */
	protected long getCouponLimit() {
		long limitValue = 0;
		if (!TextUtils.isEmpty(couponLimit)) {
			limitValue = Long.parseLong(couponLimit);
		}
		return limitValue;
	}
	
	/**
	 * 是否充值模式
	 */
	protected boolean isRechargeMode() {
		return payIntent.getBooleanExtra("isRecharge", false);
	}

	/**
	 * 标记来源是否为sdk接入
	 */
	protected boolean isOrderSourceSdk() {
		String os = payIntent.getStringExtra("order_source");
		return "1".equals(os);
	}

	protected final boolean isLandscape() {
		return payIntent.getBooleanExtra("screen_orientation", true);
	}

	protected final boolean isCardInputSupported() {
		return true;
	}

	protected final String getUserId() {
		return payIntent.getStringExtra("qihoo_user_id");
	}

	protected final String getAccessToken() {
		return payIntent.getStringExtra("access_token");
	}
	
	protected long getLastPayTime() {
		return lastPayTime;
	}

	protected boolean isCouponSupported() {
		return isCouponEnabled;
	}

	/**
	 * payTag follows the coupons: one chosen (couponHasSelect), some to choose from (couponHas),
	 * none (couponNo).
	 */
	protected void updateCouponInfo() {
		if (!TextUtils.isEmpty(couponId)) {
			payTag = couponHasSelect;
		} else if (couponInfoList != null && !couponInfoList.isEmpty()) {
			payTag = couponHas;
		} else {
			payTag = couponNo;
		}
	}

	/** The amount left to pay (after the coupon and the 360 coins used), on the confirm button. */
	protected void refreshPayAmount() {
		if (confirmButton != null) {
			// Prints the double as it is, e.g. 1000 less a 300 coupon shows 7.0元.
			confirmButton.setText("确认支付 " + getRemainingAmount() / 100.0 + "元");
		}
	}

	/** The amount (fen) the channel pays: the order's, less the coupon and the 360 coins used. */
	protected long getRemainingAmount() {
		// E.g. order 1000, coupon 300 with limit 500, coins 800: 1000 - 300 - 800 = -100, clamped
		// to 0.
		long amount = getAmount();
		if (!TextUtils.isEmpty(couponAmount) && amount >= getCouponLimit()) {
			amount -= DisplayUtil.toLong(couponAmount);
		}
		if (hasBiBalance()) {
			amount -= getBiBalance();
		}
		return Math.max(0L, amount);
	}

	/** 用户是否有360币余额 */
	protected abstract boolean hasBiBalance();

	/** 用户的360币余额 */
	protected abstract long getBiBalance();

	/** 获得用户当前选择的支付渠道Id */
	protected final String getCurrentChannel() {
		// Empty when no channel is chosen, so the equalsIgnoreCase checks against channel ids are
		// simply false.
		return currentChannel == null ? "" : currentChannel.getChannelId();
	}

	/**
	 * Rebuilds the section for the channel that the card form was built with.
	 */
	protected void submitCardInput() {
		applyChannel(cardDetailInputor.getChannel());
	}

	protected final void refreshSmsVerify() {
		if (smsVerifyBox != null) {
			smsVerifyBox.refreshState();
		}
	}

	/**
	 * 确定支付按钮统一在这个方法中处理。
	 * 
	 * @param v
	 */
	@Override
	public final void onClick(View v) {
		// Ignored while the button has no text. The keyboard is hidden and the button shown again
		// first, since onKeyBoardShow hides it in landscape. Once the input passes and the network
		// is up, quick pay and channels that need a password take the password path and the others
		// pay at once.
		if (confirmButton == null || TextUtils.isEmpty(confirmButton.getText()))
			return;
		hideSoftInput(v);
		confirmButton.setVisibility(View.VISIBLE);
	
		if (checkPayInput()) {
			if (!AppUtils.isNetworkAvailable(hostActivity)) {
				ToastUtil.show(hostActivity, "网络环境不通");
				return;
			}
			
			final String ct = getCurrentChannel();
			
			if ("BANK_QUICKPAY".equalsIgnoreCase(ct) || isPwdPayOn()) {
				startPasswordPay();
			} else {
				startPayFlow(new String[0]);
			}
		}
	}

	/** 绑定银行卡提示 */
	final void showBankBindingTip() {
		// A single-button dialog opened from the card form's binding link through
		// CardDetailActionListener.
		PayDialog dialog = new PayDialog(getContext());
		dialog.setScreenMode(screenMode);
        dialog.setBackgroundStyle(-1073741722);
		dialog.setTitle("温馨提示");
		dialog.setSingleButton("知道了", -300544);
		dialog.setMessage("该银行卡将与您的帐号和当前设备绑定，如需解绑，请到银行卡管理界面操作。",
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
		dialog.show();
	}

	/** 银行预留手机号提示 */
	final void showBankPhoneTip() {
		PayDialog dialog = new PayDialog(getContext());
		dialog.setScreenMode(screenMode);
        dialog.setBackgroundStyle(-1073741722);
		dialog.setTitle("银行预留手机号");
		dialog.setSingleButton("知道了", -300544);
		dialog.setMessage("银行预留手机号是您在办理该银行卡时所填写的手机号。\n没有预留手机号，或手机换号、停用等情况，请联系该银行的客服。",
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
		dialog.show();
	}
	
	/**
	 * The SMS verify dialog of quick pay: the code box (its data from SmsVerifyListener, its
	 * actions to PayDialogActionListener) and the confirm (PayDialogConfirmListener), enabled
	 * once the code is complete; cancelling asks before leaving. needNext sends a code at once.
	 */
	protected final void showSmsVerifyBox(String msg, boolean needNext, int args) {
		PayDialog dialog = new PayDialog(hostActivity);
		dialog.setScreenMode(screenMode);
		dialog.setTitle("短信验证");
		// A new box for each dialog, so the state of an earlier box is dropped; the last box stays
		// reachable through smsVerifyBox after its dialog closes.
		smsVerifyBox = new PaySMSVerifyBox(hostActivity);
		smsVerifyBox.setParams(payIntent);
		smsVerifyBox.setVerifyDataGetter(new SmsVerifyListener(this));
		smsVerifyBox.setListener(new PayDialogActionListener(this, dialog));
		smsVerifyBox.show(screenMode);
		smsVerifyBox.setVerifyTips(msg);
		dialog.setContentWithSize(smsVerifyBox, DisplayUtil.dipToPx(hostActivity, 300.0F), LayoutParams.WRAP_CONTENT);
		dialog.setLeftButton("确认支付", new PayDialogConfirmListener(this, dialog));
		dialog.updateVerifyState(false);
		dialog.setOnCancelListener(new SmsVerifyCancelListener(this, msg, args));
		dialog.setOnDismissListener(new SmsVerifyDismissListener(this));
		dialog.show();
		if (needNext) {
			smsVerifyBox.sendCode(hostActivity);
		}
	}
	
	@Override
	public final boolean dispatchTouchEvent(MotionEvent ev) {
		// Any touch down in the container hides the tip before the event is handled, so a tip
		// lasts until the next touch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			hideTip();
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 在指定控件上方显示tip
	 */
	public final void showTipAt(final String tip, final View attachedView) {
		// Posted so that positions and heights are measured first. In portrait the tip goes into
		// the current tab's frame. The frame is added invisible and placed on a second post, once
		// tipText has its height, so that the tip's bottom meets the view's top, e.g. a view at y
		// 400 and a 60px tip give a top padding of 340, never below 0.
		if (attachedView != null) {
			attachedView.post(new Runnable() {

				@Override
				public void run() {
					if (screenMode == 65281) {
						pageFrame = findPageFrame(currentChannel.getChannelId());
					}
					final int[] pos = new int[2];
					APayWidget.getRelativePosition(attachedView, pageFrame, pos);
					tipView.showTip(tip, pageFrame);
					tipView.tipFrame.setVisibility(View.INVISIBLE);
					tipView.tipFrame.post(new Runnable() {
						@Override
						public void run() {
							tipView.tipFrame.setPadding(pos[0],
									Math.max(pos[1] - tipView.tipText.getHeight(), 0), 0, 0);
							tipView.tipFrame.setVisibility(View.VISIBLE);
						}
					});
				}
			});
		}
	}
	
	/**
	 * The cards are reloaded first, so that applyChannel shows the current bound card.
	 */
	public void refreshPage() {
		refreshBankCards();
		prepareChannel();
		applyChannel(currentChannel);
	}

	public class QihooBiChargeTipImageView extends ImageView {

        public QihooBiChargeTipImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The height is the width times 78/481 in integer math, e.g. 962 wide gives 156 high,
            // so the image keeps that ratio at any width.
            int expandSpec = MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(widthMeasureSpec) * 78 / 481,
                    MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }
    }

    /** 清除tip提示显示 */
    public final void hideTip() {
    	tipView.clearTip();
    }

    public void notifyFinish() {
		notifyPayCallback();
    }
    
    public void onPageShow() {
    }
    
	/**
	 * Reports the result, finishes the host unless it is already finishing, and resets
	 * PayFlowCallbacks.
	 */
	public void finishOnException() {
		Logger.debug(logTag, "onExceptionFinish");
		notifyFinish();
		if(hostActivity != null && !hostActivity.isFinishing()) {
			hostActivity.finish();
		}
		PayFlowCallbacks.INSTANCE.reset();
	}

	public abstract double getPayAmount();

	protected abstract View createHeaderView(int channelType);

	@Override
	public void onAmountChanged(double currentAmount) {
		// Only the zfb page is rebuilt, which refreshes its withholding row and the amount on the
		// button; currentChannel must be set.
		if(currentChannel.getChannelId().equalsIgnoreCase("zfb")){
			applyChannel(currentChannel);			
		}
	}

}
