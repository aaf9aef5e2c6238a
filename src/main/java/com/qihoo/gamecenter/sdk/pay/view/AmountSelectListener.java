/*
 * Closes the container's amount picker dialog, empties the grid's parent, drops the dialog and
 * shows the chosen amount in yuan.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.view.ViewGroup;

import com.qihoo.gamecenter.sdk.pay.component.PayAmountSelectorGrid;

/**
 * 选择充值金额的监听
 */
class AmountSelectListener implements PayAmountSelectorGrid.OnSelectListener {
	private final APayContainer container;

	AmountSelectListener(APayContainer parent) {
		container = parent;
	}

	@Override
	public void onSelect(String pResult) {
        if (container.amountDialog != null) container.amountDialog.hide();
        if (container.amountSelectorGrid != null) {
            ((ViewGroup) container.amountSelectorGrid.getParent()).removeAllViews();
        }
        container.amountDialog = null;
        // pResult must be an integer string; it is divided by 100 with integer division, e.g. 1999
        // shows as 19元.
        if (container.amountTextView != null) container.amountTextView.setText(Integer.parseInt(pResult) / 100 + "元");
	}
}
