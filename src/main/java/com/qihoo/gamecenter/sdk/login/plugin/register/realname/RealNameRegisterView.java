/*
 * Builds a real-name form in code: a header, name and ID number rows each with a clear icon, and a
 * submit button. Floating error tips are shown over the form. The watchers validate as the user
 * types and post delayed messages 104 or 105 to MessageHandler, which calls showTip. submit
 * validates both fields and hands them to the operation listener. Tips live in tipContainer, added
 * after the form so it draws above it, and tipView tracks the single tip shown at a time.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.realname;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.common.view.CustButton;
import com.qihoo.gamecenter.sdk.common.view.CustEditText;
import com.qihoo.gamecenter.sdk.login.plugin.LoginStrings;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;
import com.qihoo.gamecenter.sdk.login.plugin.utils.IdCardValidator;

import java.lang.ref.WeakReference;

public class RealNameRegisterView extends FrameLayout {

    /**
     * The ID row; it anchors the ID tip and holds its clear icon at child 1.
     */
    private View idNumberTipView;
    private View nameTipView;
    CustEditText nameEdit;
    CustEditText idNumberEdit;
    /**
     * Root of the tip now shown, or null; showTip replaces it and hideTip removes it.
     */
    private View tipView;
    private FrameLayout tipContainer;
    private LinearLayout headerLayout;
    private ThemeManager themeManager;
    private RealNameRegisterMainLayout.RealNameListener operationListener;

    /**
     * Built with the view on the constructing thread, and receives the delayed 104 and 105
     * messages from the watchers.
     */
    Handler handler = new MessageHandler(this);

    /**
     * The constructor's Context cast to Activity, so this view must be built with an Activity.
     */
    Activity activity;

    public RealNameRegisterView(Context context) {
        super(context);
        activity = (Activity) context;
        initTheme();

        // initTheme must run first because row and createLogoLayout draw with themeManager.
        createForm();
    }

    public RealNameRegisterView(Context context, AttributeSet attrs) {
        // Leaves activity, the theme and every field null; only the Context constructor builds the
        // form.
        super(context, attrs);

    }

    /**
     * Shows one tip above its anchor row. It removes any current tip, adds a full-size layer to
     * tipContainer and positions the text with that layer's top padding. The anchor's top is
     * relative to the form, and both the form and tipContainer sit at this view's top with no top
     * padding, so the two coordinates line up.
     */
    private void showTip(String tip, View tipAnchor) {
        if (tipView != null) {
            hideTip();
        }

        final FrameLayout root = new FrameLayout(activity);
        tipContainer.addView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        final int anchorTop = tipAnchor.getTop();
        final TextView tipText = new TextView(activity);
        tipText.setText(tip);
        tipText.setTextColor(Color.parseColor("#e46052"));
        themeManager.setDrawable(tipText, -1073741772);
        tipText.setPadding(DisplayUtil.dipToPx(activity, 10), DisplayUtil.dipToPx(activity, 3), DisplayUtil.dipToPx(activity, 10), DisplayUtil.dipToPx(activity, 3));
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        root.addView(tipText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // INVISIBLE rather than GONE keeps the text in layout, so it has a height when the posted
        // runnable reads it. For example, with an anchor top of 300 px and a 40 px tip, the top
        // padding becomes 260.
        tipText.setVisibility(View.INVISIBLE);
        tipText.post(new Runnable() {
            @Override
            public void run() {
                // place the tip right above its anchor once its height is known
                root.setPadding(DisplayUtil.dipToPx(activity, 30), anchorTop - tipText.getHeight(), DisplayUtil.dipToPx(activity, 30), 0);
                tipText.setVisibility(View.VISIBLE);
            }
        });

        // Set at once, before the runnable runs, so a hideTip in between still removes this tip.
        tipView = root;
    }

    /**
     * Null or blank input gives false. Every char must lie in U+4E00..U+9FA5, so a letter, digit
     * or space anywhere rejects the name. "张三" passes and "Li" does not. Trimming applies only to
     * the blank check.
     */
    public static boolean isChineseName(String name){
		boolean result = false;
		if (name == null || "".equals(name.trim())){
			return result;
		} else {
			for (int i = 0; i < name.length(); i++){
				char c = name.charAt(i);
				if (c  < 0x4e00 || c > 0x9FA5){
					return result;
				}
			}
			return true;
		}
	}

    /**
     * Valid names are 2 to 4 chars, all in the isChineseName range. "张三" passes, while "张" (one
     * char) and "欧阳娜娜娜" (five chars) fail.
     */
    final boolean isInvalidName(String name) {
        return TextUtils.isEmpty(name) || name.length() > 4 || name.length() < 2 || !isChineseName(name);
    }

    /**
     * Empty text is always invalid; otherwise IdCardValidator decides.
     */
    final boolean isInvalidIdNumber(String id) {
        return TextUtils.isEmpty(id) || !IdCardValidator.isValid(id);
    }

    private void initTheme() {
        themeManager = ThemeManager.getInstance(activity);
    }

    /**
     * The form: the logo and tip, the name and ID rows (each with a clear icon and the anchor of its
     * tip), the submit button, and above all the layer the tips show in.
     */
    private void createForm() {
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setBackgroundColor(Color.WHITE);
        int pad = DisplayUtil.dipToPx(activity, 30);
        form.setPadding(pad, 0, pad, pad);
        headerLayout = createLogoLayout();
        form.addView(headerLayout);
        form.addView(createTipView());
        nameEdit = new CustEditText(activity);
        nameEdit.setHint(LoginStrings.get(LoginStrings.StringKey.real_name_reg_name_hint));
        nameEdit.setOnFocusChangeListener(new FocusChangeListener(this));
        // row adds the field and then the icon, so child 1 of the returned row is the clear icon.
        nameTipView = row(form, nameEdit);
        ImageView clearName = (ImageView) ((ViewGroup) nameTipView).getChildAt(1);
        clearName.setOnClickListener(new ClearNameListener(this));
        nameEdit.addTextChangedListener(new NameWatcher(this, clearName));
        idNumberEdit = new CustEditText(activity);
        idNumberEdit.setHint(LoginStrings.get(LoginStrings.StringKey.real_name_reg_id_number_hint));
        idNumberTipView = row(form, idNumberEdit);
        ImageView clearId = (ImageView) ((ViewGroup) idNumberTipView).getChildAt(1);
        clearId.setOnClickListener(new ClearIdNumberListener(this));
        idNumberEdit.addTextChangedListener(new IdNumberWatcher(this, clearId));
        CustButton submit = new CustButton(activity);
        submit.setText("提交");
        submit.initTextStyle();
        submit.initClickEffect();
        submit.setOnClickListener(new SubmitListener(this));
        form.addView(submit);
        // tipContainer is added after the form, so in this FrameLayout it stacks above the form
        // and tips cover the fields.
        addView(form);
        tipContainer = new FrameLayout(activity);
        addView(tipContainer);
    }

    /** A row of the form: the field and its clear icon (hidden while the field is empty). */
    private View row(LinearLayout form, CustEditText field) {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.dipToPx(activity, 44));
        lp.topMargin = DisplayUtil.dipToPx(activity, 24);
        // Zero width with weight 1 lets the field take all width left after the fixed 24 dp icon.
        row.addView(field, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        ImageView clear = new ImageView(activity);
        themeManager.setStateDrawable(clear, 1073741833, 1073741834, 1073741834);
        // Stays hidden until a watcher sees text in the field.
        clear.setVisibility(View.GONE);
        int size = DisplayUtil.dipToPx(activity, 24);
        row.addView(clear, new LinearLayout.LayoutParams(size, size));
        form.addView(row, lp);
        return row;
    }

    /**
     * Centers the shield icon and a one-line tip above the form.
     */
    private LinearLayout createLogoLayout() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = DisplayUtil.dipToPx(activity, 14);
        lp.bottomMargin = DisplayUtil.dipToPx(activity, 4);
        layout.setLayoutParams(lp);

        ImageView shield = new ImageView(activity);
        int size = DisplayUtil.dipToPx(activity, 18);
        shield.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        shield.setScaleType(ImageView.ScaleType.FIT_XY);
        shield.setBackgroundDrawable(themeManager.getDrawable(1073741867));
        layout.addView(shield);

        TextView logoTip = new TextView(activity);
        logoTip.setGravity(Gravity.CENTER);
        logoTip.setTextColor(0xFF333333);
        logoTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        logoTip.setText(LoginStrings.get(LoginStrings.StringKey.real_name_reg_logo_tip));
        layout.addView(logoTip);

        return layout;
    }

    /**
     * The static instruction line below the header.
     */
    private View createTipView() {
        TextView tv = new TextView(activity);
        tv.setPadding(0, 0, 0, DisplayUtil.dipToPx(activity, 5));
        tv.setText(LoginStrings.get(LoginStrings.StringKey.real_name_reg_tip));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tv.setTextColor(Color.BLACK);
        return tv;
    }

    /**
     * Checks the fields in a fixed order. If both are empty, the listener's shouldFinish picks
     * between showing the name tip and calling onSubmit with the hint strings and false. Otherwise
     * the name is checked before the ID, so name "" with any ID shows the name tip, and "张三" with
     * an empty ID shows the ID tip. Only when both are valid does onSubmit get the typed values.
     * With no listener set, the both-empty and valid cases do nothing.
     */
    final void submit() {
        String idNumber = idNumberEdit.getText().toString();
        String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(idNumber)) {
            if (operationListener != null) {
                if (operationListener.shouldFinish()) {
                    nameEdit.requestFocus();
                    showTip(LoginStrings.get(LoginStrings.StringKey.real_name_reg_name_input_right_name), nameTipView);
                } else {
                    operationListener.onSubmit(LoginStrings.get(LoginStrings.StringKey.real_name_reg_name_hint), LoginStrings.get(LoginStrings.StringKey.real_name_reg_id_number_hint), false);
                }
            }
        } else if (isInvalidName(name)) {
            nameEdit.requestFocus();
            showTip(LoginStrings.get(LoginStrings.StringKey.real_name_reg_name_input_right_name), nameTipView);
        } else if (isInvalidIdNumber(idNumber)) {
            idNumberEdit.requestFocus();
            showTip(LoginStrings.get(LoginStrings.StringKey.real_name_reg_id_number_input_right_number), idNumberTipView);
        } else {
            if (operationListener != null) {
                operationListener.onSubmit(name, idNumber, false);
            }
        }
    }

    /**
     * Does nothing when no tip is shown; clearing tipView lets showTip tell whether a tip is up.
     */
    final void hideTip() {
        if (tipView != null) {
            tipContainer.removeView(tipView);
            tipView = null;
        }
    }

    public void requestNameFocus() {
        nameEdit.requestFocus();
    }

    public View getIdNumberTipView() {
        return idNumberTipView;
    }

    public View getNameTipView() {
        return nameTipView;
    }

    /**
     * Calls onSubmit at once with the hint strings and true whenever a non-null listener is set.
     * Passing null only clears the listener.
     */
    public void setOperationListener(RealNameRegisterMainLayout.RealNameListener l) {
        this.operationListener = l;
        if (operationListener != null) {
            operationListener.onSubmit(LoginStrings.get(LoginStrings.StringKey.real_name_reg_name_hint), LoginStrings.get(LoginStrings.StringKey.real_name_reg_id_number_hint), true);
        }
    }

    /**
     * Holds the view weakly, so delayed 104 and 105 messages do not keep it alive. Messages that
     * arrive after the view is collected are dropped.
     */
    private static class MessageHandler extends Handler {
        private WeakReference viewRef;

        public MessageHandler(RealNameRegisterView view) {
            viewRef = new WeakReference(view);
        }

        @Override
        public void handleMessage(Message msg) {
            RealNameRegisterView view = (RealNameRegisterView) viewRef.get();
            if (view == null) return;
            // 104: invalid name, 105: invalid id number
            if (msg.what == 104) {
                view.showTip(LoginStrings.get(LoginStrings.StringKey.real_name_reg_name_input_right_name), view.getNameTipView());
            } else if (msg.what == 105) {
                view.showTip(LoginStrings.get(LoginStrings.StringKey.real_name_reg_id_number_input_right_number), view.getIdNumberTipView());
            }

        }
    }
}
