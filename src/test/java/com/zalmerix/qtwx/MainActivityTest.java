/*
 * Drives MainActivity through its bottom tabs and back button against the shop server the base
 * class starts, with the login flag cleared before each test. The tests check that each tab
 * fragment is made once and then hidden or shown, that the shopping tab opens CartActivity only
 * when logged in and online, and that back closes the app only on two close presses.
 */
package com.zalmerix.qtwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalmerix.qtwx.com.dougumi.qtwx.fragment.ReMaiFragment;
import com.zalmerix.qtwx.com.dougumi.qtwx.fragment.ShouYeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startsOnHomeTabWithItsList() {
        startApp();
        assertTrue(RuntimeEnvironment.getApplication() instanceof DemoApplication);
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_home)).isChecked());
        // The home fragment loads its list from the server on start, so awaitRows passes only once
        // five items show, headers aside, and fails after the base class's 10 s wait.
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.content_listview);
        awaitRows(list, 5);
    }

    @Test
    public void tabsMakeEachFragmentOnceThenHideAndShowIt() {
        startApp();
        // Fragments are listed in the order they were added, so home is at 0 and the hot-sale
        // fragment, made on the first tap of its tab, is at 1.
        Fragment home = activity.getSupportFragmentManager().getFragments().get(0);
        openTab(R.id.rb_hotSale);
        Fragment hot = activity.getSupportFragmentManager().getFragments().get(1);
        assertTrue(home instanceof ShouYeFragment && home.isHidden());
        assertTrue(hot instanceof ReMaiFragment && !hot.isHidden());

        openTab(R.id.rb_home);
        // Returning to home must reuse both fragments: the count stays at two and the same home
        // instance is shown again.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
        assertSame(home, activity.getSupportFragmentManager().getFragments().get(0));
        assertFalse(home.isHidden());
        assertTrue(hot.isHidden());
    }

    @Test
    public void shoppingTabNeedsLoginAndNetwork() {
        startApp();
        activity.findViewById(R.id.rb_shopping).performClick();
        assertEquals("对不起你还没有登陆", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        DemoApplication.setLogin(true);
        // Checking hot sale first lets the later assertion show that a shopping tap starts
        // CartActivity but leaves the previously checked tab selected.
        activity.findViewById(R.id.rb_hotSale).performClick();
        activity.findViewById(R.id.rb_shopping).performClick();
        assertEquals(CartActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_hotSale)).isChecked());

        offline();
        activity.findViewById(R.id.rb_shopping).performClick();
        assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void shoppingFragmentButtonOpensCartWhichShowsTheTradeAnswer() {
        startApp();
        openTab(R.id.rb_shopping);
        // The test takes the shopping fragment to be the second one added after the tab tap;
        // findViewById on its view finds the fragment's own button, not the bottom tab with the
        // same id.
        activity.getSupportFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.rb_shopping).performClick();
        Intent intent = nextStarted();
        assertEquals(CartActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(CartActivity.class, intent).setup();
        assertEquals("失败 1未支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backTwiceWithin2000msExits() throws InterruptedException {
        startApp();
        activity.onBackPressed();
        assertEquals("再点一次退出", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the rule reads the wall clock
        // After the wait this press counts as a first press again, so the activity stays open; the
        // immediate next press then finishes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
