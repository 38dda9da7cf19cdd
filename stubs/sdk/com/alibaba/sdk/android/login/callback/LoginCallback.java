package com.alibaba.sdk.android.login.callback;

import com.alibaba.sdk.android.session.model.Session;

/**
 * Stand-in for the login and trade SDK (a sign-in and billing service, not rebuilt here):
 * the answer to LoginService.showLogin.
 */
public interface LoginCallback {
    void onSuccess(Session session);

    void onFailure(int code, String message);
}
