/*
 * Base activity that creates an ImmersionBar status-bar helper when created, and destroys and
 * drops it when destroyed.
 */
package com.ralrinix.sharedparking.acticity;

import android.os.Bundle;

import com.gyf.barlibrary.ImmersionBar;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 自定义Activity基类，该类持有BarImmersion属性
 */
public class BaseActivity extends SupportActivity {
    private ImmersionBar immersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up after super.onCreate so the window exists.
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != immersionBar){
            // Nulled after destroy so the helper is not kept past the activity.
            immersionBar.destroy();
            immersionBar = null;
        }
    }
}
