/*
 * Shows whether the user has an Alipay password-free payment contract and lets them cancel it. The
 * constructor builds a vertical container holding an account-name header and a loading line, then
 * runs ContractStatusTask with the SDK access token. On result code 0 the loading line is swapped
 * for pageLayout, the account is masked into maskedAccount, and showAccountPage draws it. On a
 * null result or any other code the loading line shows a failure text and becomes a retry button.
 * Confirming in showUnbindDialog runs UnbindAliPayTask, and on success the page is redrawn with no
 * account.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.config.SdkConfig;
import com.qihoo.gamecenter.sdk.common.res.StringRes;
import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import android.widget.Button;
import com.qihoo.gamecenter.sdk.pay.accountsetting.view.AccountNameView;
import com.qihoo.gamecenter.sdk.support.component.LoadingDialogManager;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.task.ContractStatusTask;
import com.qihoo.gamecenter.sdk.pay.task.UnbindAliPayTask;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;

public class BindALiPayContentView extends FrameLayout
{
  private Intent intent;
  private boolean screenPortrait;
  private ThemeManager resourceHelper;
  private LinearLayout container;
  private LinearLayout pageLayout;
  private LinearLayout loadingLayout;
  private TextView loadingText;
  /**
   * Set by showLoadFailed and cleared by the retry tap, so a tap on the loading text starts a new
   * load only after a failure.
   */
  private boolean loadFailed = false;
  /**
   * Empty means no signed account, and showAccountPage then shows no unbind button. Otherwise it
   * holds the account as returned, with its first four characters replaced by five asterisks.
   */
  private String maskedAccount;
  /**
   * Kept so that a second confirm cancels the earlier unbind task before starting a new one.
   */
  private UnbindAliPayTask unbindTask;
  private AccountNameView accountNameView;
  private Activity activity;

  private BindALiPayContentView(Context paramContext)
  {
    super(paramContext);
  }

  public BindALiPayContentView(Activity paramActivity, Intent paramIntent)
  {
    this(paramActivity);
    this.intent = paramIntent;
    this.activity = paramActivity;
    this.resourceHelper = ThemeManager.getInstance(this.mContext);
    // Defaults to portrait when the extra is absent. The value picks the paddings in
    // initContentViews and the dialog mode in showUnbindDialog.
    this.screenPortrait = paramIntent.getBooleanExtra("screen_orientation", true);
    // Runs before loadAccountInfo, which passes SdkConfig.getAccessToken() to the status task.
    SdkConfig.init(paramActivity);
    // Order matters: initContentViews creates the container that initLoadingView adds its layout
    // to, and loadAccountInfo's callback writes to both.
    initContentViews();
    initLoadingView();
    loadAccountInfo();
  }

  /** The page: the signed Alipay account and its unbind button (UnbindClickListener), or that none is signed. */
  private void showAccountPage()
  {
    // Called after the first successful load and again after an unbind, so old rows are cleared
    // first to keep them from stacking.
    this.pageLayout.removeAllViews();
    TextView account = new TextView(this.activity);
    account.setTextColor(-13421773);
    this.pageLayout.addView(account);
    // No contract: the page shows only the notice text and no unbind button.
    if (TextUtils.isEmpty(this.maskedAccount))
    {
      account.setText("尚未开通支付宝免密支付");
      return;
    }
    account.setText("已签约支付宝账号：" + this.maskedAccount);
    Button unbind = new Button(this.activity);
    unbind.setText("解约");
    unbind.setOnClickListener(new UnbindClickListener(this));
    this.pageLayout.addView(unbind);
  }

  private native void c();

  private void showLoadFailed()
  {
    // The loading text stays on screen, so the same view now acts as the retry button through its
    // click listener.
    this.loadFailed = true;
    this.loadingText.setText("获取信息失败，请点击刷新");
  }

  private void showContentLayout()
  {
    // Runs only from a code-0 result. Once the loading layout is removed, its retry text is gone
    // too, so no later load reaches this line and it runs at most once per view.
    this.container.removeView(this.loadingLayout);
    this.container.addView(this.pageLayout);
  }

  private void initContentViews()
  {
    this.container = new LinearLayout(this.activity);
    this.container.setOrientation(1);
    LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-1, -1);
    this.container.setLayoutParams(localLayoutParams1);
    addView(this.container);
    int i;
    int j;
    // i is the page's top padding and j its side padding. Portrait uses 15dp top with 80dp sides,
    // and landscape uses 20dp for both.
    if (this.screenPortrait)
    {
      i = DisplayUtil.dipToPx(this.activity, 15.0F);
      j = DisplayUtil.dipToPx(this.activity, 80.0F);
    }
    else
    {
      i = DisplayUtil.dipToPx(this.activity, 20.0F);
      j = i;
    }
    this.accountNameView = new AccountNameView(this.activity);
    LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-1, DisplayUtil.dipToPx(this.activity, 40.0F));
    this.accountNameView.setLayoutParams(localLayoutParams2);
    // The header's left inset is the same j as the page below it, so the two line up.
    this.accountNameView.setPadding(j, 0, 0, 0);
    this.container.addView(this.accountNameView);
    // Built here but not attached; showContentLayout adds it to the container once a load
    // succeeds.
    this.pageLayout = new LinearLayout(this.activity);
    this.pageLayout.setPadding(j, i, j, 0);
    LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(-1, -1);
    this.pageLayout.setLayoutParams(localLayoutParams3);
    this.pageLayout.setOrientation(1);
  }

  private void initLoadingView()
  {
    this.loadFailed = false;
    this.loadingLayout = new LinearLayout(this.activity);
    LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-1, -1);
    this.loadingLayout.setLayoutParams(localLayoutParams1);
    this.loadingLayout.setGravity(17);
    LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-1, DisplayUtil.dipToPx(this.mContext, 35.0F));
    localLayoutParams2.gravity = 17;
    this.loadingText = new TextView(this.mContext);
    this.loadingText.setLayoutParams(localLayoutParams2);
    this.loadingText.setGravity(17);
    this.loadingText.setText(StringRes.getString(StringRes.StringKeys.loading_tip));
    this.loadingText.setTextSize(1, DisplayUtil.scaleTextSize(this.mContext, 14.0F));
    this.loadingText.setTextColor(-11842745);
    this.loadingText.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramView)
      {
        // Retries only after a failure, and the retry clears the flag, so taps during a running
        // load never start a second status task.
        if (BindALiPayContentView.this.loadFailed)
        {
          BindALiPayContentView.this.loadFailed = false;
          BindALiPayContentView.this.loadingText.setText(StringRes.getString(StringRes.StringKeys.loading_tip));
          BindALiPayContentView.this.loadAccountInfo();
        }
      }
    });
    this.loadingLayout.addView(this.loadingText);
    this.container.addView(this.loadingLayout);
  }

  private void loadAccountInfo()
  {
    // The status request gets the access token as its only argument, and its callback decides
    // between the page and the failure text.
    new ContractStatusTask(this.activity, new AsyncCallbackTask.ResultCallback<ContractStatusTask.ContractStatusResult>()
    {
      public void onResult(int paramInt, String paramString, ContractStatusTask.ContractStatusResult paramContractStatusResult)
      {
        // Cleared before any check, so a failed load leaves no account from an earlier state.
        BindALiPayContentView.this.maskedAccount = "";
        if (paramContractStatusResult == null)
        {
          BindALiPayContentView.this.showLoadFailed();
          return;
        }
        // Only code 0 counts as success. Any other code falls through to the failure text, the
        // same as a null result.
        if (paramContractStatusResult.getCode() == 0)
        {
          BindALiPayContentView.this.showContentLayout();
          BindALiPayContentView.this.maskedAccount = paramContractStatusResult.getAccount();
          if (!TextUtils.isEmpty(BindALiPayContentView.this.maskedAccount))
          {
            // hide the first characters of the account
            StringBuffer localStringBuffer = new StringBuffer(BindALiPayContentView.this.maskedAccount);
            // StringBuffer.replace clamps the end to the length. For example, "abcdefgh" becomes
            // "*****efgh", and a 3-character "abc" becomes just "*****".
            localStringBuffer.replace(0, 4, "*****");
            BindALiPayContentView.this.maskedAccount = localStringBuffer.toString();
          }
          // Drawn after masking, so the page never shows the raw account.
          BindALiPayContentView.this.showAccountPage();
          return;
        }
        BindALiPayContentView.this.showLoadFailed();
      }
    }).execute(new String[] { SdkConfig.getAccessToken() });
  }

  /**
   * Package-private so the unbind button's UnbindClickListener can open it. Because
   * setDismissible is false, the dialog closes only through its two buttons.
   */
  final void showUnbindDialog()
  {
    PayDialog localPayDialog = new PayDialog(this.activity);
    // The dialog's mode value follows the orientation extra read in the constructor.
    localPayDialog.setScreenMode(this.screenPortrait ? 65282 : 65281);
    String str = "您确定要解约您的支付宝账号吗?";
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(DisplayUtil.dipToPx(this.activity, 310.0F), -2);
    localPayDialog.setContent(localPayDialog.createMessageView(str, 17), localLayoutParams);
    localPayDialog.setBackgroundStyle(-1073741722);
    localPayDialog.setCancelable(false);
    View.OnClickListener local3 = new View.OnClickListener()
    {
      public void onClick(View paramView)
      {
        EventTracker.onEvent(BindALiPayContentView.this.mContext, "360sdk_pay_alipay_daikou_unbind_cancel_click");
      }
    };
    localPayDialog.setRightButton("取消", local3, new int[0]);
    View.OnClickListener local4 = new View.OnClickListener()
    {
      public void onClick(View paramView)
      {
        // An unbind task from an earlier confirm is cancelled, so at most one request is in
        // flight.
        if (BindALiPayContentView.this.unbindTask != null)
          BindALiPayContentView.this.unbindTask.cancel(true);
        // With no network, the loading dialog is dismissed and a toast is shown, and no task is
        // started.
        if (!AppUtils.isNetworkAvailable(BindALiPayContentView.this.activity))
        {
          LoadingDialogManager.INSTANCE.dismiss();
          ToastUtil.show(BindALiPayContentView.this.activity, "网络请求异常，请稍候再试～");
          return;
        }
        EventTracker.onEvent(BindALiPayContentView.this.mContext, "360sdk_pay_alipay_daikou_unbind_confirm_click");
        LoadingDialogManager.INSTANCE.show(BindALiPayContentView.this.activity, "正在解约您的支付宝...");
        BindALiPayContentView.this.unbindTask = new UnbindAliPayTask(BindALiPayContentView.this.activity, new AsyncCallbackTask.ResultCallback<UnbindAliPayTask.UnbindResult>()
        {
          /** Unbound: the page shows no account; otherwise the service's message. */
          public void onResult(int paramInt, String paramString, UnbindAliPayTask.UnbindResult paramUnbindResult)
          {
            LoadingDialogManager.INSTANCE.dismiss();
            // A null result means the unbind failed. The toast shows the message passed with the
            // result, and the page is left unchanged.
            if (paramUnbindResult == null)
            {
              ToastUtil.show(BindALiPayContentView.this.activity, paramString);
              return;
            }
            ToastUtil.show(BindALiPayContentView.this.activity, "解约成功");
            // Clearing the account and redrawing makes showAccountPage take its empty branch,
            // which shows the notice and removes the unbind button.
            BindALiPayContentView.this.maskedAccount = "";
            BindALiPayContentView.this.showAccountPage();
          }
        });
        // The task is given maskedAccount, the masked string built in loadAccountInfo.
        BindALiPayContentView.this.unbindTask.execute(new String[] { BindALiPayContentView.this.maskedAccount });
      }
    };
    localPayDialog.setLeftButton("确定", local4, new int[0]);
    localPayDialog.show();
  }
}
