/*
 * Builds and drives a full-screen overlay inside an Activity that lists gold-earning tasks, swaps
 * among loading, network-error, message and list states, and slides a task detail panel in over a
 * dimming mask. init must run first: it creates every child view that later state switches touch,
 * then refresh asks TaskLoader for tasks and fills the list with TaskItemView rows. A row click
 * opens the detail panel, while a row's state button goes through onTaskStateClick, which closes
 * any open panel before handleTaskClick submits a download task or starts an invite. The animating
 * and detailShown flags keep panel transitions one at a time, and invite counts are kept per user
 * per day in a date-stamped string.
 */
package com.qihoo.gamecenter.sdk.support.goldstore.earngold;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.res.StringRes;
import com.qihoo.gamecenter.sdk.common.res.StringRes.StringKeys;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.common.view.ProgressView;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ActivityUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginSession;
import com.qihoo.gamecenter.sdk.support.goldstore.helper.GoldStoreHelper;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;
import com.qihoo.gamecenter.sdk.support.utils.ImageLoader;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

// 我要赚金币窗口
public class GoldEarnWindow extends FrameLayout {

	/**
	 * The context is cast to Activity, so passing any other Context throws ClassCastException; the
	 * Activity is kept for toasts, network checks and finish().
	 */
	public GoldEarnWindow(Context context) {
		super(context);
		this.activity = (Activity) context;
	}
	
	private Activity activity;
	
	/**
	 * initLayout must come before refresh, because refresh's show* calls dereference views that
	 * only initLayout creates.
	 */
	public void init() {
		initLayout(getContext());
		refresh();
	}
	
	/**
	 * Recycles every cached icon bitmap and empties the task rows. clearTasks dereferences
	 * taskList, so this must only be called after init.
	 */
	public void release() {
		if (!iconCache.isEmpty()) {
			for (Bitmap bmp : iconCache.values()) {
				if (bmp != null && !bmp.isRecycled()) {
					bmp.recycle();
				}
			}
			iconCache.clear();
		}
		clearTasks();
	}
	
