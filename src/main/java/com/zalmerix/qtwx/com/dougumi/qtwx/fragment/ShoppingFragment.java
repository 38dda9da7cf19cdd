/*
 * Cart tab content: one button that, when the network is available, opens CartActivity and
 * otherwise shows a check-your-network toast. There is no login check here, and initData loads
 * nothing.
 */
package com.zalmerix.qtwx.com.dougumi.qtwx.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.zalmerix.qtwx.CartActivity;
import com.zalmerix.qtwx.R;
import com.zalmerix.qtwx.utils.MyUtils;

public class ShoppingFragment extends BaseFragment {
    private Button button;

    @Override
    public View initView() {
        View view=View.inflate(context, R.layout.shopping_fragment_layout,null);
        // The id is looked up in this fragment's own inflated layout, not in the activity's radio
        // group of the same name.
        button = (Button) view.findViewById(R.id.rb_shopping);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Network availability is checked at click time, so a connection that is lost
                // after the tab was created is still caught.
                if(MyUtils.isNetworkAvailable(context)){
                    Intent intent=new Intent(context, CartActivity.class);
                    startActivity(intent);
                }else{
                    MyUtils.showToast(context,"请检查网络连接");
                }
            }
        });
        return view;
    }

    @Override
    public void initData() {

    }
}
