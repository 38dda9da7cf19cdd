/*
 * On creation, asks the trade service to show the cart page and turns its answer into a short
 * toast: the code and message on failure, 成功 on payment.
 */
package com.zalmerix.qtwx;

import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.TradeService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.alibaba.sdk.android.trade.page.MyCartsPage;

/**
 * Has no layout of its own: it opens the SDK's cart page, as OrderActivity opens the orders page.
 */
public class CartActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires super.onCreate to be called, or the activity fails to start.
        super.onCreate(savedInstanceState);
        TradeService tradeService = AlibabaSDK.getService(TradeService.class);
        tradeService.show(new MyCartsPage(), null, this, null, new TradeProcessCallback() {
            @Override
            public void onFailure(int arg0, String arg1) {
                // Code and message are joined with no separator: code 1 with message 未支付 gives 失败
                // 1未支付.
                Toast.makeText(CartActivity.this, "失败 " + arg0 + arg1, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPaySuccess(TradeResult arg0) {
                Toast.makeText(CartActivity.this, "成功", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
