/*
 * Opens the Alibaba SDK's order list for the current user, logging in first when needed. onCreate
 * calls showMyOrdersPage with a fresh View that is only passed along. If the app-wide login flag
 * is false, the SDK login screen appears; a successful login stores the session's login state and
 * calls showMyOrdersPage again, which then opens the order page. Every activity result is handed
 * to the SDK callback context and then ends this activity.
 */
package com.zalmerix.qtwx;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.CallbackContext;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.session.model.Session;
import com.alibaba.sdk.android.trade.TradeService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.alibaba.sdk.android.trade.page.MyOrdersPage;

public class OrderActivity extends AbstractActivity {
    private static final String TAG = "OrderActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This view is never placed on screen; it exists only to fill the View parameter of the
        // methods below.
        View view = new View(this);

        showMyOrdersPage(view);
    }

    public void showMyOrdersPage(View v) {
        if (!DemoApplication.isLogin()) {
            Log.e(TAG, "有没有必要登陆" + DemoApplication.isLogin());
            showLogin(v);
        } else if (DemoApplication.isLogin()) {
            // 使用SDK提供的服务跳转到淘宝提供的“我的订单”页面
            TradeService tradeService = AlibabaSDK.getService(TradeService.class);
            // 跳转到订单列表页需要传递的参数
            MyOrdersPage myOrdersPage = new MyOrdersPage(0, false);
            // A failure shows the SDK's code and message in a toast, and a successful payment
            // shows a success toast.
            tradeService.show(myOrdersPage, null, this, null, new TradeProcessCallback() {
                @Override
                public void onFailure(int arg0, String arg1) {
                    // 处理错误回调
                    Toast.makeText(OrderActivity.this, "失败 " + arg0 + arg1, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onPaySuccess(TradeResult arg0) {
                    // 处理支付成功回调
                    Toast.makeText(OrderActivity.this, "成功", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    public void showLogin(final View v) {
        // 使用SDK提供的服务跳转到淘宝提供的登录页面
        LoginService loginService = AlibabaSDK.getService(LoginService.class);
        loginService.showLogin(this, new LoginCallback() {
            @Override
            public void onSuccess(Session session) {
                // 处理登录成功回调
                DemoApplication.setLogin(session.isLogin());
                showMyOrdersPage(v);
                Log.e(TAG, "订单登陆返回码" + DemoApplication.isLogin());
            }

            @Override
            public void onFailure(int arg0, String arg1) {
                // 处理登录失败回调
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding lets the SDK deliver its login and trade callbacks. finish then closes this
        // activity for every returning result, whatever its request or result code.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
        finish();
    }
}
