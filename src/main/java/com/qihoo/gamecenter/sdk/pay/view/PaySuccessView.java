/*
 * A simpler pay-success widget. show(int) records the function code and builds a hidden scrolling
 * column of amount, order-number and account lines plus a back button, and setChangeUi fills those
 * lines and saves the channel and amount. setChangeUi must follow show, because it writes to views
 * the build creates. The back button sends result code 0 to the CallbackActivity and finishes it.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.CallbackActivity;
import com.qihoo.gamecenter.sdk.common.config.SdkConfig;
import com.qihoo.gamecenter.sdk.common.res.StringRes;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.pay.PayOrderInfo;
import com.qihoo.gamecenter.sdk.pay.component.APayWidget;
import com.qihoo.gamecenter.sdk.pay.util.ChannelUtil;
import com.qihoo.gamecenter.sdk.pay.util.ErrorCodeUtil;

public class PaySuccessView extends APayWidget {
	
	private PayOrderInfo payParams;
	
	private TextView titleText;
	
	private TextView amountText;
	
	private TextView accountText;
	
	private LinearLayout contentLayout;
	
	private Activity activity;
	
	private Intent payIntent;
	
	private int functionCode;
	
	private PaySuccessView(Context context) {
		super(context);
	}
	
	/**
	 * The activity is both the view's context and the callback target that setResult casts to
	 * CallbackActivity.
	 */
	public PaySuccessView(Activity activity2, Intent intent) {
		this(activity2);
		activity = activity2;
		payIntent = intent;
	}
	
	/**
	 * Built hidden (GONE). The column is padded 80dp at the sides when functionCode is 65282 and
	 * 20dp otherwise, with 20dp at top and bottom.
	 */
	private void buildView() {
		setVisibility(GONE);
		ScrollView scrollView = new ScrollView(activity);
		// fillViewport stretches the column to the scroll view's height when its content is
		// shorter.
		scrollView.setFillViewport(true);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		scrollView.setLayoutParams(layoutParams);
		addView(scrollView);
		int leftMargin;
		if (functionCode == 65282) {
			leftMargin = DisplayUtil.dipToPx(activity, 80F);
		} else {
			leftMargin = DisplayUtil.dipToPx(activity, 20F);
		}
		int topMargin = DisplayUtil.dipToPx(activity, 20F);
		contentLayout = new LinearLayout(activity);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		contentLayout.setLayoutParams(contentParams);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.setPadding(leftMargin, topMargin, leftMargin, topMargin);
		scrollView.addView(contentLayout);
		buildLines();
	}
	
	/** The lines setChangeUi fills (order, amount, account) and the way back to the game. */
	private void buildLines() {
		titleText = new TextView(activity);
		amountText = new TextView(activity);
		amountText.setTextSize(20F);
		accountText = new TextView(activity);
		// On screen the amount comes first, then the order number, then the account, all in dark
		// grey.
		for (TextView text : new TextView[] { amountText, titleText, accountText }) {
			text.setTextColor(0xff333333);
			contentLayout.addView(text);
		}
		Button back = new Button(activity);
		back.setText("返回游戏");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(activity);
			}
		});
		contentLayout.addView(back);
	}

	@Override
	public void show(int functionCode) {
		this.functionCode = functionCode;
		buildView();
	}

	public void setChangeUi(Intent intent, String payParams, String orderNumber, boolean disagree, PayOrderInfo orderInfo) {
		this.payParams = orderInfo;
		// The amount string is in fen and shown in yuan: "1999" shows 19.99. A non-numeric value
		// throws NumberFormatException.
		double price = Integer.parseInt(DisplayUtil.normalizeNumber(payParams)) / 100.0;
		amountText.setText("成功付款：" + price + "元");
		accountText.setText("360账号：" + SdkConfig.getAccountName());
		// The literal "none" counts as an empty order number: the line is hidden and its text
		// cleared.
		if ("none".equals(orderNumber) || TextUtils.isEmpty(orderNumber)) {
			titleText.setVisibility(View.GONE);
			titleText.setText("");
		} else {
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(StringRes.getString(StringRes.StringKeys.order_num) + orderNumber);
		}
		// orderInfo must be non-null. Its channel id and the raw amount string are saved through
		// ChannelUtil after the text is set.
		ChannelUtil.saveChannel(activity, orderInfo.getChannelId());
		ChannelUtil.saveAmount(activity, payParams);
	}
	
	/**
	 * Unlike PaySuccessLayoutView.setResult, this uses a fixed code 0, does not clear the held
	 * order, and finishes the activity itself.
	 */
	public void setResult(Activity activity) {
        CallbackActivity callbackActivity = (CallbackActivity)activity;
        Intent data = ErrorCodeUtil.buildResult(0);
        callbackActivity.execCallback(data);
        activity.finish();
	}

}
