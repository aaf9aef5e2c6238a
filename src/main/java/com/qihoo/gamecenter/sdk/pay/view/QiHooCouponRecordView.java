/*
 * Shows a user's coupons in two tabs (usable and history), plus a row for exchanging a code and an
 * optional offer row. The constructor only builds views: the tabs, then the exchange row, then the
 * content area. Coupons load when refresh or loadCoupons runs. loadCoupons fetches the first page
 * of both tabs at once, and showList renders whichever tab tabType names. Further pages of 20 come
 * from loadCurrentPage or loadHistoryPage, started by the footer or by scrolling to the end, and
 * are merged in onPageLoaded. The shared flags loading and noMoreRecords gate every page request.
 * After the first fetch callback, one offer is requested from FuliLoader.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.config.SdkConfig;
import com.qihoo.gamecenter.sdk.common.res.StringRes;
import com.qihoo.gamecenter.sdk.common.res.StringRes.StringKeys;
import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginSession;
import com.qihoo.gamecenter.sdk.pay.adapter.CouponRecordAdapter;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;
import com.qihoo.gamecenter.sdk.pay.task.CouponExchanger;
import com.qihoo.gamecenter.sdk.pay.task.CouponFetchTask;
import com.qihoo.gamecenter.sdk.pay.task.CouponListTask;
import com.qihoo.gamecenter.sdk.suspend.fuli.FuliLoadListener;
import com.qihoo.gamecenter.sdk.suspend.fuli.FuliLoader;
import com.qihoo.gamecenter.sdk.suspend.fuli.model.FuliAd;
import com.qihoo.gamecenter.sdk.suspend.fuli.model.FuliLoadResult;
import com.qihoo.gamecenter.sdk.support.utils.ImageLoader;

import org.json.JSONObject;
import com.qihoo.gamecenter.sdk.suspend.personal.layout.PersonalListItemLayout;
import com.qihoo.gamecenter.sdk.suspend.res.AdResourceIds;
import com.qihoo.gamecenter.sdk.suspend.stat.EventReporter;
import com.qihoo.gamecenter.sdk.support.bbs.BbsLauncher;
import com.qihoo.stat.QHStatDo;

import java.util.ArrayList;

public class QiHooCouponRecordView extends LinearLayout implements
		AbsListView.OnScrollListener {

	/**
	 * The values tabType takes; selectTab and the click listeners compare against these two.
	 */
	private static final int TAB_TYPE_CURRENT = 0x00000001;
	private static final int TAB_TYPE_HISTORY = 0x00000003;

	EditTextWithDelete couponCodeInput;

	private TextView loadingTip;

	/**
	 * Usable coupons held; loadCoupons replaces this list with the fetch result, and onPageLoaded
	 * grows it page by page.
	 */
	private ArrayList currentCoupons;

	/**
	 * Footer switch taken from CouponRecordListView; showList sets its text to name the other tab.
	 */
	private TextView couponTabLeft;

	/**
	 * Footer "load more" text, visible while noMoreRecords is false.
	 */
	private TextView couponTabMiddle;
	/**
	 * Footer end text, visible once noMoreRecords is true.
	 */
	private TextView couponTabRight;

	/**
	 * The list's own loading text, shown during page loads instead of the full loading tip.
	 */
	private TextView listHeaderTip;

	private TextView currentTab;

	private TextView historyTab;

	View adItemView;

	ImageView adIcon;

	TextView adTitle;

	TextView adSubtitle;

	ImageView adBadge;

	private TextView unusableCouponTip;

	private CouponRecordAdapter recordAdapter;

	private CouponRecordListView recordList;

	LinearLayout adContainer;

	Button adButton;

	String adSourceTag;

	/**
	 * Offer now shown; the offer button reads its link.
	 */
	FuliAd currentAd;

	private CouponExchanger couponHandler;

	private Context context;

	/**
	 * True from showLoadingState until hideLoadingTips; while set, the footer and scrolling start
	 * no page load.
	 */
	private boolean loading = false;

	private boolean landscape;

	/**
	 * Set when the last page or fetch held fewer than 20 coupons; this hides "load more" and stops
	 * loading on scroll.
	 */
	private boolean noMoreRecords = false;

	private TextView emptyTip;

	private boolean historyLoaded = false;

	private ArrayList historyCoupons;

	private boolean currentLoaded = false;

	private int tabType = TAB_TYPE_CURRENT;

	private CouponListTask couponRequest;

	private ArrayList expiredCoupons;

	private LinearLayout contentLayout;

	private ThemeManager resourceManager;

	private int historyPage = 0;

	/**
	 * Count of usable coupons held; dividing it by 20 gives the next page number.
	 */
	private int currentPageSize = 0;

	private int historyPageSize = 0;

	/**
	 * Cleared in the first fetch callback, so the offer is requested only once.
	 */
	private boolean firstLoad = true;

	/**
	 * Restyles the tabs and sets tabType, then reloads both tabs through refresh. A click on the
	 * tab already shown also reloads, and any pending load's tips are hidden and loading is
	 * cleared first.
	 */
	private View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (loading) {
				hideLoadingTips();
			}
			if (v == historyTab) {
				QHStatDo.event("360sdk_coupon_history_click", null);
				setTabSelected(currentTab, false);
				setTabSelected(historyTab, true);
				tabType = TAB_TYPE_HISTORY;
			} else if (v == currentTab) {
				QHStatDo.event("360sdk_coupon_current_click", null);
				setTabSelected(historyTab, false);
				setTabSelected(currentTab, true);
				tabType = TAB_TYPE_CURRENT;
			}

			refresh();

		}
	};
	private CouponListTask historyCouponRequest;

	private FuliLoader fuliLoader;

	private CouponListTask currentCouponRequest;

	private ImageView historyTabIndicator;

	private ImageView currentTabIndicator;

	private Button exchangeButton;

	/**
	 * The unusable tip and the footer's switch open the history; "加载更多" loads the next page of
	 * the tab shown.
	 */
	private View.OnClickListener nativeClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if (v == unusableCouponTip || v == couponTabLeft) {
				// Hands the other tab to tabClickListener, so this switch takes the same path as a
				// tab tap.
				tabClickListener.onClick(tabType == TAB_TYPE_CURRENT ? historyTab : currentTab);
			} else if (v == couponTabMiddle && !loading && !noMoreRecords) {
				loadNextPage();
			}
		}
	};

	/** The next page (20 coupons) of the tab shown. */
	private void loadNextPage() {
		if (tabType == TAB_TYPE_CURRENT) {
			loadCurrentPage(currentPageSize / 20);
		} else {
			loadHistoryPage(historyPageSize / 20);
		}
	}

	/** Coupons of a page joined to the tab's list; fewer than a page means no more. */
	void onPageLoaded(boolean current, int page, String message, CouponListTask.CouponListResult result) {
		hideLoadingTips();
		if (result == null) {
			ToastUtil.show(context, message);
			return;
		}
		ArrayList list = current ? currentCoupons : historyCoupons;
		while (list.size() > page * 20) {
			list.remove(list.size() - 1);
		}
		list.addAll(result.getCouponList());
		if (current) {
			currentPageSize = list.size();
		} else {
			historyPageSize = list.size();
		}
		noMoreRecords = result.getCouponList().size() < 20;
		showList();
	}

	/** The list of the tab shown, or the empty tip; the footer says whether more can load. */
	private void showList() {
		ArrayList list = tabType == TAB_TYPE_CURRENT ? currentCoupons : historyCoupons;
		recordAdapter.setList(list);
		recordList.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
		emptyTip.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
		emptyTip.setText(tabType == TAB_TYPE_CURRENT ? "暂无可用代金券" : "暂无历史代金券");
		couponTabLeft.setText(tabType == TAB_TYPE_CURRENT ? "查看历史代金券" : "查看可用代金券");
		couponTabMiddle.setVisibility(noMoreRecords ? View.GONE : View.VISIBLE);
		couponTabRight.setVisibility(noMoreRecords ? View.VISIBLE : View.GONE);
	}

	public QiHooCouponRecordView(Context context) {
		super(context);
	}

	/**
	 * Children stack in the order they are added. No coupons load here; refresh starts that.
	 */
	public QiHooCouponRecordView(Context context, Intent intent, Handler h) {
		super(context);
		this.context = context;
		this.resourceManager = ThemeManager.getInstance(context);
		this.landscape= intent.getBooleanExtra("screen_orientation", true);

		historyCoupons = new ArrayList();
		currentCoupons = new ArrayList();
		expiredCoupons = new ArrayList();

		setOrientation(VERTICAL);
		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		setLayoutParams(mainParams);
		createTabs();
		createExchangeRow();
		initContentLayout();
	}

	private View createDividerView(Context context) {
		LinearLayout divider = new LinearLayout(context);
		divider.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(context, 12.0F)));
		divider.setBackgroundColor(-855310);
		return divider;
	}

	/**
	 * Only currentTab and historyTab are restyled; any other view is ignored.
	 */
	private void setTabSelected(TextView tab, 
			boolean selected) {
		if (tab == this.currentTab) {
			if (selected) {
				tab.setTextColor(-37888);
				this.currentTabIndicator.setVisibility(View.VISIBLE);
			} else {
				tab.setTextColor(-10066330);
				this.currentTabIndicator.setVisibility(View.GONE);
			}
		} else if (tab == this.historyTab) {
			if (selected) {
				tab.setTextColor(-37888);
				this.historyTabIndicator.setVisibility(View.VISIBLE);
			} else {
				tab.setTextColor(-10066330);
				this.historyTabIndicator.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * With firstLoad true, everything in the content area except the loading tip is hidden.
	 * Otherwise only the list's header tip appears and the list stays in place for a page load.
	 */
	private void showLoadingState(boolean firstLoad) {
		this.loading = true;
		if (firstLoad) {
			loadingTip.setVisibility(View.VISIBLE);
			recordList.setVisibility(View.GONE);
			emptyTip.setVisibility(View.GONE);
			adContainer.setVisibility(View.GONE);
			unusableCouponTip.setVisibility(View.GONE);
		} else {
			listHeaderTip.setVisibility(View.VISIBLE);
		}
	}

	/** The tabs: usable coupons and the history, each with its indicator (tabClickListener). */
	private void createTabs() {
		LinearLayout tabs = new LinearLayout(context);
		currentTab = new TextView(context);
		currentTab.setText("可用代金券");
		historyTab = new TextView(context);
		historyTab.setText("历史代金券");
		currentTabIndicator = new ImageView(context);
		historyTabIndicator = new ImageView(context);
		TextView[] tabViews = { currentTab, historyTab };
		ImageView[] indicators = { currentTabIndicator, historyTabIndicator };
		// Each column stacks a tab over its 2dp indicator, and equal weights split the row in
		// half.
		for (int i = 0; i < 2; i++) {
			LinearLayout column = new LinearLayout(context);
			column.setOrientation(VERTICAL);
			tabViews[i].setGravity(Gravity.CENTER);
			tabViews[i].setOnClickListener(tabClickListener);
			int pad = DisplayUtil.dipToPx(context, 10.0F);
			tabViews[i].setPadding(0, pad, 0, pad);
			column.addView(tabViews[i], new LinearLayout.LayoutParams(-1, -2));
			indicators[i].setBackgroundColor(-37888);
			column.addView(indicators[i], new LinearLayout.LayoutParams(-1, DisplayUtil.dipToPx(context, 2.0F)));
			tabs.addView(column, new LinearLayout.LayoutParams(0, -2, 1.0F));
		}
		addView(tabs);
		// Starts on the usable tab; this loads nothing.
		selectTab(TAB_TYPE_CURRENT);
	}

	/** The exchange row: the code (CouponCodeClickListener brings the keyboard) and 兑换 (ExchangeClickListener). */
	private void createExchangeRow() {
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		couponCodeInput = new EditTextWithDelete(context);
		couponCodeInput.setHint("请输入兑换码");
		couponCodeInput.setOnClickListener(new CouponCodeClickListener(this));
		row.addView(couponCodeInput, new LinearLayout.LayoutParams(0, -2, 1.0F));
		exchangeButton = new Button(context);
		exchangeButton.setText("兑换");
		exchangeButton.setOnClickListener(new ExchangeClickListener(this));
		row.addView(exchangeButton);
		addView(row);
		addView(createDividerView(context));
	}

	/**
	 * Height 0 with weight 1 gives this area whatever the tabs and exchange row leave. showList
	 * toggles the list and empty tip, the loading methods toggle the loading tip, and showAd
	 * reveals the offer and unusable tip.
	 */
	private void initContentLayout() {
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F);

		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setLayoutParams(layoutParam);
		contentLayout.setOrientation(VERTICAL);
		contentLayout.setGravity(16);
		addView(contentLayout);

		contentLayout.addView(createRecordListView());
		contentLayout.addView(createEmptyTipView());
		contentLayout.addView(createLoadingView());
		contentLayout.addView(createAdItemView());
		contentLayout.addView(createUnusableTipView());

	}

	/**
	 * Footer views come from CouponRecordListView and share nativeClickListener; scroll events
	 * come here for loading at the end of the list.
	 */
	private View createRecordListView() {
		recordList = new CouponRecordListView(this.context,
				false);
		recordAdapter = recordList.getPayRecordAdapter();
		recordList.setOnScrollListener(this);
		listHeaderTip = recordList.getLoadingText();

		couponTabLeft = recordList.getCouponSwitch();
		couponTabLeft.setOnClickListener(nativeClickListener);

		couponTabMiddle = recordList.getAddMoreText();
		couponTabMiddle.setOnClickListener(nativeClickListener);

		couponTabRight = recordList.getFinishText();
		couponTabRight.setOnClickListener(nativeClickListener);
		return recordList;
	}

	private View createEmptyTipView() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		emptyTip = new TextView(context);
		emptyTip.setLayoutParams(layoutParams);
		emptyTip.setCompoundDrawablePadding(DisplayUtil.dipToPx(context, 15.0F));

		resourceManager.applyCompoundDrawable(this.emptyTip, 0, 1073741998, 0, 0);

		emptyTip.setTextSize(1, 24.0F);
		emptyTip.setTextColor(-3429035);
		emptyTip.setGravity(17);
		emptyTip.setVisibility(View.GONE);
		return emptyTip;
	}

	private View createUnusableTipView() {

		unusableCouponTip = new TextView(this.context);
		unusableCouponTip.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				DisplayUtil.dipToPx(this.context, 35.0F)));
		unusableCouponTip.setGravity(17);
		unusableCouponTip.setText("查看不可用代金券");
		unusableCouponTip.setTextSize(1, 14.0F);
		unusableCouponTip.setTextColor(-300544);
		unusableCouponTip.setVisibility(View.GONE);
		unusableCouponTip.setOnClickListener(nativeClickListener);

		return unusableCouponTip;
	}

	private View createLoadingView() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.dipToPx(context, 35.0F));
		layoutParams.gravity = Gravity.CENTER;

		loadingTip = new TextView(context);
		loadingTip.setLayoutParams(layoutParams);
		loadingTip.setGravity(Gravity.CENTER);
		loadingTip.setText(StringRes.getString(StringKeys.loading_tip));
		loadingTip.setTextSize(1, DisplayUtil.scaleTextSize(context, 14.0F));
		loadingTip.setTextColor(-11842745);


		return loadingTip;
	}

	private View createAdItemView() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.dipToPx(context, 70.0F));
		layoutParams.gravity = Gravity.CENTER;

		adContainer = new LinearLayout(context);
		adContainer.setOrientation(LinearLayout.VERTICAL);
		adContainer.setBackgroundDrawable(resourceManager.getDrawable(1073741905));
		adContainer.setLayoutParams(layoutParams);

		adItemView = new PersonalListItemLayout(context);
		adIcon = ((ImageView) adItemView.findViewById(AdResourceIds.ICON_ID));
		adTitle = ((TextView) adItemView.findViewById(AdResourceIds.TITLE_ID));
		adSubtitle = ((TextView) adItemView.findViewById(AdResourceIds.DESCRIPTION_ID));
		adBadge = ((ImageView) adItemView.findViewById(AdResourceIds.BADGE_ID));
		adButton = ((Button) adItemView.findViewById(AdResourceIds.BUTTON_ID));
		adButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QHStatDo.event("360sdk_coupon_ad_click", null);
				EventTracker.onEvent(context, "360sdk_coupon_ad_click");
				if (currentAd != null) {
					// A blank link does nothing; the page opened is told whether the screen is
					// landscape at that moment.
					String url = currentAd.getLinkUrl().trim();
					if (!url.isEmpty()) {
						Intent intent = new Intent();
						intent.putExtra(
								"screen_orientation",
								context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
						BbsLauncher.launch(context, intent, url, "huodong");
					}
				}
			}

		});
		adContainer.addView(adItemView);
		adContainer.setVisibility(View.GONE);
		return adContainer;
	}

	/**
	 * Also ends the loading state, which lets page loads start again.
	 */
	private void hideLoadingTips() {
		loading = false;
		listHeaderTip.setVisibility(View.GONE);
		loadingTip.setVisibility(View.GONE);
	}

	/**
	 * Cancels any offer request in flight before starting another, so only the latest result
	 * shows. The reference is cleared when a result arrives, and only the first ad of a non-empty
	 * result is displayed.
	 */
	private void loadFuliAd() {
		if (fuliLoader != null) {
			fuliLoader.cancel(true);
			fuliLoader = null;
		}
		if (fuliLoader == null) {
			fuliLoader = new FuliLoader(this.context, new FuliLoadListener() {

				@Override
				public void onLoaded(FuliLoadResult result) {
					fuliLoader = null;
					if (result != null && !result.ads.isEmpty()) {
						adSourceTag = result.sourceTag;
						showAd(result.ads.get(0));
					}
				}
			});
			fuliLoader.load(context.getPackageName(), LoginSession.getUserId());
		}
	}

	/** Exchanges the typed code; the answer shows in a dialog (CouponExchangeCallback). */
	public void exchangeCoupon() {
		// An empty trimmed code stops with a toast. Otherwise the button stays disabled and reads
		// 兑换中 until the dialog from showExchangeDialog is dismissed.
		String code = couponCodeInput.getText().toString().trim();
		if (code.length() == 0) {
			ToastUtil.show(context, "请输入兑换码");
			return;
		}
		exchangeButton.setEnabled(false);
		exchangeButton.setText("兑换中");
		couponHandler = new CouponExchanger(context, new CouponExchangeCallback(this));
		couponHandler.execute(code);
	}

	/** Shows the tab (current or history) selected. */
	public void selectTab(int select) {
		tabType = select;
		setTabSelected(currentTab, select == TAB_TYPE_CURRENT);
		setTabSelected(historyTab, select == TAB_TYPE_HISTORY);
	}

	public void showAd(FuliAd ad) {
		// A null ad is ignored. The icon loads asynchronously, while the title, text, offer row
		// and unusable tip appear at once; the show report carries the source tag saved in
		// loadFuliAd.
		if (ad != null) {
			QHStatDo.event("360sdk_coupon_ad_show", null);
			EventTracker.onEvent(context, "360sdk_coupon_ad_show");
			currentAd = ad;
			EventReporter.report("360FloatSdk_fuli_show_" + ad.getId(),
					adSourceTag, context);
			ImageLoader.load(context, false, ad.getIconUrl(), new ImageLoader.ImageCallback() {
				@Override
				public void onResult(JSONObject result) {
					adIcon.setImageDrawable(android.graphics.drawable.Drawable.createFromPath(ImageLoader.getPath(result)));
				}
			});
			adTitle.setText(ad.getTitle());
			adSubtitle.setText(ad.getDescription());
			adContainer.setVisibility(View.VISIBLE);
			unusableCouponTip.setVisibility(View.VISIBLE);
		}
	}

	public void showExchangeDialog(String tips) {
		PayDialog dialog = new PayDialog(this.context);
		// Screen mode follows the current configuration's orientation.
		dialog.setScreenMode(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 65282 : 65281);
		dialog.setSingleButton("确定", -16777216);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {

				// Any dismissal, whether by the button, back or a touch outside, restores the
				// exchange button.
				exchangeButton.setEnabled(true);
				exchangeButton.setText("兑换");
			}
		});
		dialog.setContent(dialog.createMessageView(tips, Gravity.CENTER),
				new LinearLayout.LayoutParams(DisplayUtil.dipToPx(context, 280.0F),
						-2));
		dialog.setBackgroundStyle(-1073741722);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	public void refresh() {
		loadCoupons();
	}

	/** A page of the usable coupons (CouponPageCallback). */
	public void loadCurrentPage(int page) {
		// Offset is page * 20; CouponPageCallback carries the page number so onPageLoaded can trim
		// before merging. Usable requests send "1","1" where history requests send "2","2".
		showLoadingState(false);
		currentCouponRequest = new CouponListTask(context, new CouponPageCallback(this, true, page));
		currentCouponRequest.execute(SdkConfig.getAppKey(), SdkConfig.getUserId(), "1", "1", String.valueOf(page * 20));
	}

	/**
	 * Discards loaded pages and reloads the first page of both tabs. Without a network no request
	 * starts: loading ends, the empty tip shows the usable-tab text with the list hidden, and a
	 * toast asks the user to check the network.
	 */
	public void loadCoupons() {
		showLoadingState(true);
		if (!historyCoupons.isEmpty()) {
			historyCoupons.clear();
		}
		if (AppUtils.isNetworkAvailable(context)) {
			new CouponFetchTask(context,
					new AsyncCallbackTask.ResultCallback<CouponFetchTask.CouponFetchResult>() {
						/** The first pages of both tabs; the tab shown, then the offer. */
						public void onResult(int code, String message, CouponFetchTask.CouponFetchResult result) {
							hideLoadingTips();
							if (result == null) {
								ToastUtil.show(context, message);
								// On failure the message is shown and an empty result takes the
								// place of the data, so showList still renders.
								result = new CouponFetchTask.CouponFetchResult();
							}
							currentCoupons = result.current;
							historyCoupons = result.history;
							currentPageSize = currentCoupons.size();
							historyPageSize = historyCoupons.size();
							// Example: a shown tab holding 20 coupons keeps "load more" visible;
							// one holding 19 hides it.
							noMoreRecords = (tabType == TAB_TYPE_CURRENT ? currentPageSize : historyPageSize) < 20;
							showList();
							// The offer is requested once, after the first fetch, whether or not
							// that fetch succeeded.
							if (firstLoad) {
								firstLoad = false;
								loadFuliAd();
							}
						}

					}).execute(new String[] { SdkConfig.getAppKey(),
					SdkConfig.getAccessToken() });
		} else {
			hideLoadingTips();
			if (historyCoupons.isEmpty()) {
				emptyTip.setVisibility(View.VISIBLE);
				emptyTip.setText("暂无可用代金券");
				recordList.setVisibility(View.GONE);
			}

			ToastUtil.show(this.context, StringRes
					.getString(StringKeys.network_not_connected)
					+ ","
					+ StringRes.getString(StringKeys.pls_check_net_then_retry));
		}
	}

	/** A page of the history (CouponPageCallback). */
	public void loadHistoryPage(int page) {
		// Same as loadCurrentPage, but results merge into historyCoupons.
		showLoadingState(false);
		historyCouponRequest = new CouponListTask(context, new CouponPageCallback(this, false, page));
		historyCouponRequest.execute(SdkConfig.getAppKey(), SdkConfig.getUserId(), "2", "2", String.valueOf(page * 20));
	}

	/**
	 * Asks the input method service to show the keyboard for the code field.
	 */
	public void showKeyboard() {
		if (couponCodeInput != null) {
			((InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.showSoftInput(couponCodeInput, 0);
		}
	}

	@Override
	public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {
		// Loads the next page once scrolling comes to rest (state 0, idle) with the last row
		// visible, unless every page is already in or a load is running.
		if (scrollState == 0 && !noMoreRecords && listView.getLastVisiblePosition() == listView.getCount() - 1) {
			if (!loading) {
				loadNextPage();
			}
		}

	}

}