	private FrameLayout createMaskView(Context context) {
		// Stored in the field so initLayout can hide it and the detail methods can show, fill and
		// empty it.
		maskView = new FrameLayout(context);
		maskView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		maskView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// hideDetailView returns at once while animating or when no panel is open, so taps
				// on the mask at those times do nothing.
				hideDetailView(null);
			}
		});
		return maskView;
	}
	
	private View createContentScroll(Context context) {
		ScrollView view = new ScrollView(context);
		view.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		
		view.addView(createTaskList(context));
		
		// Kept so the show* methods can toggle the list's visibility as one unit.
		contentScroll = view;
		return view;
	}
	
	private View createTaskList(Context context) {
		LinearLayout view = new LinearLayout(context);
		view.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		view.setOrientation(LinearLayout.VERTICAL);
		// The bottom padding is 4.5 dp rather than 9 because the card container below carries its
		// own 4.5 dp bottom margin, giving 9 dp in total.
		view.setPadding(DisplayUtil.dipToPx(context, 9),
				DisplayUtil.dipToPx(context, 9),
				DisplayUtil.dipToPx(context, 9),
				DisplayUtil.dipToPx(context, 4.5f));
		
		// Field reference lets refresh and clearTasks add and remove rows later.
		taskList = view;
		return view;
	}
	
	private TextView createTipText(Context context) {
		TextView view = new TextView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		params.leftMargin = params.rightMargin = DisplayUtil.dipToPx(context, 2);
		view.setLayoutParams(params);
		view.setIncludeFontPadding(false);
		view.setPadding(0, DisplayUtil.dipToPx(context, 7.5f), 0, DisplayUtil.dipToPx(context, 3));
		view.setTextColor(0xff999999);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, DisplayUtil.scaleTextSize(context, 15));
		view.setText("在360联运游戏中完成以下任务均可赢取金币");
		
		return view;
	}
	
	/**
	 * Holds all task rows of one load as a single card; its background drawable is picked from
	 * ThemeManager by a numeric id.
	 */
	private LinearLayout createTaskListItemContainer(Context context) {
		LinearLayout view = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = DisplayUtil.dipToPx(context, 4.5f);
		params.topMargin = DisplayUtil.dipToPx(context, 4.5f);
		view.setLayoutParams(params);
		view.setOrientation(LinearLayout.VERTICAL);
		ThemeManager.getInstance(context).setDrawable(view, 12583102);

		return view;
	}
	
	private View createTaskItem(Context context, TaskInfo task, 
			boolean clickable) {
		TaskItemView itemView = new TaskItemView(context, task, clickable);
		return itemView;
	}
	
	private View createDivider(Context context) {
		ImageView view = new ImageView(context);
		// The height is 1 raw pixel, not dp, so the line stays one pixel thick on every density.
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		ThemeManager.getInstance(context).setDrawable(view, 4194492);
		return view;
	}
	
	private FrameLayout createBodyView(Context context) {
		FrameLayout layout = new FrameLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		
		// All four children fill the frame and overlap; the last added, the list scroll, is drawn
		// on top, and the show* methods decide which one is visible.
		layout.addView(createNetworkErrorView(context));
		layout.addView(createLoadingView(context));
		layout.addView(createMessageView(context));
		layout.addView(createContentScroll(context));
		
		return layout;
	}
	
	private void clearTasks() {
		// Clearing the map together with the views keeps taskViewCache holding only rows that are
		// currently on screen.
		taskList.removeAllViews();
		taskViewCache.clear();
	}

	private void initLayout(Context context) {
		// Translucent black behind the inset frame dims whatever lies under the window.
		setBackgroundColor(0x40000000);
		
		FrameLayout layout = new FrameLayout(context);
		LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, 
				FrameLayout.LayoutParams.MATCH_PARENT);
		// The frame is inset 10 dp left and right and 20 dp top and bottom, so the dimmed backdrop
		// shows around it.
		params.leftMargin = params.rightMargin = DisplayUtil.dipToPx(context, 10);
		params.topMargin = params.bottomMargin = DisplayUtil.dipToPx(context, 20);
		
		layout.setLayoutParams(params);
		
		LinearLayout frame = new LinearLayout(context);
		frame.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, 
				FrameLayout.LayoutParams.MATCH_PARENT));
		frame.setOrientation(LinearLayout.VERTICAL);
		ThemeManager.getInstance(context).setDrawable(frame, 12583096);
		
		frame.addView(createHeaderView(context));
		frame.addView(createBodyView(context));
		layout.addView(frame);
		// The mask is added after the frame so that, when visible, it covers both header and body
		// and catches taps outside the detail panel.
		layout.addView(createMaskView(context));
		maskView.setVisibility(View.GONE);
		
		addView(layout);
	}
	
	private void saveInviteTimes(Context ctx, int times) {
		// 存任务次数
		// 格式：年_月_日_今天当前任务次数
		Date now = new Date(System.currentTimeMillis());
		// Date.getYear gives years since 1900 and getMonth is zero-based; loadInviteTimes reads
		// with the same getters, so the values only need to match each other, not be real calendar
		// numbers.
		StringBuilder bd = new StringBuilder();
		bd.append(now.getYear()).append("_").append(now.getMonth()).append("_")
			.append(now.getDate()).append("_").append(times);
		// The key ends with the current user id, so each account keeps its own counter.
		ActivityUtils.putString(ctx, 
				KEY_INVITE_TASK_COUNTER + LoginSession.getUserId(), bd.toString());
	}

	private int loadInviteTimes(Context ctx) {
		int times = 0;
		// 加载次数
		String timeStr = ActivityUtils.getString(ctx, 
				KEY_INVITE_TASK_COUNTER + LoginSession.getUserId());
		// Any missing, malformed or out-of-date value leaves times at 0, which makes the counter
		// start over on a new day.
		if (!TextUtils.isEmpty(timeStr)) {
			try {
				String[] vals = timeStr.split("_");
				// A value must split into exactly four parts; "a_b_c" or a value with an extra
				// underscore is treated as no count.
				if (4 == vals.length) {
					int year = Integer.parseInt(vals[0]);
					int month = Integer.parseInt(vals[1]);
					int date = Integer.parseInt(vals[2]);
					
					Date now = new Date(System.currentTimeMillis());
					// The stored count is used only when year, month and day all match today, so a
					// value saved yesterday reads as 0.
					if (now.getDate() == date && now.getMonth() == month && 
							now.getYear() == year) {
						times = Integer.parseInt(vals[3]);
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return times;
	}
	
	private void addInviteTimes(Context context, int times) {
		Logger.debug(TAG, "add invite times tody: ", times);
		// Read-modify-write: with 2 stored for today and times = 3 the new value is 5; with a
		// value from yesterday it is 0 + 3 = 3.
		int current = loadInviteTimes(context);
		Logger.debug(TAG, "cur invite times: ", current);
		saveInviteTimes(context, current + times);
	}
	
	private void handleTaskClick(final TaskItemView itemView, final TaskInfo task) {
		// Stops before any request when offline, so neither the download submission nor the invite
		// flow starts without a network.
		if (! AppUtils.isNetworkAvailable(activity)) {
			ToastUtil.show(activity, StringRes.getString(
					StringKeys.network_not_connected), 0, 80);
			return;
		}
		if (task.isDownloadTask()) {
			// At least one of the three download routes must exist before the server is asked,
			// otherwise only the install-a-tool toast is shown.
			if (GoldStoreHelper.isSdkDownloadAvailable(activity) || 
					GoldStoreHelper.isDownloadToolAvailable(activity) ||
					GoldStoreHelper.isNewDownloadToolAvailable(activity, task.getPackageName())) {
				// The loading view was added below the list scroll in createBodyView, so it has to
				// be raised to be seen above the visible list.
				loadingView.bringToFront();
				loadingView.show();
				TaskSubmitter.submit(activity, task.taskId, 
						new TaskSubmitter.SubmitCallback() {
					@Override
					public void onResult(TaskSubmitter.SubmitResult sr) {
						loadingView.dismiss();
						// A null result means the request itself failed, as opposed to a server
						// code.
						if (null == sr) {
							ToastUtil.show(activity, "请求失败，请稍后再试~");
						} else {
							if (0 == sr.code) {
								// The || short-circuits, so routes are tried in order SDK, new
								// tool, old tool and the first one that returns true stops the
								// rest.
								if (! (GoldStoreHelper.downloadBySdk(activity, 
										task.getSdkPackageName()) || 
										GoldStoreHelper.downloadByNewTool(activity, 
												task.getSdkPackageName(), false) || 
										GoldStoreHelper.downloadByTool(activity, 
												task.getPackageName()))) {
									// 三个下载渠道都没有可用的情况下提示安装下载工具
									ToastUtil.show(activity, "未找到下载途径，请先安装下载工具！");
								}
							} else if (4001 == sr.code) {
								// Codes other than 0 and 4001 only dismiss the loading view and
								// show nothing else.
								ToastUtil.show(activity, 
										"需要重新登录~");
							}
						}
					}
				});
			} else {
				ToastUtil.show(activity, "未找到下载途径，请先安装下载工具！");
			}
		} else if (task.isInviteBySdk()) {
			// Each completed invite adds the returned invite_count to today's counter; empty data
			// changes nothing.
			GoldStoreHelper.inviteFriends(activity, new IDispatcherCallback() {
				@Override
				public void onFinished(String data) {
					Logger.debug(TAG, "invite friend by sdk res: ", data);
					// 存任务次数
					if (!TextUtils.isEmpty(data)) {
						try {
							JSONObject jo = new JSONObject(data);
							// A missing field gives 0, which still rewrites today's stored value
							// with an unchanged count.
							int times = jo.optInt("invite_count", 0);
							addInviteTimes(activity, times);
						} catch (Throwable e) {
						}
					}
				}
			});
		}
	}
	
	private View createNetworkErrorView(Context context) {
		networkErrorView = new LinearLayout(context);
		LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, 
				FrameLayout.LayoutParams.MATCH_PARENT);
		networkErrorView.setLayoutParams(params);
		networkErrorView.setOrientation(LinearLayout.VERTICAL);
		networkErrorView.setGravity(Gravity.CENTER);
		networkErrorView.setBackgroundColor(Color.parseColor("#e0e0e0"));
		
		TextView msgTv = new TextView(context);
		msgTv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		msgTv.setTextColor(0xff333333);
		msgTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, DisplayUtil.scaleTextSize(context, 15));
		msgTv.setText("网络异常，等会儿再试吧");
		
		networkErrorView.addView(msgTv);
		
		retryView = new TextView(context);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params2.topMargin = DisplayUtil.dipToPx(context, 10);
		retryView.setLayoutParams(params2);
		retryView.setTextColor(0xff333333);
		retryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DisplayUtil.scaleTextSize(context, 12));
		retryView.setText(Html.fromHtml("<u>点击此处刷新</u>"));
		// The listener is shared with the close button and tells them apart by comparing the
		// clicked view with retryView and closeView.
		retryView.setOnClickListener(retryClickListener);
		networkErrorView.addView(retryView);
		
		networkErrorView.setVisibility(GONE);
		return networkErrorView;
	}
	
	/**
	 * Each show* method leaves exactly one of the four body states visible, so callers never need
	 * to hide the previous one themselves.
	 */
	private void showContent() {
		contentScroll.setVisibility(VISIBLE);
		networkErrorView.setVisibility(GONE);
		messageContainer.setVisibility(GONE);
		loadingView.dismiss();
	}
	
	private void showNetworkError() {
		contentScroll.setVisibility(GONE);
		networkErrorView.setVisibility(VISIBLE);
		messageContainer.setVisibility(GONE);
		loadingView.dismiss();
	}
	
	private void showLoading() {
		contentScroll.setVisibility(GONE);
		networkErrorView.setVisibility(GONE);
		messageContainer.setVisibility(GONE);
		loadingView.show();
	}
	
	private void showMessage(String msg) {
		contentScroll.setVisibility(GONE);
		networkErrorView.setVisibility(GONE);
		messageContainer.setVisibility(VISIBLE);
		messageView.setText(msg);
		
		loadingView.dismiss();
	}
	
	private View createLoadingView(Context context) {
		loadingView = new ProgressView(context);
		LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, 
				FrameLayout.LayoutParams.MATCH_PARENT);
		loadingView.setLayoutParams(params);
		loadingView.setBackgroundColor(Color.argb(80, 40, 40, 40));
		loadingView.setViewTips(StringRes.getString(StringKeys.loading_tip));
		// Starts dismissed; showLoading and handleTaskClick are the only places that show it.
		loadingView.dismiss();
		
		return loadingView;
	}
	
	private View createMessageView(Context context) {
		messageContainer = new LinearLayout(context);
		LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, 
				FrameLayout.LayoutParams.MATCH_PARENT);
		messageContainer.setLayoutParams(params);
		messageContainer.setOrientation(LinearLayout.VERTICAL);
		messageContainer.setGravity(Gravity.CENTER);
		
		TextView msgTv = new TextView(context);
		msgTv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		msgTv.setTextColor(0xff333333);
		msgTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, DisplayUtil.scaleTextSize(context, 15));
		// Kept so showMessage can change the text without searching the container.
		messageView = msgTv;
		
		messageContainer.addView(msgTv);
		messageContainer.setVisibility(GONE);
		return messageContainer;
	}
	
	// 头部视图：标题和关闭按钮
	private View createHeaderView(Context context) {
		LinearLayout header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER_VERTICAL);
		header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.dipToPx(context, 50)));
		// The params passed here replace the ones createTipView set, so the title takes the
		// header's height and, with weight 1, all width left over after the close button.
		header.addView(createTipView(context, "我要赚金币"),
				new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		TextView close = new TextView(context);
		close.setText("×");
		close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		close.setPadding(DisplayUtil.dipToPx(context, 12), 0, DisplayUtil.dipToPx(context, 12), 0);
		// Through the shared listener this button finishes the host Activity rather than only
		// hiding the view.
		close.setOnClickListener(retryClickListener);
		closeView = close;
		header.addView(close);
		return header;
	}
	
	private View createTipView(Context context, String tip) {
		TextView tv = new TextView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.dipToPx(context, 60));
		params.leftMargin = DisplayUtil.dipToPx(context, 12);
		tv.setLayoutParams(params);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setTextColor(0xff333333);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, DisplayUtil.scaleTextSize(context, 19));
		tv.setText(tip);
		return tv;
	}
	
	private Animation createShowAnimation() {
		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(200);
		return animation;
	}
	
	private Animation createHideAnimation() {
		AlphaAnimation animation = new AlphaAnimation(1, 0);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(200);
		return animation;
	}
	
	/**
	 * With RELATIVE_TO_SELF, a Y start of 1.0 begins one full panel height below its place and
	 * moves up to 0.
	 */
	private Animation createSlideInAnimation() {
		TranslateAnimation animation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(200);
		return animation;
	}
	
	/**
	 * The reverse of the slide-in: moves from its place down by its own full height.
	 */
	private Animation createSlideOutAnimation() {
		TranslateAnimation animation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(200);
		return animation;
	}
	
	private void showDetailView(final TaskItemView taskView,
			final TaskInfo task, final Runnable onDetailViewShown) {
		// Only one panel can be open and no new one starts while a transition runs; the flags are
		// set before animating so repeated taps are dropped.
		if (animating || detailShown) {
			return ;
		}
		
		animating = true;
		detailShown = true;
		maskView.startAnimation(createShowAnimation());
		maskView.setVisibility(View.VISIBLE);
		maskView.setBackgroundColor(0x66000000);
		// The panel is given this window, so it can call back into the window's public methods.
		GoldEarnDetailView detail = new GoldEarnDetailView(getContext(), 
				this,
				task);
		maskView.addView(detail);
		
		detailView = detail;
		// Remembers which row opened the panel; hideDetailView clears both references.
		currentTaskItem = taskView;
		
		Animation slideIn = createSlideInAnimation();
		slideIn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Only here do transitions become possible again, and the callback runs after the
				// panel is fully in place.
				animating = false;
				if (null != onDetailViewShown) {
					onDetailViewShown.run();
				}
			}
		});
		detail.startAnimation(slideIn);
	}
	
	private void showTaskDetail(TaskItemView itemView, final TaskInfo task) {
		showDetailView(itemView, task, null);
	}
	
	private void hideDetailView(final Runnable onHide) {
		// Ignored while a transition runs, when nothing is open, or when the panel reference is
		// already gone.
		if (animating || !detailShown || 
				null == detailView) {
			return ;
		}
		
		animating = true;
		detailShown = false;
		maskView.startAnimation(createHideAnimation());
		maskView.setVisibility(View.GONE);
		
		Animation slideOut = createSlideOutAnimation();
		slideOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				animating = false;
				// The panel leaves the mask only after the slide-out ends; a new panel can be
				// added later because showDetailView waits for animating to be false.
				maskView.removeAllViews();
				
				// Runs after the panel is removed, which lets onTaskStateClick start its action
				// only once the panel has left.
				if (null != onHide) {
					onHide.run();
				}
			}
		});
		// The animation is started before the reference is nulled, since the listener does not use
		// detailView.
		detailView.startAnimation(slideOut);
		
		detailView = null;
		currentTaskItem = null;
	}
	
	private void refresh() {
		// When offline no load is tried and the retry link appears instead.
		if (! AppUtils.isNetworkAvailable(activity)) {
			showNetworkError();
		} else {
			showLoading();
			TaskLoader.load(activity, true, new TaskLoader.LoadCallback() {
				// 任务列表加载结果：网络错误、提示或任务列表
				@Override
				public void onLoaded(TaskLoader.LoadResult result) {
					// The 4001 check must come before the general non-zero check, or the re-login
					// text would be replaced by the server's own message.
					if (result == null) {
						showNetworkError();
					} else if (result.code == 4001) {
						showMessage("需要重新登录~");
					} else if (result.code != 0) {
						showMessage(result.message);
					} else if (result.tasks.isEmpty()) {
						showMessage("暂时没有任务，过会儿再来看看吧");
					} else {
						// Removes rows from any earlier load so a retry does not append a second
						// list.
						clearTasks();
						taskList.addView(createTipText(getContext()));
						LinearLayout container = createTaskListItemContainer(getContext());
						for (int i = 0; i < result.tasks.size(); i++) {
							TaskInfo task = result.tasks.get(i);
							// A divider goes before every row except the first: 3 tasks give 2
							// dividers and 5 children in the container.
							if (i > 0)
								container.addView(createDivider(getContext()));
							TaskItemView item = (TaskItemView) createTaskItem(getContext(), task, true);
							// Registers each row under its task so the row can later be found
							// again from its task.
							taskViewCache.put(task, item);
							container.addView(item);
						}
						taskList.addView(container);
						showContent();
					}
				}
			});
		}
	}
	
	/**
	 * True from the start of a panel slide until its end; while set, show, hide and state clicks
	 * are ignored.
	 */
	private boolean animating = false;
	/**
	 * True from the start of a slide-in until the start of the slide-out, so it flips before the
	 * animation finishes.
	 */
	private boolean detailShown = false;
	private View detailView = null;
	private TaskItemView currentTaskItem = null;
	
	private FrameLayout maskView;
	
	private LinearLayout taskList;
	
	private View contentScroll;
	
	private LinearLayout networkErrorView;
	private ProgressView loadingView;
	private LinearLayout messageContainer;
	private TextView messageView;
	
	
	private TextView retryView;
	private View closeView;
	
	/**
	 * Keyed by icon URL, so rows sharing a URL reuse one bitmap; release recycles all of them.
	 */
	private HashMap<String, Bitmap> iconCache = 
			new HashMap<String, Bitmap>();
	private HashMap<TaskInfo, TaskItemView> taskViewCache = 
			new HashMap<TaskInfo, TaskItemView>();
	
	/**
	 * A non-static inner class, so each row reads the window's icon cache and Activity and can
	 * open the window's detail panel.
	 */
	public class TaskItemView extends LinearLayout {
		
		public TaskItemView(Context context, TaskInfo task, 
				final boolean clickable) {
			super(context);
			this.task = task;
			initTaskView(context, task);
			// When clickable is false, row taps do nothing, but the state button built by
			// createStateView still keeps its own listener.
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickable) {
						showTaskDetail(TaskItemView.this, task);
					}
				}
			});
		}
		
		/**
		 * The current right-hand state view, kept so setTaskProgress and setFinished can swap it
		 * for a new one.
		 */
		private View taskView = null;
		private TaskInfo task;
		
		// 任务视图：图标、标题和奖励，右侧是任务状态
		private void initTaskView(Context context, TaskInfo task) {
			setOrientation(HORIZONTAL);
			setGravity(Gravity.CENTER_VERTICAL);
			int pad = DisplayUtil.dipToPx(context, 9);
			setPadding(pad, pad, pad, pad);
			ImageView icon = new ImageView(context);
			int size = DisplayUtil.dipToPx(context, 48);
			// Icon 48 dp square on the left, text column with weight 1 in the middle, and a 72 dp
			// state column on the right.
			addView(icon, new LinearLayout.LayoutParams(size, size));
			loadIcon(context, icon, task.iconUrl);
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(VERTICAL);
			texts.setPadding(pad, 0, pad, 0);
			TextView title = new TextView(context);
			title.setTextColor(0xff333333);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, DisplayUtil.scaleTextSize(context, 15));
			title.setText(task.title);
			texts.addView(title);
			TextView gold = new TextView(context);
			gold.setTextColor(0xfffb6a00);
			gold.setTextSize(TypedValue.COMPLEX_UNIT_SP, DisplayUtil.scaleTextSize(context, 12));
			// For gold = 20 the line reads "+20金币".
			gold.setText("+" + task.gold + "金币");
			texts.addView(gold);
			addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			addView(taskView = createStateView(context, task));
		}
		
		private View createProgressView(Context context, int progress, int maxProgress) {
			LinearLayout layout = new LinearLayout(context);
			FrameLayout.LayoutParams layoutP = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, 
					FrameLayout.LayoutParams.WRAP_CONTENT);
			layoutP.gravity = Gravity.CENTER;
			layout.setLayoutParams(layoutP);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER);
			
			// createProgressBar has already added the bar to layout, so the bar sits above the
			// label added below.
			ProgressBar progressBar = createProgressBar(context, layout);
			progressBar.setMax(maxProgress);
			progressBar.setProgress(progress);
		
			TextView textView = new TextView(context);
			textView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DisplayUtil.scaleTextSize(context, 11));
			textView.setTextColor(0xff999999);
			// For progress 3 and maxProgress 5 the label reads "3/5".
			textView.setText(progress + "/" + maxProgress);
			
			layout.addView(textView);
			return layout;
		}
		
		// 创建进度条并加入父布局
		private ProgressBar createProgressBar(Context context, LinearLayout parent) {
			ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
			parent.addView(bar, new LinearLayout.LayoutParams(DisplayUtil.dipToPx(context, 60),
					DisplayUtil.dipToPx(context, 6)));
			return bar;
		}
		
		private View createActionButton(Context context, int drawable, String name, 
				OnClickListener onClick) {
			LinearLayout layout = new LinearLayout(context);
			FrameLayout.LayoutParams layoutP = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, 
					FrameLayout.LayoutParams.WRAP_CONTENT);
			layoutP.gravity = Gravity.CENTER;
			layout.setLayoutParams(layoutP);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER);
			
			ImageView iv = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					DisplayUtil.dipToPx(context, 28.5f), 
					DisplayUtil.dipToPx(context, 28.5f));
			params.bottomMargin = DisplayUtil.dipToPx(context, 7);
			iv.setLayoutParams(params);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			ThemeManager.getInstance(context).setDrawable(iv, drawable);
			layout.addView(iv);
			
			TextView tv = new TextView(context);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(params2);
			tv.setTextColor(0xff999999);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, DisplayUtil.scaleTextSize(context, 11));
			tv.setText(name);
			layout.addView(tv);
			
			// A null listener leaves the button with no click handling.
			if (null != onClick) {
				layout.setOnClickListener(onClick);
			}
			return layout;
		}
		
		private void loadIcon(Context context, final ImageView iconView, final String iconUrl) {
			if (null != iconView) {
				// A cache hit with a non-null bitmap is shown at once and no load is started.
				if (!TextUtils.isEmpty(iconUrl) && iconCache.containsKey(iconUrl)) {
					Bitmap bitmap = iconCache.get(iconUrl);
					if (null != bitmap) {
						iconView.setImageBitmap(bitmap);
						return ;
					}
				}
				
				// A themed placeholder is shown until the async load, if any, delivers a bitmap.
				ThemeManager.getInstance(context).setDrawable(iconView, 4194498);
				
				ImageLoader.load(context, false, iconUrl,
						new ImageLoader.ImageCallback() {
					@Override
					public void onResult(JSONObject result) {
						String path = ImageLoader.getPath(result);
						// A result with no path leaves the placeholder in place.
						if (!TextUtils.isEmpty(path)) {
							try {
								Bitmap bitmap = BitmapFactory.decodeFile(path);
								if (null != bitmap) {
									// 添加到缓存
									iconCache.put(iconUrl, bitmap);
									iconView.setImageBitmap(bitmap);
								}
							} catch (Throwable e) {
								Logger.error(TAG, "decode task icon error!", e.getLocalizedMessage());
								e.printStackTrace();
							}
						}
					}
				});
			}
		}
		
		// 任务状态：已完成，进度，或者去完成的按钮
		private View createStateView(Context context, TaskInfo task) {
			FrameLayout state = new FrameLayout(context);
			state.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dipToPx(context, 72),
					LinearLayout.LayoutParams.WRAP_CONTENT));
			// Checked in order: finished first, then progress only when both progress and
			// maxProgress are above 0, otherwise an action button; progress 0 of 5 therefore still
			// shows the button.
			if (task.finished) {
				TextView done = new TextView(context);
				done.setTextColor(0xff999999);
				done.setText("已完成");
				state.addView(done, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			} else if (task.maxProgress > 0 && task.progress > 0) {
				state.addView(createProgressView(context, task.progress, task.maxProgress));
			} else {
				// The label depends on isDownloadTask, and the listener carries this row and its
				// task into onTaskStateClick.
				state.addView(createActionButton(context, 4194498, task.isDownloadTask() ? "去下载" : "去邀请",
						new TaskItemClickListener(this, task)));
			}
			return state;
		}
		
		public void setTaskProgress(int progress, int maxProgress) {
			if (null != taskView) {
				// The old state view is removed before mutating the task, then rebuilt from the
				// new values and placed back as the last child.
				removeView(taskView);
				// finished is cleared so createStateView can reach the progress branch; a progress
				// of 0 still produces the action button.
				task.finished = false;
				task.progress = progress;
				task.maxProgress = maxProgress;
				addView(taskView = createStateView(activity, task));
			}
		}
		
		public void setFinished() {
			if (null != taskView) {
				removeView(taskView);
				task.finished = true;
				// Because finished is checked first, the rebuilt state view always shows the done
				// label.
				addView(taskView = createStateView(activity, task));
			}
		}
	}
	
	/**
	 * Builds a row whose own tap does nothing; its state button still goes through
	 * onTaskStateClick.
	 */
	public View createTaskItemView(Context context, TaskInfo task) {
		return createTaskItem(context, task, false);
	}
	
	private OnClickListener retryClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Views are compared by identity; a click from any other view does nothing.
			if (closeView == v) {
				activity.finish();
			} else if (retryView == v) {
				refresh();
			}
		}
	};
	
	/**
	 * Forwards a state-button click, with its row and task, to onTaskStateClick.
	 */
	private class TaskItemClickListener2 implements OnClickListener {
		
		final TaskItemView itemView;
		final TaskInfo info;
		
		TaskItemClickListener2(TaskItemView itemView, TaskInfo info) {
			this.itemView = itemView;
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			GoldEarnWindow.this.onTaskStateClick(itemView, info);
		}
	}
	
	/**
	 * Forwards a state-button click, with its row and task, to onTaskStateClick; createStateView
	 * attaches this one.
	 */
	private class TaskItemClickListener implements OnClickListener {
		
		final TaskItemView itemView;
		final TaskInfo info;
		
		TaskItemClickListener(TaskItemView itemView, TaskInfo info) {
			this.itemView = itemView;
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			GoldEarnWindow.this.onTaskStateClick(itemView, info);
		}
	}
	
	final void onTaskStateClick(final TaskItemView itemView, final TaskInfo task) {
		Logger.debug(TAG, "task state click", task.state);
		// A click during a panel transition is dropped rather than queued.
		if (animating) {
			return ;
		}
		if (detailShown) {
			// With a panel open, the action runs only from the slide-out's end callback, after the
			// panel has left.
			hideDetailView(new Runnable() {
				@Override
				public void run() {
					handleTaskClick(itemView, task);
				}
			});
		} else {
			handleTaskClick(itemView, task);
		}
	}
	
	/**
	 * Returns true when the press was consumed, either by starting to close the panel or because a
	 * transition is running; false lets the caller handle it.
	 */
	public boolean onBackPressed() {
		boolean handled = false;
		if (null != detailView && detailShown) {
			hideDetailView(null);
			handled = true;
		} else if (animating) {
			// While a panel transition runs the press is swallowed so it cannot leave the window
			// half-animated.
			handled = true;
		}
		return handled;
	}
	
	/**
	 * Prefix for the daily invite counter key; saveInviteTimes and loadInviteTimes append the user
	 * id to it.
	 */
	private static final String KEY_INVITE_TASK_COUNTER = "goldearn_invite_task_click_NUM_";
	private static final String TAG = "GoldEarnWindow";
}
