/*
 * Shows the fixed contact page: onCreate only sets content_call_us, with no data loaded and no
 * other handling.
 */
package com.zalmerix.qtwx;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class CallUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static contact page, like AboutUsActivity.
        setContentView(R.layout.content_call_us);
    }
}
