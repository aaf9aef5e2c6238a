/*
 * Shows the mobile pay password screen of account settings. The constructor builds an empty
 * content area and immediately calls requestStatus, which loads the password state and limit
 * through PwdStatusTask, stores them in PayConfig and calls setStatus. setStatus registers a
 * PwdStatusReceiver and opens the mobile password manage page through QcoinUtil. When that page
 * broadcasts its outcome, the receiver unregisters itself, records state 1 when a password was
 * set, and asks for the status again. When the state is not 1, a button is shown that starts the
 * set flow through PwdSetClickListener.
 */
package com.qihoo.gamecenter.sdk.pay.accountsetting.view;

import com.qihoo.gamecenter.sdk.common.stat.UserExperienceSettings;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.config.SdkConfig;
import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.pay.config.PayConfig;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;
import com.qihoo.gamecenter.sdk.pay.task.PwdStatusTask;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;
import com.qihoo.gamecenter.sdk.support.utils.Logger;
import com.qihoo.gamecenter.sdk.support.component.LoadingDialogManager;
import com.qihoo.stat.QHStatDo;
import com.zentero.qcoinpay.QcoinUtil;

import java.util.List;

public class PayPwdManageView extends LinearLayout {
	private ButtonClickListener listener;
	private LinearLayout contentLayout;
	Activity activity;
	private ThemeManager resLoader;
	private String infoFirst;
	private PwdStatusTask pwdStatusTask;
	private PwdStatusReceiver statusReceiver;
	private Intent intent;
	private LinearLayout extraLayout;
	private String infoSecond;
	private boolean limitEnabled;
	private boolean isSet;
	private long amountLimit = 200;
	private List itemList;
	private PayPwdManageView(Context context) {
		super(context);
	}
	public PayPwdManageView(Context context, Intent intent) {
		this(context);
		// The context must be an Activity, or this cast throws ClassCastException.
		this.activity = (Activity) context;
		this.resLoader = ThemeManager.getInstance(context);
		this.intent = intent;
		initView();
	}
	public void requestStatus() {
		LoadingDialogManager.INSTANCE.show(activity, "数据加载,请稍候...");
		String userId = intent.getStringExtra("qihoo_user_id");
		String accessToken = intent.getStringExtra("access_token");
		pwdStatusTask = new PwdStatusTask(activity,	new AsyncCallbackTask.ResultCallback<PwdStatusTask.PwdStatusResult>() {
					/** The service's state is kept in PayConfig, then the view follows it. */
					@Override
					public void onResult(int resultCode, String msg,
							PwdStatusTask.PwdStatusResult result) {
						LoadingDialogManager.INSTANCE.dismiss();
						if (result == null) {
							ToastUtil.show(activity, msg);
							return;
						}
						PayConfig.setPwdState(result.pwdState);
						PayConfig.setLimit(result.limitEnabled, result.limitAmount);
						setStatus(result.limitEnabled, result.limitAmount);
					}
				});
		// The locally known password state is sent along as text.
		pwdStatusTask.execute(userId, accessToken, PayConfig.getPwdState() + "");
	}
	/**
	 * Registers at most one receiver at a time. The action is the package name with the suffix
	 * appended directly; on failure the field stays null, so a later call can try again.
	 */
	private void registerReceiver(String action) {
		if (this.statusReceiver != null)
			return;
		try {
			IntentFilter filter = new IntentFilter(activity.getPackageName() + action);
			this.statusReceiver = new PwdStatusReceiver();
			activity.registerReceiver(statusReceiver,filter);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			this.statusReceiver = null;
			return;
		}
	}
	public void setOnBtnClickListener(ButtonClickListener buttonClickListener) {
		this.listener = buttonClickListener;
	}

	private void initView(){
		this.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.setBackgroundColor(0xfff5f7f4);
		contentLayout = new LinearLayout(activity);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		addView(contentLayout);
		Logger.debug("PayPwdManageView","是否设置密码" + PayConfig.getPwdState());
		requestStatus();
		if(UserExperienceSettings.isEnabled(activity)){
			QHStatDo.event("360sdk_account_manage_mobile_password", null);
		}
	}
	/**
	 * The field is cleared only when unregistering succeeds.
	 */
	private void unregisterReceiver() {
		if (this.statusReceiver != null)
			try {
				activity.unregisterReceiver(statusReceiver);
				this.statusReceiver = null;
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	public void setStatus(boolean status, long amount) {
		Logger.debug("PayPwdManageView", "是否设置密码 mIsSetPwd:" + isSet);
		this.limitEnabled = status;
		// The amount arrives in hundredths and is kept in yuan; for example 5000 becomes 50.
		this.amountLimit = amount / 100;
		String[] infoArr = SdkConfig.getAccountTokens();
		// The first two characters of each non-empty token are dropped; an empty token leaves the
		// earlier value in place.
		if (!TextUtils.isEmpty(infoArr[0])) {
			this.infoFirst = infoArr[0].substring(2);
		}
		if (!TextUtils.isEmpty(infoArr[1])) {
			this.infoSecond = infoArr[1].substring(2);
		}
		// Both branches register the same receiver and open the same screen. They differ only in
		// the boolean passed and in the call to showSetButton() when the state is not 1.
		if (PayConfig.getPwdState() ==1) {
			registerReceiver("mg_is_caller");
			QcoinUtil.gotoMobilePwdManage(activity,	SdkConfig.getUserId(), infoFirst, infoSecond, true,"mg_is_caller");
		} else {
			registerReceiver("mg_is_caller");
			QcoinUtil.gotoMobilePwdManage(activity,	SdkConfig.getUserId(), infoFirst, infoSecond,
							false, "mg_is_caller");
			showSetButton();

		}
	}
    private class PwdStatusReceiver extends BroadcastReceiver {
        /** The mobile pay password was set (set_pwd_state 1) or not: the state is asked for again. */
        @Override
        public void onReceive(Context context, Intent intent) {
            unregisterReceiver();
            if (intent.getIntExtra("set_pwd_state", 0) == 1)
                PayConfig.setPwdState(1);
            else
                ToastUtil.show(activity, intent.getStringExtra("errmsg"));
            requestStatus();
        }
    }
	/** Without a mobile pay password: a button that sets one (PwdSetClickListener). */
	private void showSetButton() {
		contentLayout.removeAllViews();
		TextView text = new TextView(activity);
		text.setText("尚未设置手机支付密码");
		contentLayout.addView(text);
		Button set = new Button(activity);
		set.setText("设置手机支付密码");
		set.setOnClickListener(new PwdSetClickListener(this));
		contentLayout.addView(set);
	}
}
