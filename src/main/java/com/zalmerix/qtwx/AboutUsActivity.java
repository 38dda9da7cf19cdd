/*
 * Shows a static about screen by inflating the content_about_us layout in onCreate; it keeps no
 * state and has no other logic.
 */
package com.zalmerix.qtwx;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_about_us);
    }
}
