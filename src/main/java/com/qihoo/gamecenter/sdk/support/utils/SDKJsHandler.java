/*
 * Bridge between a WebView page and the SDK: @JavascriptInterface methods are called from the
 * page's script, mostly off the UI thread, so most of them post their work onto mWebView before
 * touching views or starting activities. mWebView and mJSProxy are set once in the constructor and
 * shared by every call. Navigation goes to JsProxy, pay requests go through doSdkPay to an SDK
 * activity, and store or companion-app requests try an installed app first and fall back to
 * opening a URL. APK downloads are accepted only from pages on SDK_PAGE_HOST and are handed to
 * ApkInstallTask, which calls back into checkApkDownloadFile and installApk.
 */
package com.qihoo.gamecenter.sdk.support.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.CallbackRegistry;
import com.qihoo.gamecenter.sdk.common.account.MobileBindHelper;
import com.qihoo.gamecenter.sdk.common.config.SdkConfig;
import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.common.util.IoUtils;
import com.qihoo.gamecenter.sdk.common.util.LogUtil;
import com.qihoo.gamecenter.sdk.common.util.PasswordEncryptor;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.login.plugin.qiku.QikuLoginManager;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginSession;
import com.qihoo.gamecenter.sdk.support.goldstore.util.GoldStoreUtils;
import com.qihoo.stat.QHStatDo;
import com.zentero.qcoinpay.QcoinUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

import org.json.JSONObject;

public class SDKJsHandler {
	private static final String TAG = "SDKJsHandler";
	/** The host of the SDK's own pages, the only ones that may download and install a package. */
	private static final String SDK_PAGE_HOST = "openapi.sdk.example";
	
	private WebView mWebView = null;
	/**
	 * Null-checked before each posted call, so a handler built without a proxy ignores those
	 * requests.
	 */
	private JsProxy mJSProxy = null;
	
	public interface JsProxy {
		void refresh();
		void startWuKong2(String roomId);
		void startSetting2();
		void startCardsPackge2();
		void close2();
	}
	
	public SDKJsHandler(WebView webView, JsProxy jSProxy) {
		this.mWebView = webView;
		this.mJSProxy = jSProxy;
	}
	
	/**
	 * Forwards a pay result to whichever callback is registered under key 10000; if none is
	 * registered, the result is dropped.
	 */
	protected IDispatcherCallback mPayCallback = new IDispatcherCallback() {

		@Override
		public void onFinished(String data) {
			IDispatcherCallback cb = CallbackRegistry.getCallback(10000L);
			if(cb != null) {
				cb.onFinished(data);
			}
		}
		
	};

