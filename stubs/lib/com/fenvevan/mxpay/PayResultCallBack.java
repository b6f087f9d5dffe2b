// Stand-in for the result callback of the Alipay/WeChat pay module (com.fenvevan.mxpay).
package com.fenvevan.mxpay;

public interface PayResultCallBack {
    void onPaySuccess(PayType type);
    void onPayDealing(PayType type);
    void onPayCancel(PayType type);
    void onPayError(PayType type, String errCode, String errInfo);
}
