/*
 * Shows the account-setting screen inside a host activity. run keeps the activity and intent, then
 * calls the host's setActivityControl by reflection with an AccountControl, so the host's
 * lifecycle calls reach this launcher. onCreateControl builds the AccountSettingMainContentView
 * that back presses and resumes later go to, so those calls depend on onCreateControl having run.
 * A new intent carrying action code 4010201 or 4009911 closes the open dialogs and restarts the
 * activity with that intent.
 */
package com.qihoo.gamecenter.sdk.pay.modules;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.PluginEntry.ActivityCallback;
import com.qihoo.gamecenter.sdk.pay.accountsetting.view.AccountSettingMainContentView;
import com.qihoo.gamecenter.sdk.support.component.LoadingDialogManager;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AccountSettingLauncher
  implements ActivityCallback
{
  private Activity activity;
  private AccountSettingMainContentView contentView;
  private Intent intent;

  public void run(ActivityHost activityHost, Intent intent)
  {
    this.activity = ((Activity)activityHost);
    this.intent = intent;
    try
    {
      // getDeclaredMethod only finds a method declared on the host's own runtime class, not an
      // inherited one. If it is missing, or the call fails, the error is only logged and no
      // AccountControl is installed.
      Method method = this.activity.getClass().getDeclaredMethod("setActivityControl", new Class[] { ActivityHost.class });
      Object[] args = new Object[1];
      args[0] = new AccountControl(activityHost);
      method.invoke(this.activity, args);
      return;
    }
    catch (SecurityException e)
    {
      Logger.error("Account", e.toString());
      return;
    }
    catch (NoSuchMethodException e)
    {
      Logger.error("Account", e.toString());
      return;
    }
    catch (IllegalArgumentException e)
    {
      Logger.error("Account", e.toString());
      return;
    }
    catch (IllegalAccessException e)
    {
      Logger.error("Account", e.toString());
      return;
    }
    catch (InvocationTargetException e)
    {
      Logger.error("Account", e.toString());
    }
  }

  private class AccountControl extends BaseActivityControl
  {
    public AccountControl(ActivityHost activityHost)
    {
      super(activityHost);
    }

    public void onActivityResultControl(int requestCode, int resultCode, Intent data)
    {
      super.onActivityResultControl(requestCode, resultCode, data);
      Logger.debug("Account", "onActivityResult");
    }

    public void onBackPressedControl()
    {
      // The content view gets the back press first. Default handling runs only when the view
      // reports that it did not consume it.
      if (!AccountSettingLauncher.this.contentView.handleBackPressed())
        super.onBackPressedControl();
    }

    public void onCreateControl(Bundle savedInstanceState)
    {
      super.onCreateControl(savedInstanceState);
      // putExtras replaces intent extras that have the same key, so values restored from saved
      // state take precedence when the view is rebuilt.
      if (savedInstanceState != null)
        AccountSettingLauncher.this.intent.putExtras(savedInstanceState);
      AccountSettingLauncher.this.contentView = new AccountSettingMainContentView(AccountSettingLauncher.this.activity, AccountSettingLauncher.this.intent);
      AccountSettingLauncher.this.activity.setContentView(AccountSettingLauncher.this.contentView);
    }

    public void onDestroyControl()
    {
      super.onDestroyControl();
    }

    public void onNewIntentControl(Intent intent)
    {
      super.onNewIntentControl(intent);
      if (intent != null)
      {
        int actionCode = intent.getIntExtra("action_code", -1);
        // The -1 default means an intent without an action code is ignored.
        if ((actionCode == 4010201) || (actionCode == 4009911))
        {
          LoadingDialogManager.INSTANCE.dismiss();
          PayDialog currentDialog = PayDialog.getCurrent();
          if (currentDialog != null)
            currentDialog.dismiss();
          // The activity is finished and then started again with the incoming intent, so the new
          // instance receives the action code.
          AccountSettingLauncher.this.activity.finish();
          AccountSettingLauncher.this.activity.startActivity(intent);
        }
      }
    }

    public void onPauseControl()
    {
      super.onPauseControl();
    }

    public void onResumeControl()
    {
      // The view is refreshed on every resume, before the base control's own resume handling.
      AccountSettingLauncher.this.contentView.refresh();
      super.onResumeControl();
    }
  }
}
