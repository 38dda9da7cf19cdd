/*
 * Exercises the hot-sale tab: an indicator with one tab per category over a pager whose pages each
 * hold a grid of that category's products, most sold first and paged by pulls; failed, empty and
 * offline loads are checked for their toast and for what the next pull loads.
 */
package com.zalmerix.qtwx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ReMaiFragmentTest extends AppTestBase {

    /** Opens the hot-sale tab and waits for the indicator to show its categories. */
    private ViewPager openHotSale() {
        startApp();
        openTab(R.id.rb_hotSale);
        View indicator = activity.findViewById(R.id.indicator);
        // Waiting for the indicator to turn visible waits for the categories; offline, it stays
        // GONE.
        await(() -> indicator.getVisibility() == View.VISIBLE);
        return (ViewPager) activity.findViewById(R.id.vp_hotSale);
    }

    /** The grid of the pager's n-th page, in the order the pages were added. */
    private static PullToRefreshGridView grid(ViewPager pager, int n) {
        // Page views are added later, so wait for child n.
        await(() -> pager.getChildCount() > n);
        return (PullToRefreshGridView) pager.getChildAt(n).findViewById(R.id.gv_hotSale);
    }

    private static String[] names(Adapter adapter, ViewGroup parent) {
        String[] names = new String[adapter.getCount()];
        for (int i = 0; i < names.length; i++) {
            // Each name comes from a newly made view for that position, so items not on screen are
            // read too.
            names[i] = text(adapter.getView(i, null, parent), R.id.tv_hot_desc);
        }
        return names;
    }

    @Test
    public void oneTabPerCategoryEachGridItsProductsMostSoldFirst() {
        ViewPager pager = openHotSale();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("服饰", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("食品", ((TextView) tabs.getChildAt(2)).getText().toString());

        PullToRefreshGridView clothes = grid(pager, 0);
        Adapter adapter = awaitRows(clothes, 5);
        assertArrayEquals(new String[]{"运动鞋", "纯棉T恤", "羊毛围巾", "牛仔裤", "羽绒服"},
                names(adapter, clothes.getRefreshableView()));
        View first = adapter.getView(0, null, clothes.getRefreshableView());
        // Prices carry a ￥ sign and two decimals; the count is followed by 已购买.
        assertEquals("￥299.00", text(first, R.id.tv_hot_price));
        assertEquals("480已购买", text(first, R.id.tv_hot_num));
        PullToRefreshGridView digital = grid(pager, 1);
        assertArrayEquals(new String[]{"充电宝", "蓝牙耳机", "智能手环", "机械键盘"},
                names(awaitRows(digital, 4), digital.getRefreshableView()));

        // A grid has no header rows, so position 1 is the second product, whose detail url the
        // view intent carries.
        clothes.getRefreshableView().performItemClick(null, 1, 0);
        assertEquals("https://example.com/product/1", nextStarted().getDataString());
    }

    @Test
    public void pullUpAppendsPagesAndPullDownReloadsPage1() throws Exception {
        PullToRefreshGridView clothes = grid(openHotSale(), 0);
        awaitRows(clothes, 5);
        // Clothes has six products: page 1 shows five, one pull-up adds the sixth, and the next
        // finds none.
        pull(clothes, true);
        awaitRows(clothes, 6);
        pull(clothes, true);
        awaitToast("没有更多内容了");
        // A pull-down reloads page 1 alone, five rows, and the next pull-up asks for page 2 again.
        pull(clothes, false);
        awaitRows(clothes, 5);
        await(() -> !clothes.isRefreshing());
        pull(clothes, true);
        awaitRows(clothes, 6);
    }

    @Test
    public void failedLoadsToastAndTheNextPullLoadsWhatFailed() throws Exception {
        serverFails(500, "getProductHotJson");
        ViewPager pager = openHotSale();
        awaitToast("加载失败");
        serverRecovers();
        PullToRefreshGridView clothes = grid(pager, 0);
        pull(clothes, false);
        awaitRows(clothes, 5);
        PullToRefreshGridView digital = grid(pager, 1);
        // Digital's first load failed too, so its pull-up brings its first four rather than a
        // later page.
        pull(digital, true);
        awaitRows(digital, 4);

        // Clothes then holds five of six, so the repeated pull-up must end at six.
        failedPullUpIsAskedAgain(clothes, "getProductHotJson", 6);
    }

    @Test
    public void anEmptyAnswerShowsAnEmptyGrid() {
        serverFails(200, "getProductHotJson");
        awaitRows(grid(openHotSale(), 0), 0);
    }

    @Test
    public void offlineToastsAndStopsTheRefresh() throws Exception {
        PullToRefreshGridView clothes = grid(openHotSale(), 0);
        awaitRows(clothes, 5);
        offline();
        pull(clothes, false);
        // Checked at once, without awaiting: when offline, the pull is refused before any request
        // and its refresh ends.
        assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertFalse(clothes.isRefreshing());
        ShadowToast.reset();

        startApp();
        openTab(R.id.rb_hotSale);
        assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.indicator).getVisibility());
    }
}
