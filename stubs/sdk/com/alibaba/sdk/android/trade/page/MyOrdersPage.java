package com.alibaba.sdk.android.trade.page;

/**
 * Stand-in for the login and trade SDK (a sign-in and billing service, not rebuilt here):
 * the orders page to show.
 */
public class MyOrdersPage {
    public MyOrdersPage(int status, boolean allOrders) {
    }
}
