/*
 * Builds, entirely in code, a 70dp-tall list row: a horizontal strip with a 50dp icon on the left
 * and, beside it, a frame holding a two-line text block and a 60x30dp "查看" button pinned to the
 * right edge, plus a thin divider along the bottom. The constructor runs initLayout, which creates
 * the strip and then calls initItemViews to fill it, and only afterwards addDivider. The title,
 * description and badge views are created empty. Each child a caller may fill carries an
 * AdResourceIds id, which is how it can be found later.
 */
package com.qihoo.gamecenter.sdk.suspend.personal.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.suspend.res.AdResourceIds;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;

/**
 * 个人中心列表项布局
 *
 */
public class PersonalListItemLayout extends FrameLayout {
	Context context;
	
	boolean compact = false;
	
	public PersonalListItemLayout(Context context){
		this(context, null, false);
	}
	
	public PersonalListItemLayout(Context context, boolean compact){
		this(context, null, compact);
	}
	
	public PersonalListItemLayout(Context context, AttributeSet attrs, boolean compact) {
		super(context, attrs);
		// With a null context the constructor returns before storing any field or building any
		// child, so the row stays empty.
		if(context == null) return;
		this.compact = compact;
		this.context = context;
		int rootHeight = DisplayUtil.dipToPx(this.context, 70f);
		// AbsListView.LayoutParams is the type a list expects on its item views; 70dp is converted
		// to pixels for the screen density.
		this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rootHeight));
		initLayout();
		addDivider();
	}
	
	/**
	 * Set by initLayout and then filled by initItemViews, so calling initItemViews before
	 * initLayout would find innerLayout still null.
	 */
	LinearLayout innerLayout;
	
	public void addDivider(){
		View divider = new View(context);
		// The divider is added after the inner strip, and a FrameLayout draws its children in
		// order, so the line is painted over the strip's bottom edge. Its height is a fixed 2
		// pixels, not dp, and its 15dp side margins line up with the strip's horizontal padding.
		LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
		dividerParams.gravity = Gravity.BOTTOM;
		dividerParams.leftMargin = DisplayUtil.dipToPx(context, 15f);
		dividerParams.rightMargin = DisplayUtil.dipToPx(context, 15f);
		divider.setLayoutParams(dividerParams);
		divider.setBackgroundColor(0xfff0f0f0);
		this.addView(divider);
	}
	
	public void initLayout(){
		innerLayout = new LinearLayout(context);
		LayoutParams rootParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		innerLayout.setLayoutParams(rootParams);
		innerLayout.setPadding(DisplayUtil.dipToPx(context, 15f), 0, DisplayUtil.dipToPx(context, 15f), 0);
		innerLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Fully transparent, so whatever lies behind the row shows through the strip.
		innerLayout.setBackgroundColor(Color.parseColor("#00000000"));
		this.addView(innerLayout);
		initItemViews();
	}
	
	public void initItemViews(){
		ImageView iconView = new ImageView(context);
		iconView.setId(AdResourceIds.ICON_ID);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DisplayUtil.dipToPx(context, 50f),
				DisplayUtil.dipToPx(this.context, 50f));
		iconParams.gravity = Gravity.CENTER_VERTICAL;
		iconParams.setMargins(0, DisplayUtil.dipToPx(context, 10f),
				DisplayUtil.dipToPx(context, 10f), DisplayUtil.dipToPx(context, 10f));
		iconView.setLayoutParams(iconParams);
		iconView.setScaleType(ScaleType.FIT_XY);
		iconView.setImageDrawable(ThemeManager.getInstance(context).getDrawable(67108947));
		// Index 0 puts the icon first in the strip. The 10dp top margin, the 50dp icon and the
		// 10dp bottom margin add up to exactly the 70dp row height.
		innerLayout.addView(iconView, 0);
		FrameLayout extensionRoot = new FrameLayout(context);
		extensionRoot.setId(AdResourceIds.CONTENT_ID);
		// In a horizontal LinearLayout, MATCH_PARENT here takes the width left after the icon and
		// its 10dp right margin.
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		extensionRoot.setLayoutParams(rootParams);
		
		View infoArea = createInfoArea();
		extensionRoot.addView(infoArea);
		
		View actionBtn = createActionButton();
		extensionRoot.addView(actionBtn);
		
		innerLayout.addView(extensionRoot);
	}
	
	public View createTitleView(){
		LinearLayout titleLayout = new LinearLayout(context);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleLayout.setLayoutParams(titleParams);
		TextView titleView = new TextView(context);
		titleView.setId(AdResourceIds.DESCRIPTION_ID);
		FrameLayout.LayoutParams titleTxtParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleView.setLayoutParams(titleTxtParams);
		titleView.setTextColor(0xff666666);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DisplayUtil.scaleTextSize(context, 12f));
		titleView.setMaxLines(1);
		titleView.setEllipsize(TruncateAt.END);
		titleLayout.addView(titleView);
		return titleLayout;
	}
	
	public View createInfoArea(){
		LinearLayout infoLayout = new LinearLayout(context);
		FrameLayout.LayoutParams infoParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL);
		// The 75dp right margin keeps the text clear of the 60dp right-aligned button, leaving a
		// 15dp gap between them.
		infoParams.rightMargin = DisplayUtil.dipToPx(context, 75f);
		infoLayout.setLayoutParams(infoParams);
		infoLayout.setGravity(Gravity.CENTER_VERTICAL);
		infoLayout.setOrientation(LinearLayout.VERTICAL);
		
		// Order matters in this vertical layout: the view from createTitleLine() sits above the title line.
		infoLayout.addView(createTitleLine());
		
		infoLayout.addView(createTitleView());
		
		return infoLayout;
	}
	
	public View createActionButton(){
		Button actionButton = new Button(context);
		actionButton.setId(AdResourceIds.BUTTON_ID);
		// RIGHT|CENTER_VERTICAL pins the button to the frame's right edge, in the space the info
		// area leaves free.
		FrameLayout.LayoutParams actionParams = new FrameLayout.LayoutParams(DisplayUtil.dipToPx(context, 60f), DisplayUtil.dipToPx(this.context, 30f), Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		actionButton.setLayoutParams(actionParams);
		actionButton.setGravity(Gravity.CENTER);
		actionButton.setPadding(0, 0, 0, 0);
		actionButton.setTextColor(Color.parseColor("#FFFFFFFF"));
		actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, DisplayUtil.scaleTextSize(context, 15f));
		actionButton.setText("查看");
		// The theme manager sets the button's per-state background from theme drawable ids; the
		// first and third ids passed are the same.
		ThemeManager.getInstance(context).setStateDrawable(actionButton, 201326691,
				201326692, 201326691);
		return actionButton;
	}
	
	/**
	 * The top line: the title and its badge.
	 */
	public View createTitleLine(){
		// A default LinearLayout is horizontal, so the title and the badge sit side by side, both
		// centred vertically.
		LinearLayout line = new LinearLayout(context);
		line.setGravity(Gravity.CENTER_VERTICAL);
		TextView titleView = new TextView(context);
		titleView.setId(AdResourceIds.TITLE_ID);
		titleView.setTextColor(0xff333333);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DisplayUtil.scaleTextSize(context, 15f));
		titleView.setMaxLines(1);
		titleView.setEllipsize(TruncateAt.END);
		line.addView(titleView);
		ImageView badge = new ImageView(context);
		badge.setId(AdResourceIds.BADGE_ID);
		int size = DisplayUtil.dipToPx(context, 16f);
		// The title has no weight and wraps its content, so the 16dp badge follows directly after
		// the text, 5dp away.
		LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(size, size);
		badgeParams.leftMargin = DisplayUtil.dipToPx(context, 5f);
		line.addView(badge, badgeParams);
		return line;
	}
}
