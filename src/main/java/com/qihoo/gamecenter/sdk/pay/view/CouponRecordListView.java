/*
 * Builds a ListView of coupons over a CouponRecordAdapter, with a footer of four text lines below
 * the rows. Its own item listener toggles the tapped coupon and unchecks all others, until an
 * owner sets a different listener. The getters let an owner such as CouponListView show or hide
 * the footer lines. The setters only replace fields; the views already in the footer and the
 * adapter already set on the list stay as they are.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.pay.Coupon;
import com.qihoo.gamecenter.sdk.pay.adapter.CouponRecordAdapter;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;

public class CouponRecordListView extends ListView
{
  private Context context;
  private boolean showCheckBox;
  private CouponRecordAdapter payRecordAdapter;
  private ThemeManager resources;
  private LinearLayout footerLayout;
  private TextView loadingText;
  private TextView couponSwitch;
  private TextView addMoreText;
  private TextView finishText;
  private RecordItemClickListener itemClickListener = new RecordItemClickListener();

  public CouponRecordListView(Context paramContext, boolean paramBoolean)
  {
    super(paramContext);
    this.context = paramContext;
    this.showCheckBox = paramBoolean;
    this.resources = ThemeManager.getInstance(this.context);
    this.payRecordAdapter = new CouponRecordAdapter(this.context, this.showCheckBox);
    initList();
  }

  /** The adapter's rows, a tap picks one (RecordItemClickListener), and the footer below them. */
  private void initList()
  {
    // addFooterView runs before setAdapter because older Android versions throw if a footer is
    // added after the adapter.
    setOnItemClickListener(this.itemClickListener);
    addFooterView(createFooter());
    setAdapter(this.payRecordAdapter);
  }

  /** The footer: the loading line, the switch to the other tab, "load more" and "no more". */
  private View createFooter()
  {
    this.footerLayout = new LinearLayout(this.context);
    this.footerLayout.setOrientation(LinearLayout.VERTICAL);
    this.loadingText = new TextView(this.context);
    this.loadingText.setText("正在加载...");
    this.loadingText.setVisibility(View.GONE);
    this.couponSwitch = new TextView(this.context);
    this.addMoreText = new TextView(this.context);
    this.addMoreText.setText("加载更多");
    this.finishText = new TextView(this.context);
    this.finishText.setText("没有更多了");
    for (TextView text : new TextView[] {this.loadingText, this.addMoreText, this.finishText, this.couponSwitch})
    {
      text.setGravity(android.view.Gravity.CENTER);
      // The padding is 20 raw pixels, not dp.
      text.setPadding(0, 20, 0, 20);
      this.footerLayout.addView(text);
    }
    return this.footerLayout;
  }

  public LinearLayout getFooterLayout()
  {
    return this.footerLayout;
  }

  public CouponRecordAdapter getPayRecordAdapter()
  {
    return this.payRecordAdapter;
  }

  public TextView getLoadingText()
  {
    return this.loadingText;
  }

  public TextView getCouponSwitch()
  {
    return this.couponSwitch;
  }

  public TextView getAddMoreText()
  {
    return this.addMoreText;
  }

  public TextView getFinishText()
  {
    return this.finishText;
  }

  public void setCouponSwicth(TextView paramTextView)
  {
    this.couponSwitch = paramTextView;
  }

  public void setLoading(TextView paramTextView)
  {
    this.loadingText = paramTextView;
  }

  public void setPayRecordAdapter(CouponRecordAdapter paramCouponRecordAdapter)
  {
    this.payRecordAdapter = paramCouponRecordAdapter;
  }

  public void setaddMoreText(TextView paramTextView)
  {
    this.addMoreText = paramTextView;
  }

  public void setfinishText(TextView paramTextView)
  {
    this.finishText = paramTextView;
  }

  private class RecordItemClickListener
    implements AdapterView.OnItemClickListener
  {
    private RecordItemClickListener()
    {
    }

    public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
    {
      // The check drops taps on the footer, whose position is past the adapter's list.
      if ((CouponRecordListView.this.payRecordAdapter.getList().size() > 0) && (paramInt < CouponRecordListView.this.payRecordAdapter.getList().size()))
      {
        Coupon localCoupon1 = (Coupon)CouponRecordListView.this.payRecordAdapter.getList().get(paramInt);
        // The tapped row toggles and every other row is cleared. For example, tapping row 2 while
        // it is checked leaves no row checked.
        localCoupon1.setChecked(!localCoupon1.isChecked());
        for (int i = 0; i < CouponRecordListView.this.payRecordAdapter.getList().size(); i++)
          if (i != paramInt)
          {
            Coupon localCoupon2 = (Coupon)CouponRecordListView.this.payRecordAdapter.getList().get(i);
            localCoupon2.setChecked(false);
          }
        CouponRecordListView.this.payRecordAdapter.notifyDataSetChanged();
      }
    }
  }
}
