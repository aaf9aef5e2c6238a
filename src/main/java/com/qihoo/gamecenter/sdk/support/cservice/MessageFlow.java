/*
 * Shows one customer-service chat session: its messages, loaded page by page from the service, and
 * an input row for sending new lines. setSession must run before any load or send, since both read
 * currentSession.id. Loads run in a single AsyncTask kept in loadTask, and a new load cancels the
 * one before it. The background step merges results into messageList under its lock. The UI thread
 * copies that snapshot into items, which backs the adapter. After a successful send, the button
 * and input are locked for five seconds while the newer lines are fetched and the input is
 * emptied.
 */
package com.qihoo.gamecenter.sdk.support.cservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.common.res.StringRes;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.common.view.CustButton;
import com.qihoo.gamecenter.sdk.common.view.CustEditText;
import com.qihoo.gamecenter.sdk.support.component.LoadingDialogManager;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.qihoo.gamecenter.sdk.login.plugin.http.HttpClient;
import com.qihoo.gamecenter.sdk.login.plugin.protocol.LoginUrlBuilder;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginSession;

public class MessageFlow extends LinearLayout implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, AutoLoadListView.OnLoadMoreListener {
	private static final String TAG = MessageFlow.class.getSimpleName();

	private AutoLoadListView listView;

	/**
	 * Snapshot of messageList read by the adapter; replaced only on the UI thread in showMessages.
	 */
	private ChatItem[] items;

	/**
	 * Shared by the load task's background thread and the UI thread; the merge locks on it.
	 */
	private MessageList messageList;
	CustEditText inputEdit;
	private ChatItem currentSession;
	private String draftText;
	/**
	 * The load in flight, or null; set by loadMessages and cleared in showMessages.
	 */
	private AsyncTask loadTask;
	private MessageAdapter adapter;
	/**
	 * Set through setHandler. showToast posts through it without a null check, and clickable item
	 * taps are sent to it.
	 */
	private Handler handler;
	private ThemeManager attachmentHelper;
	private Button attachButton;
	private String attachmentPath;
	CustButton sendButton;
	/**
	 * Seconds already counted in the post-send lockout; 0 when no lockout is running.
	 */
	private int countdown = 0;

	private Activity activity;

	public MessageFlow(Context context, Intent intent) {
		super(context);
		// The context must be an Activity, or this cast throws.
		activity = (Activity) context;
		attachmentHelper = ThemeManager.getInstance(activity);
		setOrientation(VERTICAL);
		setPadding(0, DisplayUtil.dipToPx(activity, 38.0F), 0, 0);
		messageList = new MessageList(100);
		setupViews();
	}

	/**
	 * The session's lines next to the anchor: direction 1 the newer ones, 0 the older ones (anchor
	 * 0: the latest). Runs off the main thread; a failed request gives an empty list.
	 */
	private List fetchMessages(int roomID, int anchorID, int direction,
			boolean older) {
		List list = new ArrayList();
		try {
			JSONObject answer = new JSONObject(HttpClient.post(activity, LoginUrlBuilder.url("cs_messages", null,
					"token", LoginSession.getToken(), "room", String.valueOf(roomID), "anchor",
					String.valueOf(anchorID), "direction", String.valueOf(direction)), null));
			JSONArray lines = answer.optJSONArray("data");
			// If parsing fails partway, the lines already added are kept and returned.
			for (int i = 0; lines != null && i < lines.length(); i++)
				list.add(ChatItem.parse(lines.getJSONObject(i)));
		} catch (Exception e) {
			Logger.error(TAG, "messages not loaded", e);
		}
		return list;
	}

	/** Sends a line to the session; the service's answer (JSON), or null. Runs off the main thread. */
	private String sendText(String text, int roomID) {
		return HttpClient.post(activity, LoginUrlBuilder.url("cs_send", null, "token", LoginSession.getToken(),
				"room", String.valueOf(roomID), "text", text), null);
	}

