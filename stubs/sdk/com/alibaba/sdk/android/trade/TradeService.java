package com.alibaba.sdk.android.trade;

import android.app.Activity;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;

/**
 * Stand-in for the login and trade SDK (a sign-in and billing service, not rebuilt here):
 * every trade page (orders, cart) answers unpaid, through onFailure, never onPaySuccess.
 */
public class TradeService {
    public static final int NOT_PAID = 1;

    public void show(Object page, Object taokeParams, Activity activity, Object exParams, TradeProcessCallback callback) {
        callback.onFailure(NOT_PAID, "未支付");
    }
}
