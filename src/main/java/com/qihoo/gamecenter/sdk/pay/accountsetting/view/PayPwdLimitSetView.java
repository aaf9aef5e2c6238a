/*
 * Builds a settings panel for paying small amounts without the mobile pay password, with an on/off
 * switch and five amount radio buttons (200, 100, 50, 30 and 10 yuan), and runs the flow that
 * saves the choice. setParams loads the starting state. startWithIntent compares the choice with
 * PayConfig and, when it differs, shows a confirm dialog, then a password input dialog, then hands
 * the password to PwdSetLauncher. A verified password leads to SetPwdLimitTask, whose success
 * updates PayConfig and reports code 65304 to the ButtonClickListener. Cancels and failures report
 * 65305 through notifyCancel, which the skipNextCancel flag can suppress once.
 */
package com.qihoo.gamecenter.sdk.pay.accountsetting.view;

import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import com.qihoo.gamecenter.sdk.common.stat.UserExperienceSettings;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.pay.PayFlowCallbacks;
import com.qihoo.gamecenter.sdk.support.component.LoadingDialogManager;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.component.PayPwdCustomRadioButton;
import com.qihoo.gamecenter.sdk.pay.component.PayPwdRadioContainerView;
import com.qihoo.gamecenter.sdk.pay.component.PwdInputDialog;
import com.qihoo.gamecenter.sdk.pay.config.PayConfig;
import com.qihoo.gamecenter.sdk.pay.flow.PayDialog2;
import com.qihoo.gamecenter.sdk.pay.flow.PwdSetLauncher;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;
import com.qihoo.gamecenter.sdk.pay.task.SetPwdLimitTask;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;
import com.qihoo.gamecenter.sdk.support.utils.Logger;
import com.qihoo.stat.QHStatDo;

import java.util.ArrayList;

