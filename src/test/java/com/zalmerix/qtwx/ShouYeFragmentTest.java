/*
 * Checks the home list: rows newest first, pages added by pull-up until the server runs out,
 * pull-down, failed and empty loads, the offline gate, row taps, and the header carousel that
 * moves every 4 s, pauses while touched and opens a promotion.
 */
package com.zalmerix.qtwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ShouYeFragmentTest extends AppTestBase {

    /**
     * Looked up on each call, since startApp replaces the activity.
     */
    private PullToRefreshListView list() {
        return (PullToRefreshListView) activity.findViewById(R.id.content_listview);
    }

    @Test
    public void listShowsNewestFirstAndPullUpAppendsPages() throws Exception {
        startApp();
        Adapter adapter = awaitRows(list(), 5);
        View row = adapter.getView(0, null, list().getRefreshableView());
        assertEquals("羊毛围巾", text(row, R.id.tv_home_item1));
        // The price shows with no currency sign, unlike the hot-sale grid.
        assertEquals("89.00", text(row, R.id.tv_home_item2));
        assertEquals("包邮", text(row, R.id.tv_home_item3));
        assertEquals("已售210", text(row, R.id.tv_home_item4));

        pull(list(), true);
        // Thirteen products at five a page: 5, then 10, then 13, and a fourth pull finds none.
        awaitRows(list(), 10);
        await(() -> !list().isRefreshing());
        pull(list(), true);
        awaitRows(list(), 13);
        pull(list(), true);
        awaitToast("没有更多内容了");
        awaitRows(list(), 13);
    }

    @Test
    public void pullDownEndsTheRefresh() throws Exception {
        startApp();
        awaitRows(list(), 5);
        pull(list(), false);
        await(() -> !list().isRefreshing());
    }

    @Test
    public void failedLoadsToastAndPullUpLoadsWhatFailed() throws Exception {
        serverFails(500, "getProductNewJson");
        startApp();
        awaitToast("加载失败");
        serverRecovers();
        // After the failed first load, a pull-up asks for page 1 again and gets five rows.
        pull(list(), true);
        awaitRows(list(), 5);

        failedPullUpIsAskedAgain(list(), "getProductNewJson", 10);
    }

    @Test
    public void emptyAnswersShowAnEmptyList() {
        // Every request whose address holds .action gets an empty 200 answer, the list's included.
        serverFails(200, ".action");
        startApp();
        awaitRows(list(), 0);
    }

    @Test
    public void offlineHomeToastsAndStopsTheRefresh() throws Exception {
        offline();
        startApp();
        // The network check comes before any request, so the toast is there without awaiting.
        assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        pull(list(), true);
        assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
        // The refused pull-up also ends the refreshing state that pull set.
        assertFalse(list().isRefreshing());
    }

    @Test
    public void rowTapOpensItsProductDetail() {
        startApp();
        awaitRows(list(), 5);
        ListView listView = list().getRefreshableView();
        // Position 1 starts nothing, so it is no product row; position 3 does, with an ACTION_VIEW
        // for its detail url.
        listView.performItemClick(null, 1, 0);
        assertNull(nextStarted());
        listView.performItemClick(null, 3, 0);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/product/2", intent.getDataString());
    }

    @Test
    public void carouselAdvancesEvery4sPausesWhileTouchedAndOpensPromotion() {
        startApp();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_home_head);
        await(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        assertEquals("https://example.com/pmt/1", nextStarted().getDataString());

        // Untouched, the carousel moves from item 0 to 1 within 4 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, pager.getCurrentItem());
        View.OnTouchListener touch = shadowOf(pager).getOnTouchListener();
        touch.onTouch(pager, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Held down, it stays on item 1 through 8 s, two periods.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(1, pager.getCurrentItem());
        touch.onTouch(pager, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Released, it moves on to item 2 within 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, pager.getCurrentItem());
    }
}
