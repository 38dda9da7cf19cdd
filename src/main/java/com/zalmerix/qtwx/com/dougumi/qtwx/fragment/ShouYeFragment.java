/*
 * Builds the home screen: a pull-to-refresh product list whose header is a picture pager of
 * promotions that advances by itself. initData asks the server for the promotions and the first
 * product page, and each answer sets the matching adapter. A pull-up appends the next numbered
 * page to the same list that the adapter reads, while a pull-down only waits and then ends the
 * indicator. A Handler loop turns the pager every four seconds while isRunning is true, and a
 * touch on the pager pauses that loop.
 */
package com.zalmerix.qtwx.com.dougumi.qtwx.fragment;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmerix.qtwx.MainActivity;
import com.zalmerix.qtwx.R;
import com.zalmerix.qtwx.com.com.zalmerix.qtwx.url.URL;
import com.zalmerix.qtwx.com.zalmerix.qtwx.bean.HomeCircleBean;
import com.zalmerix.qtwx.com.zalmerix.qtwx.bean.HomePageBean;
import com.zalmerix.qtwx.utils.MyUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Call;

/**
 * The network callbacks and the Handler share the fields below, so whatever a callback stores is
 * what the adapters read next.
 */
public class ShouYeFragment extends BaseFragment {
    private ViewPager viewPager;
    private ArrayList<HomeCircleBean> circlePicsBean;
    private PullToRefreshListView listView;
    /**
     * Holds only the most recently parsed extra page before it is copied into homePageBeen.
     */
    private ArrayList<HomePageBean> tempList;
    /**
     * Stays null until the first page is parsed; GetDataTask checks this to choose between loading
     * the first page and appending a later one.
     */
    private ArrayList<HomePageBean> homePageBeen;
    private MyListViewAdapter listAdapter;
    /**
     * Starts at 1 because the first page comes from HOME_PAGE_URL, so the first pull-up asks for
     * page=2.
     */
    private int page = 1;
    private static final String TAG = "ShouYeFragment";
    /**
     * Set in initView and cleared in onDestroy; the pager's Handler loop stops re-posting itself
     * once this is false.
     */
    private boolean isRunning;

