/*
 * A frame that swaps a text label for a spinning progress bar and back. In the default mode a tap
 * on either one switches to the other and reports "load_btn_to_load" or "load_btn_to_stop" to the
 * listener. Built with loading true, it has only the progress bar, label stays null, and every
 * label access is guarded for that case. showLoading and hideLoading make the same switch from
 * code without calling the listener.
 */
package com.qihoo.gamecenter.sdk.support.cservice;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;

public class LoadButton extends FrameLayout {
	private CustProgressBar progressBar;
	private TextView label;
	private Context context;
	/**
	 * Fixed at construction: true means no label and no tap handling on the progress bar.
	 */
	private boolean loading;
	public LoadButton(Context context){
		this(context, false);
	}
	public LoadButton(Context context, boolean loading) {
		super(context);
		this.context = context;
		this.loading = loading;
		setEnabled(false);
		initViews();
	}


	public static interface OnBtnClickListener {
		void onButtonClick(View v, String tag);
	}

	private OnBtnClickListener clickListener;

	private void initViews() {
		LayoutParams params;
		if(!loading){
			params = new LayoutParams(LayoutParams.MATCH_PARENT, 
					DisplayUtil.dipToPx(context, 30.0F));
			params.gravity = Gravity.CENTER;
			label = new TextView(context);
			label.setGravity(Gravity.CENTER);
			label.setTextColor(Color.BLACK);
			label.setLayoutParams(params);
			label.setBackgroundColor(Color.LTGRAY);
			// A label tap brings the bar to the front and starts it before the listener hears of
			// it, so the UI has changed even if no listener is set.
			label.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					bringChildToFront(progressBar);
					v.setVisibility(View.INVISIBLE);
					progressBar.start();
					if (clickListener != null) {
						clickListener.onButtonClick(v, "load_btn_to_load");
					}
				}
			});
			addView(label);
		}


		// Created in both modes and added last, so it starts above the label; in the default mode
		// it is hidden until a tap or showLoading.
		params = new LayoutParams(DisplayUtil.dipToPx(context, 25.0F), DisplayUtil.dipToPx(context, 25.0F));
		params.gravity = Gravity.CENTER;
		progressBar = new CustProgressBar(context, "qihoo_loadingmotion.png");
		progressBar.setLayoutParams(params);
		if(!loading){
			progressBar.setVisibility(View.INVISIBLE);
			// Tapping the spinning bar stops it and brings the label back, the reverse of the
			// label's handler.
			progressBar.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					bringChildToFront(label);
					progressBar.stop();
					label.setVisibility(View.VISIBLE);
					if (clickListener != null) {
						clickListener.onButtonClick(v, "load_btn_to_stop");
					}
				}
			});
		}
		addView(progressBar);
	}

	/**
	 * Puts the turning progress bar in front of the label.
	 */
	public void showLoading() {
		bringChildToFront(progressBar);
		if (label != null) {
			label.setVisibility(View.INVISIBLE);
		}
		progressBar.start();
	}

	/**
	 * Stops the progress bar and shows the label again, when there is one.
	 */
	public void hideLoading() {
		progressBar.stop();
		// Without a label the stopped bar stays visible, since nothing would take its place.
		if (label != null) {
			progressBar.setVisibility(View.INVISIBLE);
			label.setVisibility(View.VISIBLE);
			bringChildToFront(label);
		}
	}

	public boolean isLoadingHidden() {
		if (progressBar.getVisibility() != View.GONE) {
			return false;
		}
		progressBar.start();
		return true;
	}

	public void setBtnLabel(final String btnText) {
		if (label != null) {
			label.setText(btnText);
		}
	}

	public void setOnBtnClickListener(OnBtnClickListener clickListener) {
		this.clickListener = clickListener;
	}

}
