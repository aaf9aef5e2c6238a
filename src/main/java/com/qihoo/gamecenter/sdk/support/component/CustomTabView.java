/*
 * Builds a vertical tab control: a fixed-height row of text tabs above a frame that holds the
 * selected page's view. setTabs must run before selectTab or getCurrentTab, since it creates the
 * tab arrays, builds one text view per tab and makes the starting selection. Selecting swaps the
 * frame's content, recolors the old and new tabs, and calls onHide on the old page and onShow on
 * the new one.
 */
package com.qihoo.gamecenter.sdk.support.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;

public class CustomTabView
  extends LinearLayout
{
  private Activity activity;
  private int selectedIndex;
  private FrameLayout contentContainer;
  private LinearLayout tabBar;
  private TabItem[] tabs;
  private TextView[] tabViews;
  private ThemeManager themeHelper;
  /**
   * Each tab view carries its index as an Integer tag set in setTabs; a click selects that index
   * without forcing.
   */
  private View.OnClickListener tabClickListener = new View.OnClickListener() {
    public void onClick(View view) {
      int i = ((Integer)view.getTag()).intValue();
      CustomTabView.this.selectTab(i, false);
    }
  };
  
  public CustomTabView(Context context) {
    super(context);
    this.activity = ((Activity)context);
    this.themeHelper = ThemeManager.getInstance(this.activity);
    initViews();
  }
  
  private void initViews()
  {
    // 1 is vertical: tab bar on top, content below.
    setOrientation(1);
    
    this.tabBar = new LinearLayout(this.activity);
    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(-1, DisplayUtil.dipToPx(this.activity, 40.0F));
    addView(this.tabBar, layoutParams1);
    
    this.contentContainer = new FrameLayout(this.activity);
    // Zero height with weight 1 lets the content frame take all the height left after the 40 dp
    // tab bar.
    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, 0, 1.0F);
    addView(this.contentContainer, layoutParams2);
  }
  
  /**
   * paramBoolean forces the switch even when the index is already selected; setTabs relies on this
   * for the first selection.
   */
  public void selectTab(int paramInt, boolean paramBoolean) { if ((this.selectedIndex == paramInt) && (!paramBoolean)) { return; }
    AppUtils.hideSoftInput(this.activity);
    
    this.contentContainer.removeAllViews();
    
    // On a forced reselect the old and new index are the same, so the selected color and drawable
    // must be applied after the unselected ones to be the ones that stay.
    this.tabViews[this.selectedIndex].setTextColor(Color.parseColor("#979797"));
    this.tabViews[paramInt].setTextColor(Color.parseColor("#FF8A00"));
    
    // colors[0] is the unselected drawable and colors[1] the selected one, matching the selector
    // set in setTabs.
    this.themeHelper.setDrawable(this.tabViews[this.selectedIndex], this.tabs[this.selectedIndex].colors[0]);
    this.themeHelper.setDrawable(this.tabViews[paramInt], this.tabs[paramInt].colors[1]);
    
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, -1);
    this.contentContainer.addView(this.tabs[paramInt].page.getView(), localLayoutParams);
    
    // On a forced reselect of the same index that page gets onHide and then onShow.
    this.tabs[this.selectedIndex].page.onHide();
    this.tabs[paramInt].page.onShow();
    
    // Updated last because every step above still needs the old index.
    this.selectedIndex = paramInt;
  }
  
  public TabItem getCurrentTab() { return this.tabs[this.selectedIndex]; }
  
  public void setTabs(TabItem[] paramArrayOfTabItem, int paramInt) {
    // Null or empty input leaves the current tabs as they were.
    if ((paramArrayOfTabItem != null) && (paramArrayOfTabItem.length > 0)) {
      int i = paramArrayOfTabItem.length;
      // New tabs replace the old ones in the bar.
      this.tabBar.removeAllViews();
      this.tabs = new TabItem[i];
      this.tabViews = new TextView[i];
      // The array is copied so later changes to the caller's array do not change the tabs; the
      // TabItem objects themselves are shared.
      System.arraycopy(paramArrayOfTabItem, 0, this.tabs, 0, i);
      
      // An out-of-range start index falls back to the first tab, e.g. 3 tabs with paramInt 5
      // selects 0.
      if ((paramInt < 0) || (paramInt >= i)) {
        paramInt = 0;
      }
      
      // Zero width with weight 1/i splits the bar equally among the tabs; one params object is
      // shared by all, and 16 centers them vertically.
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -1, 1.0F / i);
      layoutParams.gravity = 16;
      
      int k = 0;
      for (int j = 0; j < this.tabs.length; j++) {
        TabItem localTabItem = this.tabs[j];
        
        TextView localTextView = new TextView(this.activity);
        localTextView.setText(localTabItem.title);
        localTextView.setGravity(17);
        localTextView.setTextColor(Color.parseColor("#979797"));
        // -1 is opaque white.
        localTextView.setBackgroundColor(-1);
        
        // Unit 1 is dip; the size goes through DisplayUtil.adjustTextSize first.
        localTextView.setTextSize(1, DisplayUtil.scaleTextSize(this.activity, 14.7F));
        
        localTextView.setTag(Integer.valueOf(j));
        localTextView.setOnClickListener(this.tabClickListener);
        
        this.themeHelper.setStateDrawable(localTextView, localTabItem.colors[0], localTabItem.colors[1], k);
        this.tabBar.addView(localTextView, layoutParams);
        this.tabViews[j] = localTextView;
      }
      
      // The old index may not exist among the new tabs, so the forced selection starts from the new one.
      this.selectedIndex = paramInt;
      selectTab(paramInt, true);
    }
  }
  
  /**
   * Not static, so each instance needs an enclosing CustomTabView.
   */
  public class TabItem
  {
    public String title;
    public TabPage page;
    public int[] colors;
  }
}
