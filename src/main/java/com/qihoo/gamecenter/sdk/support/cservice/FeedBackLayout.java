/*
 * Builds and runs the feedback form: a contact type spinner with its contact field, a description
 * field, a picture slot and a send button. The watchers and the spinner listener in this package
 * read and write the package-private fields directly. A press on send is checked in
 * checkDescription, and the contact is prefixed with its type. The result then goes to the
 * OnFeedbackClickListener. The description, the chosen type and the contact are kept in InputCache
 * under three fixed keys, so a new form can be refilled from them in the constructor and onShow.
 */
package com.qihoo.gamecenter.sdk.support.cservice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.common.view.CustButton;
import com.qihoo.gamecenter.sdk.common.view.CustEditText;
import com.qihoo.gamecenter.sdk.support.component.PageComponent;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

public class FeedBackLayout extends FrameLayout implements View.OnClickListener,
		PageComponent {

	/**
	 * Receives the contact string as memo, the trimmed description as content, and the picked
	 * picture's path, which may be null.
	 */
	public static interface OnFeedbackClickListener {
		void onFeedback(String memo, String content, String picPath);
	}

	Activity activity;
	/**
	 * types and hints are parallel arrays indexed by spinner position. TypeSelectionListener
	 * treats position 4 as the only one taking text rather than digits.
	 */
	String[] types = new String[] { "QQ", "手机", "固话", "飞信", "邮箱" };
	String[] hints = new String[] { "请输入QQ号", "请输入手机号，必须为11位数字",
			"请输入固定电话", "请输入飞信号或手机号", "请输入邮箱" };
	private Spinner typeSpinner;
	CustButton sendButton;
	EditText descriptionEdit;
	CustEditText contentEdit;
	private ImageView imageView;
	private String imagePath;

	/**
	 * Spinner position whose contact was last sent or restored from the cache; -1 while none is
	 * known.
	 */
	int selectedType = -1;
	static final int PICK_PICTURE = 1;
	/**
	 * Contact text for selectedType. TypeSelectionListener puts it back when that type is selected
	 * again, and ContentWatcher empties it on edits.
	 */
	String lastContent;
	private OnFeedbackClickListener listener;
	private LinearLayout container;
	private ThemeManager feedbackHelper;

	// Builds the form inside the container and wires its listeners
	private void buildLayout() {
		int pad = DisplayUtil.dipToPx(activity, 12.0F);
		container.setPadding(pad, pad, pad, pad);
		container.setBackgroundColor(Color.WHITE);
		TextView contactLabel = new TextView(activity);
		contactLabel.setText("联系方式");
		container.addView(contactLabel);
		LinearLayout contactRow = new LinearLayout(activity);
		typeSpinner = new Spinner(activity);
		typeSpinner.setAdapter(new TypeAdapter(this));
		// Selecting a type swaps the hint and the contact text, so the spinner must be wired after
		// contentEdit exists. Here its listener is added first, and contentEdit is created on the
		// next lines.
		typeSpinner.setOnItemSelectedListener(new TypeSelectionListener(this));
		contactRow.addView(typeSpinner);
		contentEdit = new CustEditText(activity);
		contentEdit.setHint(hints[0]);
		contentEdit.addTextChangedListener(new ContentWatcher(this));
		contactRow.addView(contentEdit, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		container.addView(contactRow);
		descriptionEdit = new EditText(activity);
		descriptionEdit.setHint("请描述您遇到的问题（3到999字）");
		descriptionEdit.setMinLines(4);
		descriptionEdit.setGravity(Gravity.TOP);
		descriptionEdit.addTextChangedListener(new DescriptionWatcher(this));
		container.addView(descriptionEdit, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		imageView = new ImageView(activity);
		int size = DisplayUtil.dipToPx(activity, 60.0F);
		imageView.setBackgroundColor(Color.LTGRAY);
		imageView.setOnClickListener(this);
		container.addView(imageView, new LinearLayout.LayoutParams(size, size));
		sendButton = new CustButton(activity);
		sendButton.setText("提交");
		sendButton.initTextStyle();
		sendButton.initClickEffect();
		// Starts disabled; only DescriptionWatcher enables it once the description has non-blank
		// text.
		sendButton.setEnabled(false);
		sendButton.setOnClickListener(this);
		container.addView(sendButton);
	}

	/**
	 * Accepts 3 to 999 characters and shows a toast otherwise. For example, "ab" (length 2) fails
	 * the first test, 1000 characters fail the second, and "abc" passes.
	 */
	private boolean checkDescription(String s) {
		boolean res = false;
		if (TextUtils.isEmpty(s) || s.length() <= 2) {
			ToastUtil.showWithGravity(getContext(), "描述太简单了，再多说两句吧！", 0,
					Gravity.BOTTOM);
		} else if (s.length() >= 1000) {
			ToastUtil.showWithGravity(getContext(),
					"问题描述最多不超过 1000字符", 0,
					Gravity.BOTTOM);
		} else {
			res = true;
		}
		return res;
	}

	public FeedBackLayout(Activity activity) {
		super(activity);
		this.activity = activity;
		feedbackHelper = ThemeManager.getInstance(this.activity);
		initViews();
		// Read after the views exist; the contact is restored only when a type was saved, and
		// Integer.valueOf expects the cached value to be a number.
		String sSavedType = InputCache.getValue(this.activity, -258);
		if (!TextUtils.isEmpty(sSavedType)) {
			selectedType = Integer.valueOf(sSavedType);
			lastContent = InputCache.getValue(this.activity, -259);
		}
	}

	private void initViews() {
		container = new LinearLayout(activity);
		container.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		container.setOrientation(LinearLayout.VERTICAL);
		addView(container);
		buildLayout();
	}

	@Override
	public void onCreate() {
	}

	/**
	 * The path is stored even when decoding fails. A null bitmap leaves the previous picture in
	 * place, and the path is still sent with the feedback.
	 */
	public void setImagePath(String path) {
		this.imagePath = path;
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(path)) {
			try {
				bitmap = BitmapFactory.decodeFile(path);
			} catch (Exception ex) {
				Logger.error("FeedBackLayout", ex.toString());
			}
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onShow() {
		if (descriptionEdit != null) {
			String description = InputCache.getValue(activity, -257);
			String currentText = descriptionEdit.getText().toString();
			// A cached description fills the field only while it is empty, so text typed in this
			// form is never overwritten.
			if (!TextUtils.isEmpty(description)
					&& TextUtils.isEmpty(currentText)) {
				descriptionEdit.setText(description);
			}
			typeSpinner.setSelection(selectedType);
			// Delayed 200 ms, then focus moves from whatever holds it to the description field.
			postDelayed(new Runnable() {
				public void run() {
					Context context = getContext();
					if (context instanceof Activity) {
						View oldFocus = ((Activity) context).getCurrentFocus();
						if (oldFocus != null) {
							oldFocus.clearFocus();
						}
						descriptionEdit.requestFocus();
					}
				}
			}, 200);
		}
	}

	@Override
	public View getView() {
		return this;
	}

	public void onClick(View v) {
		// The chosen picture comes back to the activity as request PICK_PICTURE, not to this view;
		// it reaches the form only through setImagePath.
		if (v == imageView)
			activity.startActivityForResult(new android.content.Intent(android.content.Intent.ACTION_GET_CONTENT)
					.setType("image/*"), PICK_PICTURE);
		if (v == sendButton) {
			String desc = descriptionEdit.getText().toString();
			if (checkDescription(desc)) {
				String content = contentEdit.getText().toString();
				// With an empty contact nothing is prefixed, and selectedType and lastContent keep
				// their earlier values. With type index 1 and input "12345", the memo becomes
				// types[1] + "：" + "12345".
				if (!TextUtils.isEmpty(content)) {
					int typeIndex = typeSpinner.getSelectedItemPosition();
					selectedType = typeIndex;
					lastContent = content;
					content = types[typeIndex] + "：" + content;
				}
				if (listener != null) {
					listener.onFeedback(content, desc.trim(), imagePath);
					// Caches the untrimmed description, and only when a listener exists; the
					// contact type and content are kept for the next form.
					InputCache.setValue(activity, -257, desc);
					InputCache.setValue(activity, -258, String.valueOf(selectedType));
					InputCache.setValue(activity, -259, lastContent);
				}
			}
		}
	}

	public void setOnFeedbackClickListener(OnFeedbackClickListener listener) {
		this.listener = listener;
	}
}
