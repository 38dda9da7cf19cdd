/*
 * Opens the My tab of MainActivity and checks its rows: the orders row starts OrderActivity, whose
 * setup sets the login flag; logout asks for confirmation before clearing that flag; and the
 * cache, about-us and call-us rows toast or open their pages.
 */
package com.zalmerix.qtwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MyFragmentTest extends AppTestBase {

    private void openMyTab() {
        startApp();
        openTab(R.id.rb_main);
    }

    /**
     * Pops the next started intent from the application shadow and fails unless it targets the
     * given class, so each call uses up one start, in order.
     */
    private static Intent started(Class<? extends Activity> type) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void ordersRowLogsInShowsOrdersAndAnyResultCloses() {
        openMyTab();
        activity.findViewById(R.id.ll_MyMenu).performClick();
        Intent intent = started(OrderActivity.class);
        // The row itself does not log in; the flag changes only when OrderActivity is set up
        // below.
        assertFalse(DemoApplication.isLogin());

        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        assertTrue(DemoApplication.isLogin());
        assertEquals("失败 1未支付", ShadowToast.getTextOfLatestToast());
        // Request code 1 with a cancelled result and no data still finishes the order page.
        shadowOf(orders).callOnActivityResult(1, Activity.RESULT_CANCELED, null);
        assertTrue(orders.isFinishing());
    }

    @Test
    public void logoutAsksFirstAndClearsTheFlag() {
        openMyTab();
        activity.findViewById(R.id.ll_logout).performClick();
        assertEquals("对不起你还没有登陆", ShadowToast.getTextOfLatestToast());

        DemoApplication.setLogin(true);
        activity.findViewById(R.id.ll_logout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Alert dialog buttons hand their clicks to a handler on the main looper, so it must be
        // idled before the dismissal and the listener take effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(DemoApplication.isLogin());

        activity.findViewById(R.id.ll_logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertFalse(DemoApplication.isLogin());
    }

    @Test
    public void clearCacheAboutUsAndCallUsRows() {
        openMyTab();
        activity.findViewById(R.id.ll_clear).performClick();
        assertEquals("清理完毕", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ll_aboutUs).performClick();
        assertEquals("关于我们", pageTitle(AboutUsActivity.class));
        activity.findViewById(R.id.ll_callUs).performClick();
        assertEquals("联系我们", pageTitle(CallUsActivity.class));
    }

    /** Opens the page the row started and reads the title it shows. */
    private static String pageTitle(Class<? extends Activity> type) {
        // Building the activity with the very intent the row started checks the page as the row
        // opens it.
        Activity page = Robolectric.buildActivity(type, started(type)).setup().get();
        ViewGroup content = (ViewGroup) page.findViewById(android.R.id.content);
        // Assumes the layout's root is a ViewGroup whose first child is the title TextView; any
        // other layout fails here with a ClassCastException.
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }
}
