package com.alibaba.sdk.android.session.model;

/**
 * Stand-in for the login and trade SDK (a sign-in and billing service, not rebuilt here):
 * the session a login hands back.
 */
public class Session {
    private final boolean login;

    public Session(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