	private void loadMessages(int roomID, boolean newer, int anchorID,
			OnLoadCallback onLoaded) {
		// Only one load runs at a time: the earlier task is cancelled with interruption, and
		// AsyncTask then skips its onPostExecute, so neither its snapshot nor its callback reaches
		// the UI.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new AsyncTask() {
			// Runs off the UI thread, merges into messageList there, and returns a snapshot array.
			// A load cancelled by reset or a new session merges nothing into the cleared list.
			protected Object[] loadInBackground(ChatItem... params) {
				List list = fetchMessages(roomID, anchorID, newer ? 1 : 0,
						!newer);
				synchronized (messageList) {
					if (!isCancelled()) {
						if (newer) {
							messageList.addNewer(list);
						} else {
							messageList.addOlder(list);
						}
					}
					return messageList.toArray();
				}
			}

			protected void showMessages(Object[] results) {
				Logger.debug("message", "Legnth: ", results.length);
				items = new ChatItem[results.length];
				for (int i = 0; i < results.length; i++) {
					items[i] = (ChatItem) results[i];
				}
				if (adapter == null) {
					adapter = new MessageAdapter();
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				// After an older load, including the first one with anchor 0, the last row is
				// selected. This is posted so it runs after the list has taken the new data.
				if (!newer) {
					listView.post(new Runnable() {
						public void run() {
							int end = adapter.getCount() - 1;
							listView.setSelection(end);
						}
					});
				}
				listView.onLoadFinished(newer, true);
				loadTask = null;
				if (onLoaded != null) {
					onLoaded.onLoaded(0, "");
				}
			}

			@Override
			protected Object doInBackground(Object[] params) {
				return loadInBackground((ChatItem[]) params);
			}

			@Override
			protected void onPostExecute(Object result) {
				showMessages((Object[]) result);
			}
		}.execute(new ChatItem[0]);
	}

	/**
	 * Each run reschedules itself one second later. From startCountdown(0), the first run disables
	 * the button and input, and the label counts 5s, 4s, 3s, 2s, 1s. The sixth run, about 5 s in,
	 * resets countdown to 0 and re-enables both.
	 */
	private void startCountdown(long delay) {
		sendButton.postDelayed(new Runnable() {
			public void run() {
				if (countdown >= 5) {
					countdown = 0;
					sendButton.setText("发送");
					sendButton.setEnabled(true);
					inputEdit.setEnabled(true);
				} else {
					if (countdown == 0) {
						sendButton.setEnabled(false);
						inputEdit.setEnabled(false);
					}
					sendButton.setText((5 - countdown) + "s");
					countdown++;
					startCountdown(1000);
				}
			}
		}, delay);
	}

	/**
	 * Posted through handler so that it may be called from any thread; setHandler must have run
	 * first.
	 */
	private void showToast(final String message) {
		handler.post(new Runnable() {
			public void run() {
				ToastUtil.show(activity, message);
			}
		});
	}

