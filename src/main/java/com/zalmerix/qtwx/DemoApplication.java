package com.zalmerix.qtwx;

import android.app.Application;

/**
 * The app's Application. It holds the login flag that OrderActivity sets after the SDK login and
 * that MyFragment clears on logout; it is unset at start.
 */
public class DemoApplication extends Application {
    private static boolean isLogin = false;

    public static boolean isLogin() {
        return isLogin;
    }

    public static void setLogin(boolean isLogin) {
        DemoApplication.isLogin = isLogin;
    }
}
