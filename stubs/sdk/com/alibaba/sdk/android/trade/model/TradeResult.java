package com.alibaba.sdk.android.trade.model;

/**
 * Stand-in for the login and trade SDK (a sign-in and billing service, not rebuilt here):
 * a payment's result, which the stand-in never hands out.
 */
public class TradeResult {
}