	/** The list (older lines at its head), then the attach, input and send row. */
	private void setupViews() {
		listView = new AutoLoadListView(activity);
		listView.setOnLoadMoreListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		// Height 0 with weight 1 gives the list all the space the input row leaves.
		addView(listView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout inputRow = new LinearLayout(activity);
		inputRow.setGravity(Gravity.CENTER_VERTICAL);
		attachButton = new Button(activity);
		attachButton.setText("+");
		inputRow.addView(attachButton);
		inputEdit = new CustEditText(activity);
		inputEdit.setHint("请输入您的问题");
		inputEdit.addTextChangedListener(new InputWatcher(this));
		inputRow.addView(inputEdit, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		sendButton = new CustButton(activity);
		sendButton.setText("发送");
		sendButton.initTextStyle();
		sendButton.initClickEffect();
		sendButton.setEnabled(false);
		sendButton.setOnClickListener(new SendClickListener(this));
		inputRow.addView(sendButton);
		addView(inputRow);
	}

	private void showTip(String tip) {
		LoadingDialogManager.INSTANCE.show(activity, tip);
	}

	final void hideLoading() {
		LoadingDialogManager.INSTANCE.dismiss();
	}

	final void sendMessage() {
		String newText = inputEdit.getText().toString().trim();
		// Nothing is sent when the trimmed text is empty and no attachment is set.
		if (TextUtils.isEmpty(newText) && TextUtils.isEmpty(attachmentPath)) {
			return;
		}
		Object session = messageList.getOldest();
		int roomID = 0;
		if (session != null && session instanceof ChatItem) {
			roomID = ((ChatItem) session).id;
		}
		new AsyncTask() {
			protected String sendInBackground(String... params) {
				// Runs off the main thread with the trimmed input passed to execute;
				// currentSession must be non-null.
				return sendText(params[0], currentSession.id);
			}

			/**
			 * Sent: the newer lines load and the input empties, and sending waits a few seconds.
			 * Refused: the service's message shows.
			 */
			protected void onSent(String result) {
				hideLoading();
				JSONObject answer = null;
				try {
					answer = new JSONObject(result);
				} catch (Exception e) {
					// no answer
				}
				// An unparsable answer, or an errno other than 0, is a failure; a missing errno
				// counts as -1. On failure the input keeps its text and no lockout starts.
				if (answer == null || answer.optInt("errno", -1) != 0) {
					showToast(answer == null ? "发送失败，请稍后再试" : answer.optString("errmsg"));
					return;
				}
				startCountdown(0);
				Object newest = messageList.getNewest();
				// Anchors on the newest line held, or 0 when the list is empty.
				loadMessages(currentSession.id, true, newest instanceof ChatItem ? ((ChatItem) newest).id : 0,
						new ClearOnLoaded(MessageFlow.this));
			}

			@Override
			protected Object doInBackground(Object[] params) {
				return sendInBackground((String[]) params);
			}

			@Override
			protected void onPostExecute(Object result) {
				onSent((String) result);
			}

			@Override
			protected void onPreExecute() {
				showTip(StringRes.getString(StringRes.StringKeys.cservice_msg_sending));
			}
		}.execute(new String[] { newText });
	}

	/**
	 * Empties the view and its data and cancels any load in progress, but keeps currentSession, so
	 * loadNewer and loadOlder still target it.
	 */
	public void reset() {
		inputEdit.setText("");
		inputEdit.clearFocus();
		if (loadTask != null) loadTask.cancel(true);
		messageList.clear();
		items = new ChatItem[0];
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		hideLoading();
	}

	public void setSession(ChatItem ep) {
		// Detached, so the next load creates and attaches a fresh adapter.
		listView.setAdapter(adapter = null);
		attachmentPath = null;
		this.currentSession = ep;
		if (loadTask != null) loadTask.cancel(true);
		messageList.clear();
		items = new ChatItem[0];
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (currentSession != null) {
			// The session's saved draft, keyed by its id; with a null session the previous
			// draftText stays.
			draftText = InputCache.getValue(activity, currentSession.id);
		}
		if (inputEdit != null) {
			inputEdit.setText(draftText);
			inputEdit.postDelayed(new Runnable() {
				public void run() {
					inputEdit.requestFocus();
				}
			}, 200);
		}
		if (currentSession != null) {
			showTip("数据加载，请稍候...");
			// First load: direction 0 from anchor 0, which brings the latest lines and then
			// selects the last row.
			loadMessages(currentSession.id, false, 0, new OnLoadCallback() {
				@Override
				public void onLoaded(int status, String msg) {
					hideLoading();
				}
			});
		}
	}

	/**
	 * Reads items directly. It is only created in showMessages, after items has been filled.
	 */
	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		public ChatItem getItemAt(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return items[position].hashCode();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView != null) {
				// Recycled rows are taken to be RepliedListItemView, the only row type this
				// adapter creates.
				final RepliedListItemView itemView = (RepliedListItemView) convertView;
				itemView.bind(items[position]);
			} else {
				convertView = new RepliedListItemView(activity)
						.bind(items[position]);
			}
			return convertView;
		}
	}

	/**
	 * An empty or null path clears attachmentPath but leaves the button's tag and drawables as
	 * they were.
	 */
	public void setAttachment(String path) {
		attachmentPath = path;
		if (!TextUtils.isEmpty(attachmentPath)) {
			attachButton.setTag("to_del_attachment");
			attachmentHelper
					.setStateDrawable(
							attachButton,
							1073741857,
							1073741856, 0);
		}
	}

	@Override
	public void loadNewer() {
		int id;
		// Called by the list to page forward, anchored on the newest line held; with none it
		// passes 0, which asks for the latest lines.
		Object anchor = messageList.getNewest();
		if (anchor == null || !(anchor instanceof ChatItem)) {
			id = 0;
		} else {
			id = ((ChatItem) anchor).id;
		}
		loadMessages(currentSession.id, true, id, null);
	}

	@Override
	public void loadOlder() {
		int id;
		// Same as loadNewer, but anchored on the oldest line and asking for earlier ones.
		Object anchor = messageList.getOldest();
		if (anchor == null || !(anchor instanceof ChatItem)) {
			id = 0;
		} else {
			id = ((ChatItem) anchor).id;
		}
		loadMessages(currentSession.id, false, id, null);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancelled so that a finishing load does not update this view after it has left the
		// window.
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		inputEdit.clearFocus();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Object item = parent.getAdapter().getItem(position);
		if (item == null || !(item instanceof ChatItem)) {
			return;
		}
		ChatItem session = (ChatItem) item;
		// Only clickable lines are forwarded, as message 4099 carrying the ChatItem, and only once
		// a handler is set.
		if (handler != null && session.clickable) {
			Message msg = Message.obtain();
			msg.what = 4099;
			msg.obj = session;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * loadMessages always reports 0 and an empty message.
	 */
	interface OnLoadCallback {
		void onLoaded(int success, String msg);
	}
}
