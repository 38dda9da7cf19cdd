package com.alibaba.sdk.android.trade.callback;

import com.alibaba.sdk.android.trade.model.TradeResult;

/**
 * Stand-in for the login and trade SDK (a sign-in and billing service, not rebuilt here):
 * the answer to TradeService.show.
 */
public interface TradeProcessCallback {
    void onFailure(int code, String message);

    void onPaySuccess(TradeResult result);
}
