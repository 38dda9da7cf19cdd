package com.alibaba.sdk.android.callback;

import android.content.Intent;

/**
 * Stand-in for the login and trade SDK (a sign-in and billing service, not rebuilt here):
 * the stand-in opens no screen of its own, so no result is awaited and this only takes it.
 */
public class CallbackContext {
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
