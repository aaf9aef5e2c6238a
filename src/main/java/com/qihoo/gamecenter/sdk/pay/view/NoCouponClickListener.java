/*
 * Click handler that unchecks and forgets the coupon selected in a CouponListView, if there is
 * one, and then leaves the screen through the activity's back action.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

import com.qihoo.gamecenter.sdk.pay.Coupon;

class NoCouponClickListener implements View.OnClickListener {
   final CouponListView listView;

   NoCouponClickListener(CouponListView couponListView) {
      this.listView = couponListView;
   }

   public void onClick(View view) {
      if(this.listView.coupons != null && this.listView.coupons.size() > 0 && this.listView.selectedCoupon != null) {
         int index = this.listView.coupons.indexOf(this.listView.selectedCoupon);
         // indexOf gives -1 when the selected coupon is no longer in the list.
         if(index != -1) {
            ((Coupon)this.listView.coupons.get(index)).setChecked(false);
         }
         this.listView.adapter.notifyDataSetChanged();
         this.listView.selectedCoupon = null;
      }

      // This runs on every click, even when no coupon was selected.
      this.listView.activity.onBackPressed();
   }
}