public class PayPwdLimitSetView extends LinearLayout{
	private LinearLayout contentLayout;
	private PwdInputDialog inputDialog;
	private String payPwd;
	private ThemeManager resLoader;
	private SetPwdLimitTask setLimitTask;
	private Intent intent;
	/**
	 * Package-private so PwdLimitCheckListener can read the checked amount; the same goes for
	 * switchButton below.
	 */
	PayPwdRadioContainerView radioContainer;
	PayPwdCustomRadioButton switchButton;
	private boolean landscape;
	private LinearLayout labelLayout;
	private Object[] params;
	private Context context;
	private ButtonClickListener listener;
	private String tipMessage;
	private LinearLayout extraLayout;
	private ArrayList itemList;
	private TextView tipText;
	private long amountLimit = 200;
	private int orientation;
	private boolean isProcessing = false;
	/**
	 * One-shot flag. Set before the wrong-password retry dialog is shown, so that the notifyCancel
	 * fired when that dialog is dismissed does not end the flow while the user retries.
	 */
	private boolean skipNextCancel;
	private String savedText;
	/**
	 * The theme loader is fetched before initLayout builds every child view.
	 */
	public PayPwdLimitSetView(Context context) {
		super(context);
		this.context = context;
		this.resLoader = ThemeManager.getInstance(context);
		initLayout(context);
	}
	/**
	 * The "screen_orientation" extra defaults to true when absent. When isLimitChanged() returns false, no
	 * dialog is shown and the flow ends through notifyCancel.
	 */
	public final void startWithIntent(final Intent data) {
		this.intent = data;
		this.landscape = this.intent.getBooleanExtra("screen_orientation", true);
		// The chosen value is passed only to setScreenMode of the retry dialog; the confirm dialog
		// uses mode 0.
		this.orientation = this.landscape ? 65282 : 65281;
		// isLimitChanged also fills tipMessage, which showSmallAmountDialog reads, so it must run
		// first.
		if (isLimitChanged()) {
			this.showSmallAmountDialog();
		} else {
			this.notifyCancel();
		}

	}
	/** The amounts (PwdLimitCheckListener on each) with their labels, and the tip under them. */
	private void createAmountOptions(Context context) {
		radioContainer = new PayPwdRadioContainerView(context);
		labelLayout = new LinearLayout(context);
		contentLayout.addView(radioContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		contentLayout.addView(labelLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addAmountItems();
		// addAmountItem puts spacer views between the buttons, so the instanceof check gives the
		// listener only to the radio buttons.
		for (int i = 0; i < radioContainer.getChildCount(); i++) {
			if (radioContainer.getChildAt(i) instanceof PayPwdCustomRadioButton) {
				((PayPwdCustomRadioButton) radioContainer.getChildAt(i)).setOnCheckedChangeListener(new PwdLimitCheckListener(this));
			}
		}
		tipText = new TextView(context);
		tipText.setTextColor(Color.GRAY);
		contentLayout.addView(tipText);
		// An empty value gives the generic tip, because no amount is checked yet.
		updateTipText("");
	}

	/**
	 * Whether the choice differs from the limit in force; the confirm dialog's text says what
	 * saving it does.
	 */
	private boolean isLimitChanged() {
		boolean on = switchButton.isChecked();
		// The limit is compared in hundredths of a yuan. For example, with the switch on and 50
		// checked, limit is 5000; if PayConfig is enabled with 5000, nothing changed and false is
		// returned. With the switch off and PayConfig disabled, the amount is ignored.
		long limit = on ? getCurrentLimitAmount() * 100 : 0;
		if (on == PayConfig.isLimitEnabled() && (!on || limit == PayConfig.getLimitAmount())) {
			return false;
		}
		tipMessage = on ? "开启后，单笔支付小于" + getCurrentLimitAmount() + "元时无需输入手机支付密码，确定开启？"
				: "关闭后，每笔支付都需输入手机支付密码，确定关闭？";
		return true;
	}

	private void showSmallAmountDialog() {

		PayDialog dialog = new PayDialog(this.context);
		dialog.setScreenMode(0);
		dialog.setTitle("小额免密支付");
		dialog.setContent(dialog.createMessageView(this.tipMessage, Gravity.CENTER),
				new LinearLayout.LayoutParams(DisplayUtil.dipToPx(this.context, 310),
						-2));
		dialog.setLeftButton("取消", null);
		// Cancel ends the flow through notifyCancel, and confirm opens the password input.
		dialog.setLeftButton("取消", new android.view.View.OnClickListener() {
			public final void onClick(View view) {
				PayPwdLimitSetView.this.notifyCancel();
				return;
			}
		});
		dialog.setRightButton("确定", new android.view.View.OnClickListener() {
			public final void onClick(View view) {
					PayPwdLimitSetView.this.showPwdInput();
				return;
			}
		});
		dialog.show();
	}

	/**
	 * A new input dialog is built on each call, so a retry after a wrong password starts from an
	 * empty, fresh dialog.
	 */
	private void showPwdInput() {
		inputDialog = new PwdInputDialog(context,
				0);
		inputDialog.setListener(new PwdInputDialog.PwdInputListener() {
			@Override
			public final void onCancel() {
				PayPwdLimitSetView.this.notifyCancel();
			}

			@Override
			public final void onPasswordEntered(String pwd) {
				// Without a network the input dialog stays open and only a toast is shown.
				if (!AppUtils.isNetworkAvailable(PayPwdLimitSetView.this.context)) {
					ToastUtil.show(PayPwdLimitSetView.this.context, "请检查您的网络是否可用");
					LoadingDialogManager.INSTANCE.dismiss();
				} else {
					PayPwdLimitSetView.this.inputDialog.dismiss();
					// The password rides on the shared intent as "pay_pwd", so PwdSetLauncher also
					// receives the user id and token extras already on it.
					PayPwdLimitSetView.this.intent.putExtra("pay_pwd", pwd);
					new PwdSetLauncher(PayPwdLimitSetView.this.context)
							.start(PayPwdLimitSetView.this.intent, new PayFlowCallbacks.FlowCallback() {
										@Override
										public final void onStart() {
											LoadingDialogManager.INSTANCE.show(PayPwdLimitSetView.this.context,
                                            "正在设置,请稍候...");
										}

										@Override
										public final void onResult(
												PayFlowCallbacks.PayResultCode code,
												String result, String msg) {
											PayPwdLimitSetView.this.handlePayResult(
													code, result,
													msg);
										}

										@Override
										public final void onLoading(boolean status, String msg) {
											// A true status hides the loading dialog; a false
											// status shows it with msg.
											if (status)
												LoadingDialogManager.INSTANCE.dismiss();
											else
												LoadingDialogManager.INSTANCE.show(
														PayPwdLimitSetView.this.context, msg);
										}
									});
				}
				return;
			}

			@Override
			public final void onClose() {
			}
		});
		inputDialog.resetInput();
		inputDialog.show();
	}
	private void handlePayResult(
			PayFlowCallbacks.PayResultCode code, String result, String msg) {
		// Cleared first, so a flag left unconsumed by an earlier round cannot swallow a later
		// cancel.
		this.skipNextCancel = false;
		if (inputDialog != null) {
			inputDialog.dismiss();
			inputDialog = null;
		}
		
		if (PayFlowCallbacks.PayResultCode.VERIFY_MOBILE_PAY_PWD_SUCCESS == code) {
			// On success msg carries the password that SetPwdLimitTask sends. The loading dialog
			// stays up until that task's callback dismisses it.
			this.payPwd = msg;
			requestSetLimit();
		} else {

			LoadingDialogManager.INSTANCE.dismiss();
			if (PayFlowCallbacks.PayResultCode.MOBILE_PAY_PWD_ERROR == code) {
				// A wrong password reopens the input through the retry dialog; the flag keeps that
				// dialog's dismissal from reporting a cancel.
				skipNextCancel = true;
				showRetryDialog(msg, new Runnable() {
					public void run() {
						showPwdInput();
					}
				}, false);
			} else if (PayFlowCallbacks.PayResultCode.MOBILE_PAY_PWD_ERROR_LOCK == code) {
				// A locked password gets no retry action; the left button is labelled cancel, and
				// dismissing the dialog reports the cancel.
				showRetryDialog(msg, null, true);
			} else if (PayFlowCallbacks.PayResultCode.LOCERROR == code) {
				notifyCancel();
			} else if (PayFlowCallbacks.PayResultCode.QT_INVALID == code) {
				// An invalid login starts ContainerActivity with action code 4009911 instead of
				// reporting a cancel to the listener.
				Intent intent = new Intent();
				intent.putExtra(
						"action_code",
						4009911);
				intent.setFlags(536870912);
				intent.setClassName(
						context,
						"com.qihoo.gamecenter.sdk.activity.ContainerActivity");
				context.startActivity(intent);
			} else {
				ToastUtil.show(context, msg);
				notifyCancel();
			}
		}
	}
	private void showRetryDialog(String msg,  final Runnable retryAction, boolean disableButtons) {
		// With disableButtons the left button reads cancel and only closes the input dialog;
		// otherwise it reads retry and also runs retryAction.
		String strPositive = disableButtons ? "取消" : "重试";

		PayDialog dialog = new PayDialog(this.context);
		dialog.setScreenMode(orientation);
		dialog.setTitle("友情提醒");
		dialog.setLeftButton(strPositive, new android.view.View.OnClickListener() {
			public final void onClick(View view) {
					if (inputDialog != null)
						inputDialog.dismiss();
				if (!disableButtons && retryAction != null)
					retryAction.run();
				return;
			}
		}, new int[0]);
		dialog.setRightButton("忘记密码", new android.view.View.OnClickListener() {
			public final void onClick(View view) {
				// With no network, a toast is shown and the same dialog stays shown rather than
				// leaving the flow.
				if (!AppUtils.isNetworkAvailable(PayPwdLimitSetView.this.context)) {
					ToastUtil.show(PayPwdLimitSetView.this.context, "网络环境不通");
					if (dialog != null) {
						dialog.setDismissAfterClick(false);
						dialog.show();
					}
				}else{
					if (inputDialog != null) {
						inputDialog.dismiss();
					}							
					new PayDialog2(PayPwdLimitSetView.this.context)
					.start(true);
				}				
				return;
			}
		}, new int[0]);
		// Each dismissal reports a cancel, except the first one after a wrong password, which
		// skipNextCancel absorbs.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public final void onDismiss(
							DialogInterface dialogInterface) {
						notifyCancel();
					}
				});
		dialog.setContent(dialog.createMessageView(msg, Gravity.CENTER),
				new LinearLayout.LayoutParams(DisplayUtil.dipToPx(this.context, 310),
						-2));
		// Back and outside touches cannot close the dialog, so the user leaves only through its
		// two buttons.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	private void requestSetLimit() {
		String qhId = intent.getStringExtra("qihoo_user_id");
		String accessToken = intent.getStringExtra("access_token");
		// With the switch off, 20000 and "N" are sent. With it on, the checked yuan value times
		// 100 is sent with "Y", for example 30 becomes "3000".
		long amountLimit = 20000;
		String switchFlag = "N";
		if (switchButton.isChecked()) {
			amountLimit = getCurrentLimitAmount() * 100;
			switchFlag = "Y";
		}
		setLimitTask = new SetPwdLimitTask(context, new AsyncCallbackTask.ResultCallback<SetPwdLimitTask.SetPwdLimitResult>() {
			/** The limit in force now; the listener hears 65304 with it. */
			@Override
			public void onResult(int resultCode, String msg,
					SetPwdLimitTask.SetPwdLimitResult result) {
				LoadingDialogManager.INSTANCE.dismiss();
				// A null result means failure: msg is toasted and the flow reports a cancel.
				if (result == null) {
					ToastUtil.show(context, msg);
					notifyCancel();
					return;
				}
				// The stat is reported before PayConfig.setLimit because it reads the old enabled
				// state to choose between the open and modify events.
				reportLimitStat(result.enabled);
				PayConfig.setLimit(result.enabled, result.limit);
				ToastUtil.show(context, "设置成功");
				if (listener != null) {
					listener.onButtonClick(65304, PayPwdLimitSetView.this, result.enabled, result.limit);
				}
			}
		});
		setLimitTask.execute(qhId, accessToken, amountLimit + "", switchFlag,
				payPwd);
	}
	private PayPwdCustomRadioButton createRadioButton(Context context,long value){
		PayPwdCustomRadioButton radioBtn = new PayPwdCustomRadioButton(context);
		// The tag holds the yuan value as text; getCurrentLimitAmount parses it and
		// setCheckedByTag matches it.
		radioBtn.setTag(value+"");
		radioBtn.setLayoutParams(new LayoutParams(DisplayUtil.dipToPx(mContext, 40), DisplayUtil.dipToPx(mContext, 40)));
		radioBtn.setGravity(Gravity.CENTER_HORIZONTAL);
		radioBtn.setBackgroundDrawable(ThemeManager.getInstance(mContext).getStateDrawable(1073742026, 1073742027, 1073742026));
		return radioBtn;
	}
	private View createSpacerView(){
		View v = new ImageView(mContext);
		// Weight 1 makes the spacers share the free width evenly between the fixed 40dp buttons
		// and labels.
		v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
		v.setBackgroundDrawable(ThemeManager.getInstance(mContext).getDrawable(-1073741629));
		return v;
	}
	private void initLayout(Context context){
		this.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		int paddingTop = DisplayUtil.dipToPx(mContext, 15);
		int paddingLeft = DisplayUtil.dipToPx(mContext, 20);
		contentLayout = new LinearLayout(context);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		contentLayout.setPadding(paddingLeft, paddingTop, paddingLeft, 0);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(contentLayout);
		// The switch row must be built before the amount options, because updateTipText, called
		// while those options are built, reads switchButton.
		initSwitchRow(context);
		createAmountOptions(context);
	}
	private void initSwitchRow(Context context){
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(mContext, 50));
		RelativeLayout switchLayout = new RelativeLayout(context);
		switchLayout.setLayoutParams(lp);
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		textParams.addRule(RelativeLayout.CENTER_VERTICAL);
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setText("小额免密支付");
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtil.scaleTextSize(mContext, 16));
		switchLayout.addView(textView, textParams);
		RelativeLayout.LayoutParams radioParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		radioParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		radioParams.addRule(RelativeLayout.CENTER_VERTICAL);
		switchButton = new PayPwdCustomRadioButton(mContext);
		switchButton.setBackgroundDrawable(ThemeManager.getInstance(mContext).getStateDrawable(1073742031, 
				1073742030, 1073742031));
		switchButton.setCancleCheckedAble(true);
		switchButton.setLayoutParams(radioParams);
		switchButton.setOnCheckedChangeListener(new PayPwdCustomRadioButton.OnCheckedListener(){
			@Override
			public void onCheckedChanged(PayPwdCustomRadioButton radioButton ,boolean isChecked){
				Logger.debug("PayPwdLimitSetView","switchBtn:" + isChecked);
				// Turning the switch on with no amount picked checks 200. Turning it off clears
				// the amounts and restores the generic tip. radioContainer is built after this row
				// but is read only when the listener fires.
				if(isChecked){
					if(!radioContainer.hasChecked()){
						radioContainer.setCheckedByTag("200");	
					}
				}else{
					radioContainer.clearChecked();
					updateTipText("");
				}
			}
			
		});
		switchLayout.addView(switchButton);
		contentLayout.addView(switchLayout);
	}

	public boolean isSwitchChecked() {
		return switchButton.isChecked();
	}
	void updateTipText(String value) {
		String tip = "单笔金额小于您设置的额度时，可体验快捷'无密支付'。";
		// The amount tip appears only while the switch is on and a value is given; for example
		// "50" produces the 50元 message. The bank-card line is appended in either case.
		if (switchButton.isChecked() && !TextUtils.isEmpty(value)) {
			tip = "支付金额小于" + value + "元/次时，无需输入手机支付密码。";
		}
		tipText.setText(tip + "\n" + "以上规则，只针对银行卡支付");
		tipText.postInvalidate();
	}
	private void reportLimitStat(boolean enabled) {
		if (UserExperienceSettings.isEnabled(context)) {
			if (enabled) {
				// A limit being enabled counts as a modify when PayConfig already has it on, and
				// as an open otherwise. Nothing is logged unless user experience stats are
				// enabled.
				QHStatDo.event(PayConfig.isLimitEnabled()
						? "360sdk_account_manage_mobile_password_modify_limit"
						: "360sdk_account_manage_mobile_password_open_limit", null);
			} else {
				QHStatDo.event("360sdk_account_manage_mobile_password_close_limit", null);
			}
		}
	}
	private void addAmountItem(Context context,long value,boolean isLast){
		// Before the first item both rows get a hidden leading spacer. Each item then adds a
		// button and a spacer to the radio row and a label and a spacer to the label row. Because
		// both rows use 40dp items and weight-1 spacers in the same order, each label sits under
		// its button.
		if(radioContainer.getChildCount() == 0){
			View spacerView = createSpacerView();
			spacerView.setVisibility(View.INVISIBLE);
			radioContainer.addView(spacerView);
			View labelSpacer = createSpacerView();
			labelSpacer.setVisibility(View.INVISIBLE);
			labelLayout.addView(labelSpacer);
		}
		PayPwdCustomRadioButton radioButton = createRadioButton(mContext, value);
		radioContainer.addView(radioButton);
		View spacerView = createSpacerView();
		radioContainer.addView(spacerView);
		// Only the spacer after the last button is hidden in the radio row; those between buttons
		// stay visible.
		if(isLast){
			spacerView.setVisibility(View.INVISIBLE);
		}
		View labelSpacerView = createSpacerView();
		labelSpacerView.setVisibility(View.INVISIBLE);
		labelLayout.addView(createAmountLabel(value));
		labelLayout.addView(labelSpacerView);
	}
	private void addAmountItems() {
		// Items are added from 200 down to 10, and only the last one is marked as last.
		addAmountItem(this.context, 200, false);
		addAmountItem(this.context, 100, false);
		addAmountItem(this.context, 50, false);
		addAmountItem(this.context, 30, false);
		addAmountItem(this.context, 10, true);
	}
	private TextView createAmountLabel(long value){
		TextView textView = new TextView(mContext);
		textView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dipToPx(mContext, 40), LayoutParams.WRAP_CONTENT));
		textView.setTextColor(Color.GRAY);
		textView.setText(value+"元");
		textView.setGravity(Gravity.CENTER);
		return textView;
	}
	private void notifyCancel() {
		if (skipNextCancel) {
			skipNextCancel = false;
			return;
		}
		if(listener!=null) {
			// The cancel is reported as code 65305 with a single argument of 0.
			this.listener.onButtonClick(65305, this, 0);
		}
	}
	public void setOnBtnClickListener(ButtonClickListener buttonClickListener) {
		this.listener = buttonClickListener;
	}
	/**
	 * Calling this after construction sets the switch and amount that startWithIntent later
	 * compares with PayConfig.
	 */
	public void setParams(Object... objects) {
		this.params = objects;
		initState();
	}

	public long getCurrentLimitAmount() {
		long value = 0;
		// Returns 0 when no amount is checked; otherwise the checked tag is parsed, for example
		// "100" gives 100.
		if (radioContainer.getCheckedButton() != null) {
			value = Long.parseLong(radioContainer.getCheckedButton().getTag().toString());
		}
		Logger.debug("PayPwdLimitSetView", new StringBuilder().append("getCurrentLimitAmount:").append(
				value).toString());
		return value;

	}
	/** The state to start from: params[0] whether the limit is on, params[1] the limit in yuan. */
	private void initState() {
		boolean on = DisplayUtil.getArg(0, params, Boolean.class) == Boolean.TRUE;
		Long limit = DisplayUtil.getArg(1, params, Long.class);
		// Clearing first ensures that no amount from an earlier state stays checked when the new
		// state is off or has no limit.
		radioContainer.clearChecked();
		switchButton.setChecked(on);
		if (on && limit != null) {
			radioContainer.setCheckedByTag(String.valueOf(limit));
		}
		updateTipText(on && limit != null ? String.valueOf(limit) : "");
	}
}
