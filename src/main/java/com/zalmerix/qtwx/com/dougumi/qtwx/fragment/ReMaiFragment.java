/*
 * The hot-sale tab: it fetches the list of root categories from the server, then builds one
 * HotSaleItemPager per category and shows them in a ViewPager with a tab indicator titled by
 * category name. The request runs only from initData and only when the network is available;
 * otherwise a toast is shown and the pager stays empty. hotSaleIndicators and itemPagers are
 * filled together in the response callback and are read by index from the adapter, so position i
 * in both lists is the same category.
 */
package com.zalmerix.qtwx.com.dougumi.qtwx.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zalmerix.qtwx.R;
import com.zalmerix.qtwx.com.com.zalmerix.qtwx.url.URL;
import com.zalmerix.qtwx.com.zalmerix.qtwx.bean.HotSaleIndicator;
import com.zalmerix.qtwx.com.pager.HotSaleItemPager;
import com.zalmerix.qtwx.utils.MyUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.viewpagerindicator.TabPageIndicator;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Call;

public class ReMaiFragment extends BaseFragment {
    private ViewPager viewPager;
    private TabPageIndicator indicator;
    private static final String TAG = "ReMaiFragment";
    private ArrayList<HotSaleIndicator> hotSaleIndicators;
    /**
     * Holds one pager per category, in the same order as hotSaleIndicators. Entries are appended
     * on each successful response.
     */
    private ArrayList<HotSaleItemPager> itemPagers = new ArrayList<>();

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.hotsale_layout, null);
        viewPager = (ViewPager) view.findViewById(R.id.vp_hotSale);
        indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
        return view;
    }

    @Override
    public void initData() {
        if (MyUtils.isNetworkAvailable(context)) {
            requestIndicatorInfo();
        } else {
            MyUtils.showToast(context, "请检查网络连接");
        }
    }

    /**
     * Asynchronous GET of the category list. On error it only logs and shows a load-failed toast,
     * leaving the adapter unset.
     */
    private void requestIndicatorInfo() {

        OkHttpUtils
                .get()
                .url(URL.HOT_SALE_INDICATOR)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.d(TAG, "onResponse: " + e.getMessage());
                        MyUtils.showToast(context, "加载失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "onResponse: " + response);
                        // Parsing must finish before the loop below, which reads the list it sets.
                        parseIndicatorJson(response);

                        for (int i = 0; i < hotSaleIndicators.size(); i++) {
                            // Each category's address ends at an empty page parameter. For
                            // example, rootClassId 7 gives Base_URL +
                            // "getProductHotJson.action?rootClassId=7&page=".
                            String url = URL.Base_URL + "getProductHotJson.action?rootClassId=" + hotSaleIndicators.get(i).rootClassId + "&page=";
                            itemPagers.add(new HotSaleItemPager(context, url));
                        }
                        // The adapter is set only after every pager exists, because it reads
                        // itemPagers by position.
                        viewPager.setAdapter(new MyAdapter());
                        // The indicator is made visible and bound only once categories have
                        // arrived.
                        indicator.setVisibility(View.VISIBLE);
                        indicator.setViewPager(viewPager);
                    }
                });
    }

    /**
     * Gson reads the response into a list of HotSaleIndicator through a TypeToken, because a plain
     * class literal cannot carry the ArrayList's element type.
     */
    private void parseIndicatorJson(String response) {
        Type listType = new TypeToken<ArrayList<HotSaleIndicator>>() {
        }.getType();
        Gson gson = new Gson();
        hotSaleIndicators = gson.fromJson(response, listType);
        // An empty answer parses to null: it is no categories.
        if (hotSaleIndicators == null) {
            hotSaleIndicators = new ArrayList<>();
        }
    }

    /**
     * Pages come from the two category lists. The count and titles are taken from
     * hotSaleIndicators, and the views from itemPagers at the same position.
     */
    private class MyAdapter extends PagerAdapter {

        @Override
        public CharSequence getPageTitle(int position) {
            return hotSaleIndicators.get(position).rootClassName;
        }

        @Override
        public int getCount() {
            return hotSaleIndicators.size();
        }

        /**
         * The page's view is built and its data loaded each time ViewPager instantiates the
         * position, so a page that was destroyed and revisited reloads its content. The view
         * itself is returned as the key object.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            HotSaleItemPager hotSaleItemPager = itemPagers.get(position);

            View view = hotSaleItemPager.initView();
            hotSaleItemPager.initData();
            container.addView(view);

            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This matches the key that instantiateItem returns, which is the page view itself.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is removed; the HotSaleItemPager stays in itemPagers and is reused the
            // next time this position is instantiated.
            container.removeView((View) object);
        }
    }


}
