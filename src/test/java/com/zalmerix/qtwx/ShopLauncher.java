/*
 * Waits for the home list's full first page and for the third row's image, then idles one more
 * second and draws the whole window into a bitmap; each printed line holds a row's first two
 * texts.
 */
package com.zalmerix.qtwx;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in its host here, Robolectric, against the shop server stand-in: prints the
 * products the home tab lists and writes a screenshot to target/screenshot.png. Run by README's
 * start command; no surefire pattern takes it for a test.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopLauncher extends AppTestBase {

    @Test
    public void start() throws Exception {
        startApp();
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.content_listview);
        ListView listView = list.getRefreshableView();
        // PAGE_SIZE is the server's page length, so this waits for the whole first page.
        Adapter adapter = awaitRows(list, shopserver.ShopServer.PAGE_SIZE);
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            System.out.println(text(row, R.id.tv_home_item1) + "  " + text(row, R.id.tv_home_item2));
        }
        // At least three rows must be laid out and the third must have a drawable, so images have
        // started arriving before the capture.
        await(() -> listView.getChildCount() > 2
                && ((ImageView) listView.getChildAt(2).findViewById(R.id.iv_home_item)).getDrawable() != null);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // Picasso's fade-in
        View window = activity.getWindow().getDecorView();
        // Measuring and laying out at the window's own size runs a pass now, so draw renders the
        // current state.
        window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
        window.layout(0, 0, window.getWidth(), window.getHeight());
        // NATIVE graphics mode lets this draw produce real pixels; ARGB_8888 keeps full colour and
        // alpha.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png");
    }
}
