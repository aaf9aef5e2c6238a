/*
 * Tests an SDK web page: a ContainerActivity with function code 2049 and a "page_url", and its
 * JavaScript bridge registered as "SDK". Setup logs in directly, taking a token from the fake
 * service's login answer and starting LoginSession with it, then digs out the WebView and bridge.
 * The tests call bridge methods the way page script would: copy to the clipboard, open settings,
 * bind a phone with an SMS code, and download an APK. An APK is installed only when its MD5
 * matches, only from an SDK page, and only on its own download's completion.
 */
package com.qihoo.gamecenter.sdk.support.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.elvario.testing.Screen;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.util.PasswordEncryptor;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginSession;
import com.qihoo.gamecenter.sdk.support.utils.SDKJsHandler;
import com.qihoo.gamecenter.service.GameCenterService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private GameCenterService service;
    private ContainerActivity page;
    private WebView webView;
    private SDKJsHandler bridge;

    @Before
    public void openAnSdkPage() throws Exception {
        GameCenterService.use(service = new GameCenterService());
        // The password is sent encoded by PasswordEncryptor.encode, and the response's "data"
        // object carries the access token and user id.
        JSONObject login = new JSONObject(service.answerAccount("https://openapi.sdk.example/user/login?account=tester&pwd="
                + PasswordEncryptor.encode("abc12345"))).getJSONObject("data");
        LoginSession.start(login.getString("access_token"), login.getString("user_id"), "tester");
        Intent intent = new Intent().putExtra("function_code", 2049).putExtra("page_url", "https://openapi.sdk.example/page/more");
        page = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        // The WebView is the first child of the screen's root layout.
        webView = (WebView) ((android.view.ViewGroup) ((android.view.ViewGroup) page.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0);
        bridge = (SDKJsHandler) shadowOf(webView).getJavascriptInterface("SDK");
    }

    @Test
    public void thePageLoadsAndItsBridgeReachesTheSdk() throws Exception {
        assertEquals("https://openapi.sdk.example/page/more", shadowOf(webView).getLastLoadedUrl());
        // The call runs off the main thread, as calls into a JavaScript interface do. Joining and
        // then idling lets the work it posts to the main thread run.
        Thread pageThread = new Thread(() -> bridge.copyTextToClipBoard("GIFT-42"));
        pageThread.start();
        pageThread.join();
        Screen.idle();
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        assertEquals("GIFT-42", clipboard.getText().toString());
        // startSetting must open the screen with code 2070.
        bridge.startSetting();
        Screen.idle();
        assertEquals(2070, shadowOf(page).getNextStartedActivity().getIntExtra("function_code", -1));
    }

    @Test
    public void bindingAPhoneTakesTheSmsCodeAndRefreshesThePage() {
        bridge.bindMobilePhone();
        Screen.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's form is the parent of its first EditText. Its child 0 is the phone field,
        // child 1 the code field and child 2 the send-code button.
        android.view.ViewGroup form = (android.view.ViewGroup) findInput(dialog.getWindow().getDecorView()).getParent();
        ((android.widget.EditText) form.getChildAt(0)).setText("13600001111");
        form.getChildAt(2).performClick();
        Screen.idle();
        // After sending the code, the toast ends with the phone number.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("13600001111"));
        ((android.widget.EditText) form.getChildAt(1)).setText(service.lastBindCode("tester", "13600001111"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screen.idle();
        assertEquals("13600001111", service.account("tester").phone);
        // A successful binding stores the phone on the service and reloads the page exactly once.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    /**
     * Depth-first search that returns the first EditText in pre-order, or null if the tree has
     * none.
     */
    private static android.view.View findInput(android.view.View view) {
        if (view instanceof android.widget.EditText)
            return view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = findInput(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void aDownloadedApkWithTheRightMd5IsInstalled() throws Exception {
        String url = "https://dl.example/game.apk";
        // The file is named after the MD5 of the URL and holds "apk"; the MD5 of those bytes is
        // passed as the expected checksum.
        File apk = new File(Environment.getExternalStorageDirectory(), "360gamecentersdk/download/"
                + PasswordEncryptor.md5(url) + ".apk");
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("apk".getBytes());
        }
        Application app = RuntimeEnvironment.getApplication();
        // With a page outside the SDK host loaded, downloadApk starts no install, even after
        // idling and a short sleep.
        webView.loadUrl("https://pages.example/ad");
        bridge.downloadApk(url, PasswordEncryptor.md5("apk".getBytes()));
        Screen.idle();
        Thread.sleep(300);
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
        // The same call from the SDK page installs the existing file.
        webView.loadUrl("https://openapi.sdk.example/page/more");
        bridge.downloadApk(url, PasswordEncryptor.md5("apk".getBytes()));
        Screen.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
    }

    @Test
    public void aDownloadIsCheckedOnItsOwnCompletionAndInstalledOnlyWithTheRightMd5() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A foreign completion with id 999 arrives first. The wrong checksum then fails with a
        // toast and starts nothing.
        download("https://dl.example/other.apk", "0123456789abcdef0123456789abcdef", 999L);
        Screen.waitFor(() -> "安装包校验失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
        download("https://dl.example/game2.apk", PasswordEncryptor.md5("apk".getBytes()));
        Screen.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
    }

    /** Asks the bridge to download the APK, lets others' downloads end first, then completes it with "apk". */
    private void download(String url, String md5, long... others) throws Exception {
        bridge.downloadApk(url, md5);
        Screen.waitFor(() -> "已开始下载...".equals(ShadowToast.getTextOfLatestToast()));
        Application app = RuntimeEnvironment.getApplication();
        // The receiver count must stay the same after foreign completions, so the download's
        // receiver is still waiting for its own id.
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        for (long other : others)
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, other));
        Screen.idle();
        assertEquals(receivers, shadowOf(app).getRegisteredReceivers().size());
        android.database.Cursor queued = app.getSystemService(DownloadManager.class).query(new DownloadManager.Query());
        // Moves the cursor to the last row, which is the newest request, the one just made.
        for (queued.moveToFirst(); queued.getPosition() < queued.getCount() - 1; queued.moveToNext());
        // Writes "apk" where the request's COLUMN_LOCAL_URI points, so the MD5 check reads those
        // bytes.
        try (FileOutputStream out = new FileOutputStream(android.net.Uri.parse(
                queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath())) {
            out.write("apk".getBytes());
        }
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID,
                queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID))));
        // Clearing toasts keeps a later wait from matching this call's messages.
        ShadowToast.reset();
    }
}
