// Stand-in for the MarsPay billing SDK's pay result callback.
package com.mt.pay;

public interface PayCallBack {
    void onSuccess(String msg);

    void onFail(String msg);

    void onCancel(String msg);
}
