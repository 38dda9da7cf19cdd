package com.alibaba.sdk.android.login.callback;

/**
 * Stand-in for the login and trade SDK (a sign-in and billing service, not rebuilt here):
 * the answer to LoginService.logout.
 */
public interface LogoutCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
