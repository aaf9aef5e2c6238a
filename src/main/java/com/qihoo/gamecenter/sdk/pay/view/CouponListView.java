/*
 * Draws a translucent overlay with a panel for picking at most one coupon for a payment. The
 * constructor reads a preselected coupon from the intent and keeps it only when the pay amount
 * reaches its limit. setup must then be called to set dimensions, build the views and load the
 * first page. loadCoupons fetches pages of 20 through CouponListTask and appends them to coupons,
 * which the adapter shows. Scrolling to the footer loads more; isLoadingNow blocks overlapping
 * loads, and allLoaded stops paging. Taps update the checked flags and selectedCoupon, which the
 * caller reads through getSelectedCoupon after the confirm or close button calls onBackPressed.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.config.SdkConfig;
import com.qihoo.gamecenter.sdk.common.res.StringRes;
import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.pay.Coupon;
import com.qihoo.gamecenter.sdk.pay.adapter.CouponRecordAdapter;
import com.qihoo.gamecenter.sdk.pay.task.CouponListTask;
import com.qihoo.gamecenter.sdk.support.utils.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;

import java.util.ArrayList;

public class CouponListView extends FrameLayout
  implements AbsListView.OnScrollListener
{
  private int paddingLeft = 0;
  private int paddingRight = 0;
  private int iconPadding = 0;
  private int rowHeight = 0;
  /**
   * Set when a page comes back with fewer than 20 coupons; onScrollStateChanged then stops asking
   * for more.
   */
  private boolean allLoaded = false;
  /**
   * When false (set through setIsSelectStatus), coupon taps are ignored.
   */
  private boolean selectable = true;
  CouponRecordAdapter adapter;
  private Intent intent;
  Activity activity;
  /**
   * Grows across pages and is the same list handed to the adapter. A load from offset 0 clears it
   * first.
   */
  ArrayList coupons;
  Coupon selectedCoupon;
  /**
   * Set by setLoadingState and cleared only by showContent, which every load path reaches.
   */
  private boolean isLoadingNow = false;
  private CouponListTask couponTask;
  protected ThemeManager resources;
  private TextView loadingText;
  private TextView emptyText;
  private View.OnClickListener closeClickListener = new View.OnClickListener()
  {
    public void onClick(View paramView)
    {
      if (paramView == CouponListView.this.closeButton)
        CouponListView.this.activity.onBackPressed();
    }
  };
  private CouponItemClickListener itemClickListener = new CouponItemClickListener();
  private CouponRecordListView recordList;
  private Button confirmButton;
  private ImageView closeButton;
  private TextView titleText;
  private int listHeight;
  private int extraSpacing;
  private String payAmount;
  private int screenType;

  private CouponListView(Context paramContext)
  {
    super(paramContext);
  }

  public CouponListView(Context paramContext, Intent paramIntent)
  {
    this(paramContext);
    // The context must be an Activity, or this cast throws ClassCastException.
    this.activity = ((Activity)paramContext);
    this.intent = paramIntent;
    this.resources = ThemeManager.getInstance(paramContext);
    this.coupons = new ArrayList();
    String str1 = this.intent.getStringExtra("coupon_id");
    String str2 = this.intent.getStringExtra("coupon_amount");
    String str3 = this.intent.getStringExtra("coupon_limit");
    this.payAmount = this.intent.getStringExtra("pay_amount");
    Logger.debug("CouponListView", "payamount:" + this.payAmount);
    // A coupon is preselected only when both id and amount extras are present.
    if ((!TextUtils.isEmpty(str1)) && (!TextUtils.isEmpty(str2)))
    {
      Coupon localCoupon = new Coupon();
      localCoupon.setId(str1);
      localCoupon.setAmount(str2);
      localCoupon.setLimit(str3);
      // Amounts appear to be in hundredths of a yuan, since the item toast divides the limit by
      // 100. A non-numeric extra makes parseLong throw NumberFormatException out of the
      // constructor.
      long l1 = TextUtils.isEmpty(str3) ? 0L : Long.parseLong(str3);
      long l2 = TextUtils.isEmpty(this.payAmount) ? 0L : Long.parseLong(this.payAmount);
      long l3 = l2 - l1;
      // For example, a limit of 1000 and a pay amount of 800 give -200, so there is no
      // preselection; a pay amount of 1000 gives 0, and the coupon is kept.
      if (l3 < 0L)
        localCoupon = null;
      this.selectedCoupon = localCoupon;
    }
  }

  private void initDimens(Context paramContext)
  {
    // Any screen type other than 65281 takes the second set of sizes.
    if (this.screenType == 65281)
    {
      this.paddingLeft = DisplayUtil.dipToPx(paramContext, 15.0F);
      this.paddingRight = this.paddingLeft;
      this.iconPadding = DisplayUtil.dipToPx(paramContext, 13.0F);
      this.rowHeight = DisplayUtil.dipToPx(paramContext, 50.0F);
    }
    else
    {
      this.paddingLeft = DisplayUtil.dipToPx(paramContext, 20.0F);
      this.paddingRight = this.paddingLeft;
      this.iconPadding = DisplayUtil.dipToPx(paramContext, 11.0F);
      this.rowHeight = DisplayUtil.dipToPx(paramContext, 45.0F);
    }
  }

  /**
   * Order matters: the dimensions feed the title and button heights, and the views must exist
   * before loadCoupons touches the adapter and loading text.
   */
  public void setup(int paramInt)
  {
    this.screenType = paramInt;
    initDimens(this.activity);
    addContentView();
    loadCoupons(0);
  }

  /**
   * Marks the preselected coupon in a freshly loaded list. The match uses List.indexOf, so it
   * depends on Coupon.equals. Nothing is changed when the coupon is absent, or when its limit is
   * above the pay amount.
   */
  private void checkSelectedCoupon(ArrayList paramArrayList, Coupon paramCoupon)
  {
    long l1;
    if (paramCoupon != null)
    {
      int i = paramArrayList.indexOf(paramCoupon);
      l1 = TextUtils.isEmpty(paramCoupon.getLimit()) ? 0L : Long.parseLong(paramCoupon.getLimit());
      long l2 = TextUtils.isEmpty(this.payAmount) ? 0L : Long.parseLong(this.payAmount);
      if (i != -1)
        if (l2 >= l1)
        {
          ((Coupon)paramArrayList.get(i)).setChecked(true);
          return;
        }
    }
  }

  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
    // State 0 is SCROLL_STATE_IDLE. getCount includes the footer row, so the load runs once the
    // list stops with the footer in view, and it starts at the number of coupons already shown.
    if ((paramInt == 0) && (!this.allLoaded) && (paramAbsListView.getLastVisiblePosition() == paramAbsListView.getCount() - 1))
      loadCoupons(this.adapter.getCount());
  }

  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  private void setLoadingState(boolean paramBoolean)
  {
    // The flag is raised for both first and later pages, so loadCoupons ignores calls until
    // showContent runs.
    this.isLoadingNow = true;
    if (paramBoolean)
    {
      // First page: only the large loading line shows, and the list, empty tip and confirm button
      // are hidden.
      this.loadingText.setVisibility(0);
      this.recordList.getLoadingText().setVisibility(8);
      this.recordList.setVisibility(8);
      this.emptyText.setVisibility(8);
      this.confirmButton.setVisibility(8);
    }
    else
    {
      // Later pages keep the list visible and show the loading text in the list's footer.
      this.recordList.getLoadingText().setVisibility(0);
    }
  }

  /** The panel (title, list, buttons) with its close button over it. */
  private View createPanel(Context paramContext)
  {
    FrameLayout panel = new FrameLayout(paramContext);
    panel.setLayoutParams(new FrameLayout.LayoutParams(-1, -2, 17));
    panel.addView(createContentView(paramContext));
    panel.addView(createCloseButton(paramContext));
    return panel;
  }

  private void addContentView()
  {
    setBackgroundColor(1073741824);
    View localView = createPanel(this.activity);
    addView(localView);
  }

  private void loadCoupons(int paramInt)
  {
    // A call made while a load is running is dropped, not queued.
    if (!this.isLoadingNow)
    {
      // Offset 0 starts over: the list is cleared, the adapter is reset, and paging is re-enabled.
      if (paramInt == 0)
      {
        setLoadingState(true);
        this.coupons.clear();
        this.adapter.setList(this.coupons);
        this.allLoaded = false;
      }
      else
      {
        setLoadingState(false);
      }
      if (!AppUtils.isNetworkAvailable(this.mContext))
      {
        // showContent clears isLoadingNow, so a later scroll or setup can try again.
        showContent();
        if (this.coupons.isEmpty())
        {
          this.emptyText.setVisibility(0);
          this.emptyText.setText("暂无可用代金券");
          this.recordList.setVisibility(8);
          this.confirmButton.setVisibility(8);
        }
        ToastUtil.showWithGravity(this.mContext, StringRes.getString(StringRes.StringKeys.network_not_connected), 0, 80);
      }
      else
      {
        this.couponTask = new CouponListTask(this.mContext, new AsyncCallbackTask.ResultCallback<CouponListTask.CouponListResult>()
        {
          /** The page joins the list; the coupon chosen before shows checked. */
          public void onResult(int paramInt, String paramString, CouponListTask.CouponListResult paramCouponListResult)
          {
            CouponListView.this.showContent();
            if (paramCouponListResult == null)
            {
              ToastUtil.show(CouponListView.this.activity, paramString);
              return;
            }
            // The new page is appended after the earlier pages.
            CouponListView.this.coupons.addAll(paramCouponListResult.getCouponList());
            // A page of exactly 20 still counts as possibly more, so a last page of 20 leads to
            // one more request.
            CouponListView.this.allLoaded = paramCouponListResult.getCouponList().size() < 20;
            // Runs on every page, so a preselected coupon is checked whichever page it arrives on.
            CouponListView.this.checkSelectedCoupon(CouponListView.this.coupons, CouponListView.this.selectedCoupon);
            CouponListView.this.adapter.setList(CouponListView.this.coupons);
            if (CouponListView.this.coupons.isEmpty())
            {
              CouponListView.this.emptyText.setVisibility(0);
              CouponListView.this.emptyText.setText("暂无可用代金券");
              CouponListView.this.recordList.setVisibility(8);
            }
          }
        });
        // round the loaded count up to whole pages of 20
        int i;
        // For example, offset 0 gives 0, offset 20 gives 1 (sent as "20"), and offset 25 gives 2
        // (sent as "40").
        if (paramInt % 20 == 0)
          i = paramInt / 20;
        else
          i = paramInt / 20 + 1;
        // The last argument is the offset rounded to whole pages.
        this.couponTask.execute(new String[] { SdkConfig.getAccessToken(), SdkConfig.getAppKey(), "1", "1", String.valueOf(i * 20) });
      }
    }
  }

  private View addEmptyViewPlaceholder()
  {
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
    localLayoutParams.gravity = 17;
    this.emptyText = new TextView(this.mContext);
    this.emptyText.setLayoutParams(localLayoutParams);
    this.emptyText.setCompoundDrawablePadding(DisplayUtil.dipToPx(this.mContext, 15.0F));
    this.resources.applyCompoundDrawable(this.emptyText, 0, 1073741998, 0, 0);
    this.emptyText.setTextSize(1, 24.0F);
    this.emptyText.setTextColor(-3429035);
    this.emptyText.setGravity(17);
    this.emptyText.setVisibility(8);
    return this.emptyText;
  }

  private View createContentView(Context paramContext)
  {
    LinearLayout localLinearLayout = new LinearLayout(paramContext);
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, -2);
    localLinearLayout.setLayoutParams(localLayoutParams);
    localLinearLayout.setOrientation(1);
    localLinearLayout.setGravity(17);
    this.resources.setDrawable(localLinearLayout, -1073741639);
    View localView1 = createTitleView(paramContext);
    localLinearLayout.addView(localView1);
    View localView2 = createList(paramContext);
    localLinearLayout.addView(localView2);
    return localLinearLayout;
  }

  private View createLoadingView()
  {
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, DisplayUtil.dipToPx(this.mContext, 35.0F));
    localLayoutParams.gravity = 17;
    this.loadingText = new TextView(this.mContext);
    this.loadingText.setLayoutParams(localLayoutParams);
    this.loadingText.setGravity(17);
    this.loadingText.setText(StringRes.getString(StringRes.StringKeys.loading_tip));
    this.loadingText.setTextSize(1, DisplayUtil.scaleTextSize(this.mContext, 14.0F));
    this.loadingText.setTextColor(-11842745);
    return this.loadingText;
  }

  private View createCloseButton(Context paramContext)
  {
    this.closeButton = new ImageView(paramContext);
    int i = DisplayUtil.dipToPx(paramContext, 41.0F);
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(i, i);
    // Gravity 5 is RIGHT, so the close button sits at the panel's top-right corner over the title.
    localLayoutParams.gravity = 5;
    this.closeButton.setLayoutParams(localLayoutParams);
    ImageView localImageView = this.closeButton;
    this.resources.setStateDrawable((View)localImageView, 1073741889, 1073741890, 1073741890);
    this.closeButton.setOnClickListener(this.closeClickListener);
    return this.closeButton;
  }

  private View createTitleView(Context paramContext)
  {
    this.titleText = new TextView(paramContext);
    // rowHeight comes from initDimens, which setup runs first.
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, this.rowHeight);
    this.titleText.setLayoutParams(localLayoutParams);
    this.titleText.setText("代金券选择");
    this.titleText.setGravity(17);
    this.titleText.setTextColor(-16777216);
    this.titleText.setTextSize(1, DisplayUtil.scaleTextSize(this.activity, 16.0F));
    this.resources.setDrawable(this.titleText, -1073741614);
    return this.titleText;
  }

  private void showContent()
  {
    // The only place the loading flag is cleared; every result and the no-network path come here.
    this.isLoadingNow = false;
    this.loadingText.setVisibility(8);
    this.recordList.setVisibility(0);
    this.confirmButton.setVisibility(0);
  }

  /** The loading line, the empty tip, the coupons (CouponItemClickListener) and 不使用 (NoCouponClickListener) / 确定. */
  private View createList(Context paramContext)
  {
    LinearLayout body = new LinearLayout(paramContext);
    body.setOrientation(1);
    body.setPadding(this.paddingLeft, 0, this.paddingRight, this.iconPadding);
    body.addView(createLoadingView());
    body.addView(addEmptyViewPlaceholder());
    this.recordList = new CouponRecordListView(paramContext, true);
    this.adapter = this.recordList.getPayRecordAdapter();
    this.recordList.setOnScrollListener(this);
    // AdapterView keeps a single item listener, so this replaces the one CouponRecordListView set
    // in its own initList.
    this.recordList.setOnItemClickListener(this.itemClickListener);
    // The list has a fixed height of 240dp, so it scrolls inside the panel, which lets the
    // footer-based paging trigger.
    body.addView(this.recordList, new LinearLayout.LayoutParams(-1, DisplayUtil.dipToPx(paramContext, 240.0F)));
    LinearLayout buttons = new LinearLayout(paramContext);
    Button noCoupon = new Button(paramContext);
    noCoupon.setText("不使用");
    noCoupon.setOnClickListener(new NoCouponClickListener(this));
    buttons.addView(noCoupon, new LinearLayout.LayoutParams(0, this.rowHeight, 1.0F));
    this.confirmButton = new Button(paramContext);
    this.confirmButton.setText("确定");
    this.confirmButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // The confirm button only closes; the choice is already in selectedCoupon for
        // getSelectedCoupon.
        CouponListView.this.activity.onBackPressed();
      }
    });
    buttons.addView(this.confirmButton, new LinearLayout.LayoutParams(0, this.rowHeight, 1.0F));
    body.addView(buttons);
    return body;
  }

  public Coupon getSelectedCoupon()
  {
    return this.selectedCoupon;
  }

  public void setIsSelectStatus(boolean paramBoolean)
  {
    this.selectable = paramBoolean;
  }

  private class CouponItemClickListener
    implements AdapterView.OnItemClickListener
  {
    private CouponItemClickListener()
    {
    }

    /**
     * One coupon at most: a tap checks it (unchecking the others) or unchecks it. A coupon whose
     * least order the pay does not reach can't be picked.
     */
    public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
    {
      // A position at or past the coupon count is the footer row, which is ignored.
      if (!CouponListView.this.selectable || paramInt >= CouponListView.this.coupons.size())
        return;
      Coupon coupon = (Coupon)CouponListView.this.coupons.get(paramInt);
      long limit = DisplayUtil.toLong(coupon.getLimit());
      if (DisplayUtil.toLong(CouponListView.this.payAmount) < limit)
      {
        // For example, a limit of 5000 shows "50.0" yuan in the toast.
        ToastUtil.show(CouponListView.this.activity, "订单金额满" + limit / 100.0 + "元才能使用");
        return;
      }
      // Every other coupon is unchecked first, so at most one stays checked. Tapping a checked
      // coupon leaves none, and selectedCoupon becomes null.
      boolean check = !coupon.isChecked();
      for (Object other : CouponListView.this.coupons)
        ((Coupon)other).setChecked(false);
      coupon.setChecked(check);
      CouponListView.this.selectedCoupon = check ? coupon : null;
      CouponListView.this.adapter.notifyDataSetChanged();
    }
  }
}
