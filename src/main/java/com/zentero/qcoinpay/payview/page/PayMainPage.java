package com.zentero.qcoinpay.payview.page;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zentero.qcoinpay.common.StringRes;
import com.zentero.qcoinpay.json.models.OrderModel;
import com.zentero.qcoinpay.listener.PayViewCallback;

/**
 * The pay screen: the order and its pay way, a place for one sub-page above it, and a loading
 * cover while a request runs.
 */
public class PayMainPage {
	private final Activity activity;
	private final PayViewCallback callback;
	private final FrameLayout root;
	private final FrameLayout content;
	private final FrameLayout subPage;
	private final ProgressBar loading;
	public PayWay payWay;

	public PayMainPage(Activity activity, PayViewCallback callback) {
		this.activity = activity;
		this.callback = callback;
		root = new FrameLayout(activity);
		root.setBackgroundColor(Color.WHITE);
		content = new FrameLayout(activity);
		subPage = new FrameLayout(activity);
		loading = new ProgressBar(activity);
		loading.setVisibility(View.GONE);
		root.addView(content);
		root.addView(subPage);
		root.addView(loading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
	}

	public ViewGroup getRootView() {
		return root;
	}

	/** Shows the order with the Q-coin pay way. */
	public void showOrder(OrderModel order) {
		payWay = new PayWay("MOBILE_QCOIN", new PayView(order));
		content.removeAllViews();
		content.addView(payWay.payView.view);
	}

	public void showSubPage(View page) {
		subPage.removeAllViews();
		subPage.addView(page);
	}

	public void closeSubPage() {
		subPage.removeAllViews();
	}

	public boolean isSubPageShown() {
		return subPage.getChildCount() > 0;
	}

	public void showLoading() {
		loading.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		loading.setVisibility(View.GONE);
	}

	public boolean isLoadingShown() {
		return loading.getVisibility() == View.VISIBLE;
	}

	/** Ready to pay again after a failed attempt. */
	public void resetPayState() {
		if (payWay != null)
			payWay.payView.refresh(200);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		root.requestLayout();
	}

	public static class PayWay {
		public final String type;
		public final PayView payView;

		PayWay(String type, PayView payView) {
			this.type = type;
			this.payView = payView;
		}
	}

	/**
	 * The Q-coin pay way: the pay password and buy, or setting a password first; "forget" opens the
	 * reset page.
	 */
	public class PayView {
		private final OrderModel order;
		final LinearLayout view;
		private boolean tried;

		PayView(OrderModel order) {
			this.order = order;
			view = PageViews.column(activity);
			refresh(200);
		}

		public void relayout() {
			view.requestLayout();
		}

		/**
		 * Draws the pay way again from the order, which the controller keeps up to date; state is
		 * the caller's result code (200 for a plain redraw).
		 */
		public void refresh(int state) {
			view.removeAllViews();
			PageViews.text(view, order.productName + "  " + order.amount);
			if (!order.hasPwd) {
				PageViews.button(view, StringRes.Key.set_pay_pwd, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						v.setEnabled(false);
						callback.showNewWindow("MOBILE_QCOIN", order.userBindPhone, v);
					}
				});
				return;
			}
			final EditText pwd = PageViews.edit(view, StringRes.Key.pay_pwd_hint, PageViews.NUMBER_PASSWORD);
			PageViews.button(view, StringRes.Key.buy, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setEnabled(false);
					callback.clickBuy(v, "MOBILE_QCOIN", null, pwd.getText().toString(), null, tried);
					tried = true;
				}
			});
			PageViews.button(view, StringRes.Key.forget_pwd, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setEnabled(false);
					callback.showNewWindow("MOBILE_QCOIN_RESET", order.userBindPhone, order.userBindPhone,
							order.pwdQuestion, null, v);
				}
			});
		}
	}
}
