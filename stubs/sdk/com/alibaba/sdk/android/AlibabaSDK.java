package com.alibaba.sdk.android;

import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.trade.TradeService;

/**
 * Stand-in for the login and trade SDK (a sign-in and billing service, not rebuilt here):
 * hands out its two services, LoginService and TradeService.
 */
public class AlibabaSDK {
    public static <T> T getService(Class<T> type) {
        return type.cast(type == LoginService.class ? new LoginService() : new TradeService());
    }
}
