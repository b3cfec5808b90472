/*
 * Base for screens that replace the support action bar's standard title and home button with a
 * custom layout holding a title and a back area. Subclasses supply the title resource and a hook
 * that runs when the back area is tapped, just before the normal back handling.
 */
package com.webank.mbank.library.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.webank.mbank.library.R;

/**
 * Actionbar专用
 */
public abstract class BaseActionBarActivity extends ActionBarActivity {
    protected Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            /** 隐藏Actionbar LOGO,启用自定义布局 */
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setDisplayUseLogoEnabled(false);

            View mActionBarView = getLayoutInflater().inflate(R.layout.action_bar_layout, null);
            getSupportActionBar().setCustomView(mActionBarView);
            // The custom view's parent is cast to Toolbar, so this works only with an action bar
            // backed by a Toolbar. Zeroing its content insets lets the custom layout start at the
            // left edge.
            Toolbar parent =(Toolbar) mActionBarView.getParent();
            parent.setContentInsetsAbsolute(0,0);
            TextView title = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.action_bar_title);
            // getTitleResId runs inside this onCreate, before the subclass's own onCreate body, so
            // it must not depend on fields that body sets.
            title.setText(getTitleResId());

            /** Actionbar返回键监听  */
            getSupportActionBar().getCustomView().findViewById(R.id.returnRl).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // onReturnResult runs first so a subclass can set its result before
                    // onBackPressed finishes the activity.
                    onReturnResult();
                    onBackPressed();
                }
            });
            getSupportActionBar().setElevation(0);
        }
    }

    /**
     * 点击Actionbar返回键时，在onBackPressed()之前调用
     */
    protected abstract void onReturnResult();

    protected abstract int getTitleResId();

}
