/*
 * Builds the "my" tab: an inflated menu whose rows open the order list, the about and contact
 * screens, show a toast, or log out. All wiring happens in initView, which BaseFragment calls
 * after setting context, so the click listeners can rely on context. Logout goes through a
 * confirmation dialog only when the app-wide login flag is set. logout() clears that flag only
 * after the SDK reports success.
 */
package com.zalmerix.qtwx.com.dougumi.qtwx.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LogoutCallback;
import com.zalmerix.qtwx.AboutUsActivity;
import com.zalmerix.qtwx.CallUsActivity;
import com.zalmerix.qtwx.DemoApplication;
import com.zalmerix.qtwx.OrderActivity;
import com.zalmerix.qtwx.R;
import com.zalmerix.qtwx.utils.MyUtils;

public class MyFragment extends BaseFragment {
    private LinearLayout ll_myMenu;
    private LinearLayout ll_clear;
    private LinearLayout ll_aboutUs;
    private LinearLayout ll_callUs;
    private LinearLayout ll_logout;

    @Override
    public View initView() {
        // Inflated without a parent; BaseFragment returns this view as the fragment's content.
        View view = View.inflate(context, R.layout.my_fragment_layout, null);
        ll_myMenu = (LinearLayout) view.findViewById(R.id.ll_MyMenu);
        ll_myMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OrderActivity checks the login flag itself and shows the login screen when
                // needed, so this row opens it unconditionally.
                Intent intent = new Intent(context, OrderActivity.class);
                startActivity(intent);
            }
        });

        ll_clear = (LinearLayout) view.findViewById(R.id.ll_clear);
        ll_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyUtils.showToast(context, "清理完毕");
            }
        });

        ll_aboutUs = (LinearLayout) view.findViewById(R.id.ll_aboutUs);
        ll_aboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context,AboutUsActivity.class);
                startActivity(intent);
            }
        });
        ll_callUs=(LinearLayout)view.findViewById(R.id.ll_callUs);
        ll_callUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context,CallUsActivity.class);
                startActivity(intent);
            }
        });
        ll_logout=(LinearLayout)view.findViewById(R.id.ll_logout);
        ll_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When not logged in, the user gets only a toast, so the dialog never offers
                // logout without a session.
                if (!DemoApplication.isLogin()) {
                    Toast.makeText(getActivity(), "对不起你还没有登陆", Toast.LENGTH_SHORT).show();
                } else if (DemoApplication.isLogin()) {
                    // Confirming calls logout(); the negative button does nothing beyond the
                    // dialog closing itself.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("是否退出？");
                    builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            logout();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    Toast.makeText(getActivity(), "系统错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    @Override
    public void initData() {

    }

    /**
     * Logs out through the SDK's login service, passing the hosting activity. The callbacks run
     * later, so getActivity() is read only when they fire.
     */
    public void logout() {
        LoginService loginService = AlibabaSDK.getService(LoginService.class);
        loginService.logout(getActivity(), new LogoutCallback() {
            @Override
            public void onSuccess() {
                Toast.makeText(getActivity(), "退出成功", Toast.LENGTH_SHORT).show();
                // The flag is cleared only here. A failed logout therefore leaves it set, and
                // MainActivity's shopping tab and OrderActivity still treat the session as active.
                DemoApplication.setLogin(false);
            }

            @Override
            public void onFailure(int i, String s) {
                // Shows the SDK's error code in a toast and leaves the login flag unchanged.
                Toast.makeText(getActivity(), "退出失败" + i, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