    @Override
    public View initView() {
        /*
        * 初始化View
        *
        * */
        isRunning = true;
        View root = View.inflate(context, R.layout.fragment_shou_ye, null);
        listView = (PullToRefreshListView) root.findViewById(R.id.content_listview);

        View head = View.inflate(context, R.layout.home_head_layout, null);
        viewPager = (ViewPager) head.findViewById(R.id.vp_home_head);
        // Adding the pager as a list header shifts item positions, which is why the click handler
        // below subtracts an offset.
        listView.getRefreshableView().addHeaderView(head);
        viewPagerTouchListener();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions below 2 are taken as headers, so item 0 sits at position 2; for
                // example a click at i=5 opens homePageBeen.get(3).
                if (i - 2 >= 0) {
                    MyUtils.showPage((MainActivity) context, homePageBeen.get(i - 2).productDetail);
                }
            }
        });
        // BOTH turns on pull-down and pull-up, which fire the two callbacks below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down fetches nothing; the task only sleeps one second and then ends the
                // indicator.
                new UpDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (MyUtils.isNetworkAvailable(context)) {
                    // Blocks the calling thread for 400 ms before starting the load.
                    SystemClock.sleep(400);
                    new GetDataTask().execute();
                } else {
                    MyUtils.showToast(context, "请检查网络连接");
                    // No task runs on this path, so the indicator has to be ended here.
                    listView.onRefreshComplete();
                }

            }
        });
        return root;
    }

    private class UpDataTask extends AsyncTask<Void,Void,String[]>{

        @Override
        protected String[] doInBackground(Void... voids) {
            SystemClock.sleep(1000);
            return null;
        }

        @Override
        protected void onPostExecute(String[] strings) {
            listView.onRefreshComplete();
            super.onPostExecute(strings);
        }
    }
    /**
     * The OkHttpUtils call with a callback does not wait, so doInBackground returns right after
     * the request starts and onPostExecute ends the indicator whether or not the answer has come
     * back yet.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... voids) {
            // The first page has not arrived: load it, not the next one.
            if (homePageBeen == null) {
                requestAndShowHome();
                return null;
            }
            // Incremented before the request. For example, after the first page a pull-up turns 1
            // into 2 and requests page=2, and onError turns it back into 1.
            page++;
            OkHttpUtils.get().url(URL.Base_URL + "getProductNewJson.action?page=" + page).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // The page did not come, so the next pull-up asks for it again.
                    page--;
                    MyUtils.showToast(context, "加载失败");
                }

                @Override
                public void onResponse(String response) {
                    Type listType = new TypeToken<ArrayList<HomePageBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    // Gson returns null for an empty body; both a null and an empty list lead to
                    // the "no more" toast.
                    tempList = gson.fromJson(response, listType);
                    if (tempList != null && tempList.size() > 0) {
                        for (HomePageBean bean : tempList) {
                            homePageBeen.add(bean);
                        }
                        // The adapter reads homePageBeen directly, so after appending it only
                        // needs to be told that the data changed.
                        listAdapter.notifyDataSetChanged();
                    } else {
                        MyUtils.showToast(context, "没有更多内容了");
                    }
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // call onRefreshComplete when the list has been refreshed.
            listView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }

    @Override
    public void initData() {
        // Without a network neither request is sent, so homePageBeen stays null and a later
        // pull-up loads the first page through GetDataTask instead.
        if (MyUtils.isNetworkAvailable(context)) {
            requestAndShowCircle();
            requestAndShowHome();
        } else {
            MyUtils.showToast(context, "请检查网络连接");
        }
    }

    @Override
    public void onDestroy() {
        // The Handler stops the loop at its next message; a message that is already queued still
        // arrives once.
        isRunning = false;
        super.onDestroy();
    }

    /**
     * Caches a row's views in the row's tag, so a recycled row skips findViewById.
     */
    private class ViewHolder {
        public ImageView iv;
        public TextView tv_1;
        public TextView tv_2;
        public TextView tv_3;
        public TextView tv_4;
    }

    private class MyListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Relies on homePageBeen being non-null, which holds because this adapter is only
            // created after parseHomePagerJson.
            return homePageBeen.size();
        }

        @Override
        public Object getItem(int i) {
            // The click listener indexes homePageBeen itself instead of asking the adapter for an
            // item.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // New rows are inflated and bound to a fresh holder; recycled rows get their holder
            // back from the tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.home_item_layout, null);
                holder = new ViewHolder();
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_home_item);
                holder.tv_1 = (TextView) convertView.findViewById(R.id.tv_home_item1);
                holder.tv_2 = (TextView) convertView.findViewById(R.id.tv_home_item2);
                holder.tv_3 = (TextView) convertView.findViewById(R.id.tv_home_item3);
                holder.tv_4 = (TextView) convertView.findViewById(R.id.tv_home_item4);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HomePageBean bean = homePageBeen.get(position);
            String pic_Url = URL.Base_URL + bean.productUrl;
            // The image view's tag stores the productUrl last loaded into it, so a recycled row
            // that already shows this product skips another Picasso load.
            if (!homePageBeen.get(position).productUrl.equals((holder.iv.getTag()))) {
                Picasso.with(context).load(pic_Url).into(holder.iv);
                holder.iv.setTag(homePageBeen.get(position).productUrl);
            }

            holder.tv_1.setText(bean.productName);
            holder.tv_2.setText(bean.productPrice);
            // This label is fixed and does not come from the bean.
            holder.tv_3.setText("包邮");
            holder.tv_4.setText("已售" + bean.productSaleNum);
            return convertView;
        }
    }

    /**
     * On success it parses the page and then installs a new adapter, replacing any earlier one;
     * initData calls it, and so does GetDataTask while no first page exists.
     */
    private void requestAndShowHome() {
        OkHttpUtils.get().url(URL.HOME_PAGE_URL).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.d(TAG, "onError: HOME_PAGE" + e.getMessage());
                MyUtils.showToast(context, "加载失败");
            }

            @Override
            public void onResponse(String json) {
                Log.d(TAG, "onResponse: " + json);
                parseHomePagerJson(json);
                listAdapter = new MyListViewAdapter();
                listView.setAdapter(listAdapter);
            }
        });
    }

    private void parseHomePagerJson(String json) {
        Type listType = new TypeToken<ArrayList<HomePageBean>>() {
        }.getType();
        Gson gson = new Gson();
        homePageBeen = gson.fromJson(json, listType);
        // An empty answer parses to null: it is an empty page.
        if (homePageBeen == null) {
            homePageBeen = new ArrayList<>();
        }
    }

    /**
     * The pager gets an adapter and the auto-advance loop starts only when at least one promotion
     * was parsed.
     */
    private void requestAndShowCircle() {
        OkHttpUtils.get().url(URL.HOME_CIRCLE_URL).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.d(TAG, "onError: " + e.getMessage());
                MyUtils.showToast(context, "加载失败");
            }

            @Override
            public void onResponse(String jsonString) {
                Log.d(TAG, "onResponse: " + jsonString);
                parseCircleJson(jsonString);
                // The adapter pages through the promotions by position modulo their count, so it
                // needs at least one.
                if (circlePicsBean != null && circlePicsBean.size() > 0) {
                    viewPager.setAdapter(new MyViewPagerAdapter());
                    // Starts the auto-advance loop, which then keeps itself going through
                    // handleMessage.
                    handler.sendEmptyMessageDelayed(FLUSH, 4000);
                }
            }
        });
    }

    /**
     * Message code that both the loop and the touch listener use, so removeMessages can cancel a
     * pending step.
     */
    private static final int FLUSH = 100;
    /**
     * Each message moves the pager one page forward and posts the next step four seconds later,
     * forming a self-sustaining loop.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (isRunning) {
                // The pager count is Integer.MAX_VALUE, so adding one always has a page to move
                // to.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                handler.sendEmptyMessageDelayed(FLUSH, 4000);
            }
        }
    };

    private void viewPagerTouchListener() {
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 触摸下来式删除延时
                        handler.removeMessages(FLUSH);
                        break;
                    case MotionEvent.ACTION_UP:
                        // 手指抬起来的时候，重新发送消息
                        handler.sendEmptyMessageDelayed(FLUSH, 2000);
                        break;

                    default:
                        break;
                }
                // Returning false leaves the event to the ViewPager, so swiping still works while
                // the timer is paused.
                return false;
            }
        });
    }

    /**
     * May leave circlePicsBean null on an empty body; the caller checks for that before using it.
     */
    private void parseCircleJson(String json) {
        Type listType = new TypeToken<ArrayList<HomeCircleBean>>() {
        }.getType();
        Gson gson = new Gson();
        circlePicsBean = gson.fromJson(json, listType);
    }

    /**
     * Shows a practically endless strip whose positions repeat the promotions in a cycle.
     */
    public class MyViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // This large count lets the pager keep moving forward; positions are mapped back to
            // the list below.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page's view itself as its key, so this identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // With 3 promotions, position 7 maps to index 1; the click listener captures this
            // index for its page.
            int index = position % circlePicsBean.size();
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.FIT_XY); // 填充
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 打开 广告详情页
                    MyUtils.showPage((MainActivity) context, circlePicsBean.get(index).pmtDetail);
                }
            });

            // The promotion's pmtUrl is relative and is prefixed with Base_URL, just as product
            // pictures are.
            Picasso.with(context).load(URL.Base_URL + circlePicsBean.get(index).pmtUrl).into(iv);

            // 将iv添加到ViewPager中
            container.addView(iv);

            // 返回对象
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Undoes the addView from instantiateItem when the pager drops a page.
            container.removeView((View) object);
        }
    }
}
