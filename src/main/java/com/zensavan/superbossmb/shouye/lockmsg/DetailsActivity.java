/*
 * Shows the cg_head_layout layout as a full activity with no behaviour of its own.
 */
package com.zensavan.superbossmb.shouye.lockmsg;

import android.app.Activity;
import android.os.Bundle;

import com.zensavan.superbossmb.R;

public class DetailsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cg_head_layout);

    }
}
