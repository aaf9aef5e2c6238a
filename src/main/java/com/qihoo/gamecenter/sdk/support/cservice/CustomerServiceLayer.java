/*
 * Builds the customer-service screen inside a host activity: a title bar over two tabs, with the
 * feedback form first and the support chat second. run casts the host to Activity and
 * CallbackActivity, then gives it a control whose onCreateControl builds the views. When the form
 * is submitted it calls sendFeedback, which posts on a worker thread and shows the outcome in a
 * toast on the UI thread. A picture picked for the form comes back through
 * onActivityResultControl, which needs the feedback field that onCreateControl sets. The chat gets
 * its first session only when its tab is first shown.
 */
package com.qihoo.gamecenter.sdk.support.cservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.CallbackActivity;
import com.qihoo.gamecenter.sdk.common.PluginEntry;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.login.plugin.http.HttpClient;
import com.qihoo.gamecenter.sdk.login.plugin.protocol.LoginUrlBuilder;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginSession;
import com.qihoo.gamecenter.sdk.support.component.CustomTabView;
import com.qihoo.gamecenter.sdk.support.component.CustomTitleBar;
import com.qihoo.gamecenter.sdk.support.component.TabPage;
import com.qihoo.gamecenter.sdk.support.utils.Logger;
import com.qihoo.gamecenter.sdk.support.utils.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Customer service: the feedback form and the chat with support, as two tabs under a title bar.
 */
public class CustomerServiceLayer implements PluginEntry.ActivityCallback {
    private Activity activity;

    @Override
    public void run(ActivityHost host, final Intent intent) {
        activity = (Activity) host;
        // Requested here, before onCreateControl calls setContentView, because Android needs
        // window features set before content is added.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ScreenUtils.applyOrientation(intent.getBooleanExtra("screen_orientation", true), activity);
        ((CallbackActivity) activity).setActivityControl(new BaseActivityControl(host) {
            @Override
            public void onCreateControl(Bundle savedInstanceState) {
                LinearLayout root = CustomTitleBar.createPage(activity, "客服中心");
                CustomTabView tabs = new CustomTabView(activity);
                // Width -1 (match parent) and height 0 with weight 1 let the tabs take all the
                // height left under the title bar.
                root.addView(tabs, new LinearLayout.LayoutParams(-1, 0, 1));
                FeedBackLayout feedback = new FeedBackLayout(activity);
                feedback.setOnFeedbackClickListener(new FeedBackLayout.OnFeedbackClickListener() {
                    @Override
                    public void onFeedback(String memo, String content, String picPath) {
                        sendFeedback(memo, content, picPath);
                    }
                });
                feedback.onCreate();
                final MessageFlow chat = new MessageFlow(activity, intent);
                // Messages with what 4099 carry a ChatItem that becomes the chat's session; the
                // handler runs on the main looper, so the view is changed on the UI thread.
                chat.setHandler(new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 4099)
                            chat.setSession((ChatItem) msg.obj);
                    }
                });
                CustomTabView.TabItem feedbackTab = tabs.new TabItem();
                feedbackTab.title = "意见反馈";
                feedbackTab.page = feedback;
                feedbackTab.colors = new int[] {0, 0};
                CustomTabView.TabItem chatTab = tabs.new TabItem();
                chatTab.title = "在线客服";
                chatTab.colors = new int[] {0, 0};
                // The chat page wraps the MessageFlow; opened makes sure the default session
                // ChatItem(0) is set only on the first show, so later tab switches keep the
                // current session.
                chatTab.page = new TabPage() {
                    private boolean opened;

                    @Override
                    public View getView() {
                        return chat;
                    }

                    @Override
                    public void onShow() {
                        if (!opened)
                            chat.setSession(new ChatItem(0));
                        opened = true;
                    }

                    @Override
                    public void onHide() {
                    }
                };
                tabs.setTabs(new CustomTabView.TabItem[] {feedbackTab, chatTab}, 0);
                activity.setContentView(root);
                // Kept for onActivityResultControl, which attaches picked pictures to this form.
                this.feedback = feedback;
            }

            private FeedBackLayout feedback;

            /** A picked picture is copied into the cache, and the form attaches that file. */
            @Override
            public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
                if (requestCode != FeedBackLayout.PICK_PICTURE || resultCode != Activity.RESULT_OK || data == null)
                    return;
                // One fixed cache file, so each new pick overwrites the last copy.
                File file = new File(activity.getCacheDir(), "feedback_picture");
                try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                        OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // Copies 8 KB at a time until read reports the end (-1). The form gets the
                    // path only after the whole copy has succeeded; any failure shows a toast
                    // instead.
                    for (int n; (n = in.read(buffer)) > 0;)
                        out.write(buffer, 0, n);
                    feedback.setImagePath(file.getPath());
                } catch (Exception e) {
                    ToastUtil.show(activity, "图片读取失败");
                }
            }
        });
    }

    /** Sends the feedback and its picture to the service off the main thread, then says how it went. */
    private void sendFeedback(final String memo, final String content, final String picPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The picture itself goes with the feedback, in Base64.
                String picture = null;
                // With no path, or when the file can't be read, picture stays null and the
                // feedback is still sent.
                try {
                    if (picPath != null)
                        picture = Base64.encodeToString(Files.readAllBytes(new File(picPath).toPath()), Base64.NO_WRAP);
                } catch (IOException e) {
                    Logger.error("CustomerService", "feedback picture", e);
                }
                String answer = HttpClient.post(activity, LoginUrlBuilder.url("feedback", null, "token",
                        LoginSession.getToken(), "contact", memo, "content", content, "pic", picture), null);
                // Success is judged by the raw answer containing "errno":0; a null answer counts
                // as failure.
                final boolean ok = answer != null && answer.contains("\"errno\":0");
                // The toast has to be shown on the UI thread, not on this worker.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(activity, ok ? "感谢您的反馈！" : "提交失败，请稍后再试");
                    }
                });
            }
        }).start();
    }
}