	@JavascriptInterface
	public void startSetting() {
		if (mWebView != null) {
			// Posting runs the proxy call on the WebView's UI thread rather than the script bridge
			// thread.
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					if (mJSProxy != null) {
						mJSProxy.startSetting2();
					}
				}
			});
		}
	}

	@JavascriptInterface
	public void startCardsPackge() {
		if (mWebView != null) {
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					if (mJSProxy != null) {
						mJSProxy.startCardsPackge2();
					}
				}
			});
		}
	}

	@JavascriptInterface
	public void startWuKong() {

		Logger.debug(TAG, "startWuKong");
		if (mWebView != null) {

			mWebView.post(new Runnable() {

				@Override
				public void run() {
					if (mJSProxy != null) {
						Logger.debug(TAG, "mJSProxy.startWuKong");
						// A null room id; startWuKongRoom passes the page's id through the same
						// proxy method instead.
						mJSProxy.startWuKong2(null);
					}
				}
			});
		}
	}
	
	@JavascriptInterface
	public void startWuKongRoom(final String roomId) {
		
		Logger.debug(TAG, "startWuKongRoom: roomId=" + roomId);
		if (mWebView != null) {

			mWebView.post(new Runnable() {

				@Override
				public void run() {
					if (mJSProxy != null) {
						Logger.debug(TAG, "mJSProxy.startWuKong: roomId=" + roomId);
						mJSProxy.startWuKong2(roomId);
					}
				}
			});
		}
	}

	@JavascriptInterface
	public void bindMobilePhone() {
		if (mWebView != null) {
			mWebView.post(new Runnable() {
				@Override
				public void run() {

					try {
						final Context context = mWebView.getContext();
						if (context != null && context instanceof Activity) {
							Activity activity = (Activity) context;
							if (!AppUtils.isNetworkAvailable(context)) {
								ToastUtil.showWithGravity(context,
										"网络环境不通，请检查后重试",
										Gravity.BOTTOM);
							} else {
								final String action = context.getPackageName()
										+ "mg_is_caller";
								IntentFilter filter = new IntentFilter(action);
								// Registered before the bind call starts so a result broadcast
								// sent during it is still caught; the receiver removes itself on
								// its first broadcast.
								context.registerReceiver(bindPhoneBroadcastReceiver, filter); 
								String[] phoneinfo = MobileBindHelper.getPhoneInfo();
								if(phoneinfo != null && phoneinfo.length >= 2) {
									String phone = null;
									// Each entry has its first two characters dropped; an entry of
									// two characters or fewer is passed as null.
									if(!TextUtils.isEmpty(phoneinfo[0]) && phoneinfo[0].length() > 2) {
										phone = phoneinfo[0].substring(2);
									}
									String username = null;
									if(!TextUtils.isEmpty(phoneinfo[1]) && phoneinfo[1].length() > 2) {
										username = phoneinfo[1].substring(2);
									}
									QcoinUtil.bindPhoneNunmber(activity, LoginSession.getToken(),
											phone, username, "mg_is_caller",
											"绑定手机号可以找到更多好友，还能用于找回密码哦~",
											"绑定手机号需要短信确认，验证码已下发至", null);
									
								}
							}
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
					
				}
			});
		}
	}

	protected BroadcastReceiver bindPhoneBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (context != null) {
					// Unregistered first, so it stays one-shot even if reading the extras below
					// throws.
					context.unregisterReceiver(this);
				}
				Logger.debug(TAG,
						"receive broadcast from bind mobilephone");
				Bundle bundle = intent.getExtras();
				bundle.getString("pc_error_code");
				bundle.getString("uc_error_code");
				bundle.getString("error_msg");
				int bindState = bundle.getInt("bind_state");
				// 1700: the phone number was bound successfully
				if (bindState == 1700) {
					if(mJSProxy != null) {
						Logger.debug(TAG, "BIND_MOBILE_SUCCESS refresh");
						mJSProxy.refresh();
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Records the pay-open event at once, then on the UI thread reads the current orientation and
	 * starts the pay with type 2.
	 */
	public void otherMarketOrder(final String info) {
		Logger.debug(TAG, "otherMarketOrder>info=" + info);
		EventTracker.onEvent(mWebView.getContext(),
				"360sdk_pay_open",
				EventTracker.buildParam("PaySource", "mozan商城"));
		mWebView.post(new Runnable() {
			@Override
			public void run() {
				QHStatDo.event("360sdk_wallet_coupon_market_pay_click", null);
				EventTracker.onEvent(
						mWebView.getContext(),
						"360sdk_wallet_coupon_market_pay_click");
				final boolean isLandscape = mWebView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
				SDKJsHandler.this.doSdkPay(isLandscape, true, info,
						"魔赞商城", "2");
			}
		});
	}

	/**
	 * Opens the SDK's pay (1025) for an order the page made: the order's fields (a JSON object) as
	 * the pay's extras, with the logged-in user. The result goes to mPayCallback.
	 */
	protected void doSdkPay(boolean isLandscape, boolean fromJs,
			String info, String msg, String payType) {
		Intent intent = new Intent();
		try {
			JSONObject order = new JSONObject(info);
			// Every key is copied as a string via optString, so a nested object or number arrives
			// as its text form.
			for (java.util.Iterator<String> keys = order.keys(); keys.hasNext();) {
				String key = keys.next();
				intent.putExtra(key, order.optString(key));
			}
		} catch (Exception e) {
			// A malformed order is only logged and no pay activity starts.
			Logger.error(TAG, "bad order: ", info);
			return;
		}
		// These extras are put after the order's own keys, so they overwrite any same-named key
		// the page sent.
		intent.putExtra("function_code", 1025);
		intent.putExtra("screen_orientation", isLandscape);
		intent.putExtra("is_in_sdk_call", fromJs);
		intent.putExtra("product_name", msg);
		intent.putExtra("pay_type_definition", payType);
		intent.putExtra("access_token", LoginSession.getToken());
		intent.putExtra("qihoo_user_id", LoginSession.getUserId());
		AppUtils.startSdkActivity(mWebView.getContext(), intent, mPayCallback);
	}

	/** 添加订单，购买代金券时调用 */
	public void addCouponMallOrder(final String info) {
		EventTracker.onEvent(mWebView.getContext(),
				"360sdk_pay_open",
				EventTracker.buildParam("PaySource", "代金券商城"));
		Logger.debug(TAG, "addCouponMallOrder obj = " + info);
		mWebView.post(new Runnable() {
			@Override
			public void run() {
				QHStatDo.event("360sdk_wallet_coupon_market_pay_click", null);
				EventTracker.onEvent(
						mWebView.getContext(),
						"360sdk_wallet_coupon_market_pay_click");
				final boolean isLandscape = mWebView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
				SDKJsHandler.this.doSdkPay(isLandscape, true, info,
						"购买代金券", "1");
			}
		});
	}

	public void close() {
		// Needs both mWebView and mJSProxy; neither is null-checked here.
		Logger.debug(TAG, "close url = " + mWebView.getUrl());
		mJSProxy.close2();
	}

	/**
	 * A null or empty id opens the general entry; any other id opens that room.
	 */
	public void openWukong(String channelId) {
		if (TextUtils.isEmpty(channelId)) {
			ScreenUtils.openWukong();
		} else {
			ScreenUtils.openWukongRoom(channelId);
		}
	}

	/**
	 * One leading slash is stripped and the path is put after the relation host, with the test
	 * subdomain when debugging. For "/a?x=1" the result is that host's "a?x=1" followed by
	 * "&source=ssdk", the app key and the access token. Parameters are appended with "&", so the
	 * page's path is expected to carry its own query already.
	 */
	public void openPage(String url) {
		if (url != null) {
			Logger.debug(TAG, " url = " + url);
			if (url.startsWith("/"))
				url = url.substring(1);

			url = "http://relation" + (LogUtil.isDebug ? ".test" : "")
					+ ".gamebox.360.cn/" + url + "&source=ssdk" + "&appkey="
					+ DisplayUtil.getAppKey(mWebView.getContext()) + "&access="
					+ SdkConfig.getAccessToken();

			Logger.debug(TAG, "openPage url = " + url);

			mWebView.loadUrl(url);
		}

	}

	@JavascriptInterface
	public void shareInSDK(final String url, final String title,
			final String summary, final String imgurl, final String sid) {
		Logger.debug(TAG, "shareInSDK entry! url: ", url, " title: ", title,
				" desc: ", summary, " shareid: ", imgurl, " extra: ", sid);
		if(mWebView == null) {
			return;
		}
		mWebView.post(new Runnable() {
		
			@Override
			public void run() {
				// imgurl goes into the share call; sid is only logged and the share result is only
				// logged.
				ScreenUtils.share(mWebView.getContext(), url, title, summary, null, null, "7", imgurl, new IDispatcherCallback() {

					@Override
					public void onFinished(String shareJsonObjecStr) {
						Logger.debug(TAG,
								"share res: ", shareJsonObjecStr);
					}
				});
			}
		});
	}

	/**
	 * With a package name, the gold store is opened for it when installed; without one, the app
	 * store package is launched if its version qualifies. When neither opens, including when
	 * either step throws, the redirect download URL built from sid is opened if GoldStoreUtils can
	 * open it.
	 */
	private void doOpenQhAppStore(String pname, boolean autoDown, long sid) {
		boolean opened = false;
		HashMap<String, String> kv = new HashMap<String, String>();
		kv.put("from", "zhushou");
		kv.put("packagename", pname);
		EventTracker.onEvent(mWebView.getContext(),
				"360sdk_webviewjs_down", kv);
		try {
			if (!TextUtils.isEmpty(pname)) {
				if (GoldStoreUtils.isInstalled(mWebView.getContext())) {
					GoldStoreUtils.openStore(mWebView.getContext(), pname, autoDown, 107);
					opened = true;
				}
			} else {
				String apkPname = getAvaliableAppStorePkgNameForGameCate(mWebView.getContext());
				if (!TextUtils.isEmpty(apkPname)) {
					AppStoreLauncher.launch(mWebView.getContext(), apkPname, 21);
					opened = true;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			Logger.error(TAG, "open appstore error", e.getLocalizedMessage());
		}
		if (!opened) {
			String dlUrl = "http://api.np.mobilem.360.cn/redirect/down/?from=gamesdk&sid="
					+ sid;
			if (GoldStoreUtils.canOpen(mWebView.getContext(), dlUrl)) {
				GoldStoreUtils.open(mWebView.getContext(), dlUrl);
			}
		}
	}

	@JavascriptInterface
	public void openQhAppStoreInSDK(final String pname, final boolean autoDown,
			final int sid) {
		Logger.debug(TAG, "openQhAppStoreInSDK Entry! pname: ", pname, " autoDown: ",
				autoDown, " sid: ", sid);
		if (mWebView != null) {
			mWebView.post(new Runnable() {

				@Override
				public void run() {
					doOpenQhAppStore(pname, autoDown, sid);
				}
			});
		}
	}

	@JavascriptInterface
	public void openQhAppStoreInSDK(final String pname, final boolean autoDown,
			final long sid) {

		HashMap<String, String> kv = new HashMap<String, String>();
		kv.put("pname", pname);
		kv.put("sid", String.valueOf(sid));
		EventTracker.onEvent(mWebView.getContext(),
				"360sdk_webview_apk_download", kv);

		Logger.debug(TAG, "openQhAppStoreInSDK Entry! pname: ", pname, " autoDown: ",
				autoDown, " sid: ", sid);
		if (mWebView != null) {
			mWebView.post(new Runnable() {

				@Override
				public void run() {
					doOpenQhAppStore(pname, autoDown, sid);
				}
			});
		}
	}

	private String getAvaliableAppStorePkgNameForGameCate(Context context) {
		String apkPname = null;
		// apkPname is still null here, so this branch runs every time.
		if (TextUtils.isEmpty(apkPname)) {
			final String pkg = "com.qihoo.appstore";
			int verCode = ScreenUtils.getVersionCode(context, pkg);
			// A version code of 109018000 falls between the two bounds and yields null; 109019801
			// or higher qualifies unless the device is special, and 109017501 or lower always
			// qualifies.
			if (verCode <= 109017501
					|| (verCode >= 109019801 && !ScreenUtils.isSpecialDevice())) {
				apkPname = pkg;
			}
		}
		Logger.debug(TAG, "getAvaliableAppStorePkgNameForDownload: ",
				apkPname);
		return apkPname;
	}

	@JavascriptInterface
	@SuppressLint("NewApi")
	public void copyTextToClipBoard(String text) {
		try {
			if(mWebView == null || TextUtils.isEmpty(text)) {
				return ;
			}
			Context ctx = mWebView.getContext();
			if(ctx == null) {
				return;
			}
			// From Honeycomb on, the content clipboard service is used; older releases only have
			// the text one.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

				ClipboardManager cmb = (ClipboardManager) ctx
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(text);
			} else {
				android.text.ClipboardManager cmb = (android.text.ClipboardManager) ctx
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(text);
			}
			ToastUtil.show(ctx, "已复制到剪切板");
		} catch (Throwable e) {
			Logger.error(TAG, "send to clipboard error!", e);
		}
	}
	
	/**
	 * Opens a web page inside the given package's own web view activity; any throw, such as a
	 * missing "web_url" or "title" key or no such activity, returns false so the caller can try
	 * another package.
	 */
	private boolean callGameUnionWebLink(String pkg, JSONObject info) {
		boolean callOk = false;
		try {
			Intent intent = new Intent(pkg + ".simplewebview.open");
			intent.setComponent(new ComponentName(pkg,
					pkg + ".activity.simplewebview.SimpleWebView"));
			// Needed because the WebView's context may not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("open_url",
					info.getString("web_url"));
			intent.putExtra("web_title", info.getString("title"));
			intent.putExtra("open_main", true);
			ScreenUtils.attachPackage(mWebView.getContext(), intent, pkg);
			mWebView.getContext().startActivity(intent);
			callOk = true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return callOk;
	}

	/**
	 * Opens the gift detail screen for the id in result, with false on any failure.
	 */
	private boolean callGameUnionGiftDetail(String pkg, String result) {
		boolean callOk = false;
		Logger.debug(TAG, "callGameUnionGiftDetail pn: ", pkg, " param: ", result);
		try {
			Intent intent = new Intent(pkg + ".giftdetail.open");
			intent.setComponent(new ComponentName(pkg,
					pkg + ".activity.gift.giftdetail.GiftDetailActivity"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("giftid", result);
			intent.putExtra("isopenmain", true);
			ScreenUtils.attachPackage(mWebView.getContext(), intent,
					pkg);
			mWebView.getContext().startActivity(intent);
			callOk = true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return callOk;
	}

	/**
	 * Opens the game detail screen for the soft id in result with download started, returning
	 * false on any failure.
	 */
	private boolean callGameUnionDownload(String pkg, String result) {
		boolean callOk = false;
		Logger.debug(TAG, "callGameUnionDownload, pn: ", pkg, " param: ",
				result);
		try {
			Intent intent = new Intent(pkg + ".gamedetailactivity.open");
			intent.setComponent(new ComponentName(
					pkg,
					pkg
							+ ".activity.detailtab.detailmainactivity.GameDetailMianActivity"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("soft_id", result);
			intent.putExtra("run_down", 1);
			intent.putExtra("isopenmain", true);
			ScreenUtils.attachPackage(mWebView.getContext(), intent, pkg);
			mWebView.getContext().startActivity(intent);
			callOk = true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return callOk;
	}

	/**
	 * Opens the download manager screen with the page's JSON passed as text, returning false on
	 * any failure.
	 */
	private boolean callGameUnionDLink(String pkg, String customJson) {

		boolean callOk = false;
		try {
			Intent intent = new Intent(pkg + ".download.open");
			intent.setComponent(new ComponentName(pkg,
					pkg + ".activity.downloadmanager.AppDownloadActivity"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("backtomain", 1);
			intent.putExtra("download_json", customJson);
			ScreenUtils.attachPackage(mWebView.getContext(), intent, pkg);
			mWebView.getContext().startActivity(intent);
			callOk = true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return callOk;
	}

	private String checkGetNormalGameUnionPackageName(Context context) {
		String packageName = ScreenUtils.getNormalPackageName();
		int ver = ScreenUtils.getVersionCode(context, packageName);
		// A version below 30601, or exactly one of the three listed versions, is rejected: 40001
		// returns null, 40002 returns the package.
		if (ver < 30601 || ver == 40001
		|| ver == 40101 || ver == 50001) {
			return null;
		}
		return packageName;
	}
	
	private String checkGetQikuGameUnionPackageName(Context context) {
		// Used only while logged in through the qiku manager and with that package installed.
		if (QikuLoginManager.getInstance().isLoggedIn()) {
			String packaageName = ScreenUtils.getQikuPackageName();
			if (ScreenUtils.isInstalled(context, packaageName)) {
				return packaageName;
			}
		}
		return null;
	}
	
	private String getAvaliableGameUnionPackage(Context context) {
		// The qiku package is tried first; the normal package is only checked when that yields
		// nothing.
		String packageName = checkGetQikuGameUnionPackageName(context);
		if (TextUtils.isEmpty(packageName)) {
			packageName = checkGetNormalGameUnionPackageName(context);
		}
		Logger.debug(TAG, "getAvaliableGameUnionPackage : ", packageName);
		return packageName;
	}

	@JavascriptInterface
	public void openGameUnion(final String how, final String customJson,
			final String url) {
		Logger.debug(TAG, "openGameUnion called! id: ", how,
				" param: ", customJson, " url: ", url);
		try {
				// Each known action posts a runnable that tries pn first, then retries with the
				// normal package if pn was not it and that package passes its version check, and
				// lastly opens url through GoldStoreUtils.
				final String pn = getAvaliableGameUnionPackage(mWebView.getContext());
				if (!TextUtils.isEmpty(pn)) {
					if ("down".equals(how)) {
						mWebView.post(new Runnable() {

							@Override
							public void run() {
								boolean callOk = callGameUnionDownload(pn, customJson);
								if (callOk == false
										&& !ScreenUtils.getNormalPackageName().equals(pn)) {
									String checkedPackage = checkGetNormalGameUnionPackageName(mWebView.getContext());
									if (!TextUtils.isEmpty(checkedPackage)) {
										callOk = callGameUnionDownload(checkedPackage, customJson);
									}
								}
								if (!callOk) {
									if (GoldStoreUtils.canOpen(mWebView.getContext(), url)) {
										GoldStoreUtils.open(mWebView.getContext(), url);
									}
								}
							}
						});
						return;
					} else if ("gift".equals(how)) {
						mWebView.post(new Runnable() {
	
							@Override
							public void run() {
								boolean callOk = callGameUnionGiftDetail(pn, customJson);
								if (callOk == false
										&& !ScreenUtils.getNormalPackageName().equals(pn)) {
									String checkedPackage = checkGetNormalGameUnionPackageName(mWebView.getContext());
									if (!TextUtils.isEmpty(checkedPackage)) {
										callOk = callGameUnionGiftDetail(checkedPackage, customJson);
									}
								}
								if (!callOk) {
									if (GoldStoreUtils.canOpen(mWebView.getContext(), url)) {
										GoldStoreUtils.open(mWebView.getContext(), url);
									}
								}
							}
						});
						return;
					} else if ("weblink".equals(how)) {
						// Parsed before posting, so invalid JSON throws into the catch below and
						// not even the url fallback runs.
						final JSONObject info = new JSONObject(customJson);
						mWebView.post(new Runnable() {
	
							@Override
							public void run() {
								boolean callOk = callGameUnionWebLink(pn, info);
								if (callOk == false
										&& !ScreenUtils.getNormalPackageName().equals(pn)) {
									String checkedPackage = checkGetNormalGameUnionPackageName(mWebView.getContext());
									if (!TextUtils.isEmpty(checkedPackage)) {
										callOk = callGameUnionWebLink(checkedPackage, info);
									}
								}
								if (!callOk) {
									if (GoldStoreUtils.canOpen(mWebView.getContext(), url)) {
										GoldStoreUtils.open(mWebView.getContext(), url);
									}
								}
							}
						});
						return;
					} else if ("dlink".equals(how)) {
						mWebView.post(new Runnable() {
	
							@Override
							public void run() {
								boolean callOk = callGameUnionDLink(pn, customJson);
								if (callOk == false
										&& !ScreenUtils.getNormalPackageName().equals(pn)) {
									String checkedPackage = checkGetNormalGameUnionPackageName(mWebView.getContext());
									if (!TextUtils.isEmpty(checkedPackage)) {
										callOk = callGameUnionDLink(checkedPackage, customJson);
									}
								}
								if (!callOk) {
									if (GoldStoreUtils.canOpen(mWebView.getContext(), url)) {
										GoldStoreUtils.open(mWebView.getContext(), url);
									}
								}
							}
						});
						return;
					}
				}
				// Reached when no package is available or the action is not one of the four above.
				mWebView.post(new Runnable() {
					@Override
					public void run() {
						if (GoldStoreUtils.canOpen(mWebView.getContext(), url)) {
							GoldStoreUtils.open(mWebView.getContext(), url);
						}
					}
				});
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void downloadApk(final String url, final String md5) {
		Logger.debug(TAG, "downloadApk: ", url, ", ", md5);
		HashMap<String, String> kv = new HashMap<String, String>();
		kv.put("from", "android");
		kv.put("url", url);
		EventTracker.onEvent(mWebView.getContext(),
				"360sdk_webview_apk_download", kv);
		if (mWebView == null) {
			return;
		}
		mWebView.post(new Runnable() {

			@Override
			public void run() {
				// getUrl is read on the UI thread; String.valueOf turns a null URL into the text
				// "null", which parses to a host that never matches, so nothing is downloaded.
				if (SDK_PAGE_HOST.equals(Uri.parse(String.valueOf(mWebView.getUrl())).getHost()))
					doDownloadApk(mWebView.getContext().getApplicationContext(), url, md5);
			}
		});
	}

	@SuppressLint("NewApi")
	private void doDownloadApk(Context context, final String url, String md5) {
		final DownloadManager downloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		if ( downloadManager == null) {
			return;
		}
		// The path depends only on the URL, so a later request for the same URL finds and checks
		// the same file.
		final String filePath = getApkDownloadDir(context, url);
		Logger.debug(TAG, "downloadApk: ", url, ", ", md5, ", path: ",
				filePath);
		// ApkInstallTask posts its DownloadManager and install steps to this main-looper handler;
		// the task itself runs on the new thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new ApkInstallTask(this, context, filePath, md5, handler,
				url, downloadManager)).start();
	}
	
	/**
	 * Builds external storage path/360gamecentersdk/download/<md5 of url>.apk, creating the
	 * download directory if it does not exist.
	 */
	private String getApkDownloadDir(Context context, String url) {
		StringBuilder path = new StringBuilder();
		path.append(Environment.getExternalStorageDirectory().getAbsolutePath());
		path.append(File.separator);
		path.append("360gamecentersdk").append(File.separator);
		path.append("download");
		File dir = new File(path.toString());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		path.append(File.separator);
		path.append(PasswordEncryptor.md5(url)).append(".apk");
		return path.toString();
	}
	
	final void installApk(Context context, Uri uri) {
		HashMap<String, String> kv = new HashMap<String, String>();
		kv.put("downloadpath", uri.toString());
		EventTracker.onEvent(mWebView.getContext(),
				"360sdk_webview_apk_install", kv);
		// Opens the system installer for the APK at uri; the new-task flag is needed because the
		// context may be the application context.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri,
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * Returns false for an empty path or MD5, a missing file, or any read error. The whole file is
	 * read into memory and hashed, and the comparison ignores case, so an upper-case hex digest
	 * still matches.
	 */
	final boolean checkApkDownloadFile(Context context, String filePath, String md5) {
		Logger.debug(TAG, "checkApkDownloadFile: ", filePath, ", ", md5);
		if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(md5)) {
			return false;
		}
		FileInputStream fis = null;
		boolean valid = false;
		try {
			if (new File(filePath).exists()) {
				fis = new FileInputStream(filePath);
				String fileMd5 = PasswordEncryptor.md5(IoUtils.readBytes(fis));
				Logger.debug(TAG, "file md5: ", fileMd5);
				if (md5.equalsIgnoreCase(fileMd5)) {
					valid = true;
				}
			}
		} catch (Throwable e) {
			Logger.error(TAG, "checkApkDownloadFile error: ",
					e);
		} finally {
			IoUtils.close(fis);
		}
		return valid;
	}
}
