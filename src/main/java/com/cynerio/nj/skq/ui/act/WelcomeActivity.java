/*
 * Shows the welcome layout, starts MainActivity through toActivity and finishes at once, so this
 * screen is not left on the back stack.
 */
package com.cynerio.nj.skq.ui.act;

import android.os.Bundle;

import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.base.BaseActivity;

public class WelcomeActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_welcome);
        toActivity(MainActivity.class);
        finish();
    }
}
