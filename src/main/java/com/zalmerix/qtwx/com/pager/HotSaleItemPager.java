/*
 * Builds a two-way pull-to-refresh product grid whose items come as JSON arrays from baseUrl with
 * a page number appended. initView must run before initData, because the first page's response
 * sets a new adapter on the grid that initView creates. Pulling down clears the list and reloads
 * page 1. Pulling up appends the next page into the same list, which the adapter reads directly.
 * Tapping an item passes its productDetail to MyUtils.showPage with the context cast to
 * MainActivity, so the context has to be that activity.
 */
package com.zalmerix.qtwx.com.pager;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmerix.qtwx.MainActivity;
import com.zalmerix.qtwx.R;
import com.zalmerix.qtwx.com.com.zalmerix.qtwx.url.URL;
import com.zalmerix.qtwx.com.zalmerix.qtwx.bean.HomePageBean;
import com.zalmerix.qtwx.utils.MyUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Call;

public class HotSaleItemPager {

    private PullToRefreshGridView gridView;
    /**
     * Items shown by the grid and looked up by the click listener; null until the first page
     * arrives, then replaced by each page-1 response and grown by pull-ups.
     */
    private ArrayList<HomePageBean> hotSaleItemBeen;
    /**
     * The latest pull-up page, parsed here before being copied into the shown list.
     */
    private ArrayList<HomePageBean> tempList;
    private MyAdapter gridViewAdapter;
    private Context context;
    private String baseUrl;
    /**
     * Last page number requested. The first load and a pull-down use page 1, and each pull-up
     * moves on by one, or back again when its request fails.
     */
    private int page = 1;

    private static final String TAG = "HotSaleItemPager";

    public HotSaleItemPager(Context context, String url) {
        this.context = context;
        this.baseUrl = url;
    }

    /**
     * Mode BOTH enables both pull directions, each handled by its own task. Without a network the
     * indicator is ended at once, since no task will run to end it.
     */
    public View initView() {
        View view = View.inflate(context, R.layout.hotsale_sub_layout, null);

        gridView = (PullToRefreshGridView) view.findViewById(R.id.gv_hotSale);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyUtils.showPage((MainActivity) context, hotSaleItemBeen.get(position).productDetail);
            }
        });
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                if (MyUtils.isNetworkAvailable(context)) {
                    new UpDataTask().execute();
                } else {
                    MyUtils.showToast(context, "请检查网络连接");
                    gridView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                if (MyUtils.isNetworkAvailable(context)) {
                    new GetDataTask().execute();
                } else {
                    MyUtils.showToast(context,"请检查网络连接");
                    gridView.onRefreshComplete();
                }
            }
        });
        return view;
    }

    /**
     * Without a network the list stays null, so a later pull-up loads page 1 instead of the next
     * page.
     */
    public void initData() {
        if (MyUtils.isNetworkAvailable(context)) {
            requestUrlAndShow();
        } else {
            MyUtils.showToast(context, "请检查网络连接");
        }
    }

    /**
     * Always asks for page 1 (baseUrl + 1), whatever page holds. On success it replaces the list
     * and sets a fresh adapter, which also drops items appended by pull-ups. On error only a toast
     * shows.
     */
    private void requestUrlAndShow() {
        OkHttpUtils
                .get()
                .url(baseUrl + 1)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MyUtils.showToast(context, "加载失败");
                    }

                    @Override
                    public void onResponse(String response) {

                        Log.d(TAG, "onResponse: " + response);

                        Type type = new TypeToken<ArrayList<HomePageBean>>() {
                        }.getType();

                        Gson gson = new Gson();
                        hotSaleItemBeen = gson.fromJson(response, type);
                        // An empty answer parses to null: it is an empty page.
                        if (hotSaleItemBeen == null) {
                            hotSaleItemBeen = new ArrayList<>();
                        }
                        Log.d(TAG, "onResponse: " + hotSaleItemBeen.size());
                        gridViewAdapter = new MyAdapter();
                        gridView.setAdapter(gridViewAdapter);
                    }
                });
    }

    /**
     * Pull-down: empties the grid, then starts the page-1 request from the worker thread.
     */
    private class UpDataTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected void onPreExecute() {
            // On the main thread, and told to the adapter, as the grid draws from this list. There
            // is no list yet while the first page has not arrived.
            if (hotSaleItemBeen != null) {
                hotSaleItemBeen.clear();
                gridViewAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected String[] doInBackground(Void... params) {
            // Resets the counter so the next pull-up asks for page 2.
            page = 1;
            requestUrlAndShow();
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Runs on the main thread after doInBackground returns, which is once the request has
            // been started.
            gridView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }


    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            // The first page has not arrived: load it, not the next one.
            if (hotSaleItemBeen == null) {
                requestUrlAndShow();
                return null;
            }
            // Advances before the request, so after page 1 the URL ends in 2; the error path
            // undoes this.
            page++;
            OkHttpUtils
                    .get()
                    .url(baseUrl + page)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // The page did not come, so the next pull-up asks for it again.
                            page--;
                            MyUtils.showToast(context, "加载失败");
                        }

                        @Override
                        public void onResponse(String response) {
                            Type type = new TypeToken<ArrayList<HomePageBean>>() {
                            }.getType();

                            Gson gson = new Gson();
                            tempList = gson.fromJson(response, type);

                            // A null or empty array means there is no more data: nothing is added
                            // and page keeps its advanced value.
                            if (tempList != null && tempList.size() > 0) {
                                for (HomePageBean bean : tempList) {
                                    hotSaleItemBeen.add(bean);
                                }

                                // The adapter reads this same list, so a notify is enough and no
                                // new adapter is needed.
                                gridViewAdapter.notifyDataSetChanged();
                            } else {
                                MyUtils.showToast(context, "没有更多内容了");
                            }
                        }
                    });
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            gridView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }

    /**
     * getItem and getItemId return placeholders, so callers look items up by position in
     * hotSaleItemBeen.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return hotSaleItemBeen.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row carries its holder as a tag, so findViewById runs only when a row is
            // first inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.hotsale_gridview_item, null);
                holder = new ViewHolder();
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_hot_item);
                holder.tv_1 = (TextView) convertView.findViewById(R.id.tv_hot_desc);
                holder.tv_2 = (TextView) convertView.findViewById(R.id.tv_hot_price);
                holder.tv_3 = (TextView) convertView.findViewById(R.id.tv_hot_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            HomePageBean bean = hotSaleItemBeen.get(position);

            String pic_Url = URL.Base_URL + bean.productUrl;
            // Only reload when the recycled view shows a different image
            if (!hotSaleItemBeen.get(position).productUrl.equals(holder.iv.getTag())) {
                // fit() scales to the ImageView's size; the policies make Picasso neither read nor
                // write its memory cache here.
                Picasso
                        .with(context)
                        .load(pic_Url)
                        .fit()
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .into(holder.iv);
                // The tag remembers the loaded path: a recycled row tagged "a.png" given an item
                // with "b.png" reloads, but one given "a.png" again skips the load.
                holder.iv.setTag(hotSaleItemBeen.get(position).productUrl);
            }

            // Texts are set on every call, because a recycled row still shows the previous item's
            // values.
            holder.tv_1.setText(bean.productName);
            holder.tv_2.setText("￥" + bean.productPrice);
            holder.tv_3.setText(bean.productSaleNum + "已购买");
            return convertView;
        }
    }

    /**
     * Holds one grid row's views, stored as that row's tag.
     */
    private class ViewHolder {
        public ImageView iv;
        public TextView tv_1;
        public TextView tv_2;
        public TextView tv_3;
    }
}
