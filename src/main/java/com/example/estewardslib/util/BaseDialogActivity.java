package com.example.estewardslib.util;

import com.example.estewardslib.base.BaseActivity;

/**
 * A BaseActivity shown as a dialog (its look comes from the dialog theme given to it in the
 * manifest); being a BaseActivity, OptData.readData works from it.
 */
public abstract class BaseDialogActivity extends BaseActivity {
}
