/*
 * Static helpers with no state of their own: a connectivity check, a short toast, and opening a
 * url through an ACTION_VIEW intent.
 */
package com.zalmerix.qtwx.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.zalmerix.qtwx.MainActivity;

public class MyUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline, as does a network that is present
        // but not connected.
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens a detail page (a product's productDetail or a promotion's pmtDetail) in whatever app
     * views the url.
     */
    public static void showPage(MainActivity activity, String url) {
        // startActivity throws ActivityNotFoundException if no installed app handles the url.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
