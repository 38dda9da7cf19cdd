package com.alibaba.sdk.android.login;

import android.app.Activity;

import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.login.callback.LogoutCallback;
import com.alibaba.sdk.android.session.model.Session;

/**
 * Stand-in for the login and trade SDK (a sign-in and billing service, not rebuilt here):
 * login answers at once with a logged-in session, and logout succeeds.
 */
public class LoginService {
    public void showLogin(Activity activity, LoginCallback callback) {
        callback.onSuccess(new Session(true));
    }

    public void logout(Activity activity, LogoutCallback callback) {
        callback.onSuccess();
    }
}
