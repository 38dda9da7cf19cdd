/*
 * Hosts the main screen: a radio-button tab bar that swaps four fragments inside one content
 * frame, plus a double-press back guard. onCreate attaches the tab listener and then checks the
 * home tab, and that check puts the first fragment in place. Each tab change runs one fragment
 * transaction. The transaction hides every fragment created so far, then adds the chosen one on
 * first use or shows it again, so tabs keep their state instead of being rebuilt. The shopping tab
 * works differently: when the user is logged in and online, it opens a separate cart activity and
 * switches the bar back to the previous tab.
 */
package com.zalmerix.qtwx;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zalmerix.qtwx.com.dougumi.qtwx.fragment.MyFragment;
import com.zalmerix.qtwx.com.dougumi.qtwx.fragment.ReMaiFragment;
import com.zalmerix.qtwx.com.dougumi.qtwx.fragment.ShoppingFragment;
import com.zalmerix.qtwx.com.dougumi.qtwx.fragment.ShouYeFragment;
import com.zalmerix.qtwx.utils.MyUtils;

public class MainActivity extends FragmentActivity {
    /**
     * Start of the current two-second exit window, in milliseconds; it is 0 until the first back
     * press.
     */
    private long firstPressTime = 0;
    private long lastPressTime = 0;
    /**
     * True once a back press has opened an exit window; it is cleared when the activity finishes.
     */
    private boolean isPressed = false;
    private RadioGroup rg_main;
    /**
     * Each tab fragment stays null until its tab is first selected. It is then kept for the
     * activity's life and toggled with hide and show.
     */
    private Fragment homeFragment = null;
    private Fragment hotsaleFragment = null;
    private Fragment shoppingFragment = null;
    private Fragment myFragment = null;
    private FragmentManager fragmentManager;
    private RadioButton radioButtonHome;
    private RadioButton radioButtonHotSale;
    private RadioButton radioButtonShopping;
    private RadioButton radioButtonMy;
    /**
     * The tab to return to after the shopping tab hands off to the cart screen; only the home,
     * hot-sale and my tabs set it.
     */
    private RadioButton lastRadioButton = null;
    private SharedPreferences sp;
    private boolean isFirstIn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        radioButtonHome = (RadioButton) findViewById(R.id.rb_home);
        radioButtonHotSale = (RadioButton) findViewById(R.id.rb_hotSale);
        radioButtonShopping = (RadioButton) findViewById(R.id.rb_shopping);
        radioButtonMy = (RadioButton) findViewById(R.id.rb_main);
        sp = getSharedPreferences("config", MODE_PRIVATE);
        fragmentManager = getSupportFragmentManager();
        rg_main = (RadioGroup) findViewById(R.id.rg_main);
        // The listener must be attached before the check below, or the initial check would not add
        // the home fragment.
        rg_main.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_main.check(R.id.rb_home);
    }


    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // Hiding everything first leaves only the selected fragment visible once the
            // transaction commits.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            hideFragments(transaction);
            switch (i) {
                case R.id.rb_home:
                    lastRadioButton = radioButtonHome;
                    if (homeFragment == null) {
                        homeFragment = new ShouYeFragment();
                        transaction.add(R.id.fl_content, homeFragment);
                    } else {
                        transaction.show(homeFragment);
                    }
                    break;
                case R.id.rb_hotSale:
                    lastRadioButton = radioButtonHotSale;
                    if (hotsaleFragment == null) {
                        hotsaleFragment = new ReMaiFragment();
                        transaction.add(R.id.fl_content, hotsaleFragment);
                    } else {
                        transaction.show(hotsaleFragment);
                    }
                    break;
                case R.id.rb_shopping:
                    // The shopping fragment is added or shown like the others, but it stays on
                    // screen only when the user is not logged in or is offline. lastRadioButton is
                    // not updated here, so it still names the tab that was active before shopping.
                    if (shoppingFragment == null) {
                        shoppingFragment = new ShoppingFragment();
                        transaction.add(R.id.fl_content, shoppingFragment);
                    } else {
                        transaction.show(shoppingFragment);
                    }
                    if (!DemoApplication.isLogin()) {
                        Toast.makeText(MainActivity.this, "对不起你还没有登陆", Toast.LENGTH_SHORT).show();
                    } else if (MyUtils.isNetworkAvailable(MainActivity.this)) {
                        Intent intent = new Intent(MainActivity.this, CartActivity.class);
                        startActivity(intent);
                        radioButtonShopping.setChecked(false);
                        lastRadioButton.setChecked(true);
                        return;
                    } else {
                        MyUtils.showToast(MainActivity.this, "请检查网络连接");
                    }
                    break;
                case R.id.rb_main:
                    lastRadioButton = radioButtonMy;
                    if (myFragment == null) {
                        myFragment = new MyFragment();
                        transaction.add(R.id.fl_content, myFragment);
                    } else {
                        transaction.show(myFragment);
                    }
                    break;
                // Any other id falls back to the home fragment without touching lastRadioButton.
                default:
                    if (homeFragment == null) {
                        homeFragment = new ShouYeFragment();
                        transaction.add(R.id.fl_content, homeFragment);
                    } else {
                        transaction.show(homeFragment);
                    }
                    break;
            }
            transaction.commit();
        }
    };

    /**
     * Hides only fragments that have been created; a null fragment has never been added, so there
     * is nothing to hide.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (hotsaleFragment != null) {
            transaction.hide(hotsaleFragment);
        }
        if (shoppingFragment != null) {
            transaction.hide(shoppingFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
    }


    @Override
    public void onBackPressed() {
        // On the second or a later press, the activity finishes if the press comes within 2000 ms
        // of the window start. Otherwise the toast is shown again and a new window starts. For
        // example, presses at t=0 and t=1500 exit, while presses at t=0 and t=2500 only restart
        // the window at 2500.
        if (isPressed) {
            lastPressTime = System.currentTimeMillis();
            if ((lastPressTime - firstPressTime) > 2000) {
                MyUtils.showToast(this, "再点一次退出");
                isPressed = true;
                firstPressTime = System.currentTimeMillis();
            } else {
                MainActivity.this.finish();
                isPressed = false;
                firstPressTime = 0;
                lastPressTime = 0;
            }
        } else {
            // The first press only warns the user and opens the window.
            MyUtils.showToast(this, "再点一次退出");
            isPressed = true;
            firstPressTime = System.currentTimeMillis();
        }
    }
}
