package com.zalmerix.qtwx;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * Starts the shop server stand-in behind the app's server setting, and the app as its launcher
 * does; waits for the server's answers, which arrive on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        ShopServer.start();
        serverRecovers();
        DemoApplication.setLogin(false);
    }

    /** From now on the server answers requests whose address holds part with status and no body. */
    protected static void serverFails(int status, String part) {
        System.setProperty(ShopServer.FAIL, status + " " + part);
    }

    protected static void serverRecovers() {
        System.clearProperty(ShopServer.FAIL);
    }

    protected void startApp() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /** Checks a bottom tab, as a tap does, and lets its fragment transaction run. */
    protected void openTab(int tab) {
        activity.findViewById(tab).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Idles the main looper until done, for 10 s at most; the clock moves on with it, for the
     * delayed messages of other loopers (Picasso batches its answers).
     */
    protected static void await(BooleanSupplier done) {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 500) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the list or grid shows that many items, headers aside. */
    protected static Adapter awaitRows(PullToRefreshBase<? extends AbsListView> view, int rows) {
        Adapter[] shown = new Adapter[1];
        await(() -> {
            shown[0] = view.getRefreshableView().getAdapter();
            if (shown[0] instanceof WrapperListAdapter) {
                shown[0] = ((WrapperListAdapter) shown[0]).getWrappedAdapter();
            }
            return shown[0] != null && shown[0].getCount() == rows;
        });
        return shown[0];
    }

    protected static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Once the refresh has ended, a pull-up that the server fails toasts 加载失败; the next one,
     * answered, brings the same page, so the view then shows that many rows.
     */
    protected static void failedPullUpIsAskedAgain(PullToRefreshBase<? extends AbsListView> view, String part,
            int rows) throws Exception {
        await(() -> !view.isRefreshing());
        serverFails(500, part);
        ShadowToast.reset();
        pull(view, true);
        awaitToast("加载失败");
        serverRecovers();
        await(() -> !view.isRefreshing());
        pull(view, true);
        awaitRows(view, rows);
    }

    /**
     * A released pull, as the library's touch handling ends one: refreshing, then the listener
     * the code set.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static void pull(PullToRefreshBase view, boolean up) throws Exception {
        view.setRefreshing(false);
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) field.get(view);
        if (up) {
            listener.onPullUpToRefresh(view);
        } else {
            listener.onPullDownToRefresh(view);
        }
    }
}
