/*
 * Base activity for screens that start Alibaba SDK flows. On any result it shows the returned
 * "result" extra as a short toast when the code is RESULT_OK or -2, then passes every result on to
 * the SDK callback context so pending SDK callbacks can run.
 */
package com.zalmerix.qtwx;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.sdk.android.callback.CallbackContext;

public class AbstractActivity extends Activity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Toast.makeText(AbstractActivity.this, data.getStringExtra("result"), Toast.LENGTH_SHORT).show();
        } else if (resultCode == -2) {
            Toast.makeText(AbstractActivity.this, data.getStringExtra("result"), Toast.LENGTH_SHORT).show();
        }

        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }
}
