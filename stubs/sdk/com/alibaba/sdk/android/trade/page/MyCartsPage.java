package com.alibaba.sdk.android.trade.page;

/**
 * Stand-in for the login and trade SDK (a sign-in and billing service, not rebuilt here):
 * the cart page to show.
 */
public class MyCartsPage {
}
