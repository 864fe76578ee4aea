/*
 * Entry screen that registers itself in TCWApplication's activity list and loads FragmentStart as
 * the root fragment, with a horizontal slide animator for fragment changes. It leaves that list
 * again in onDestroy.
 */
package com.ralrinix.sharedparking.acticity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.TCWApplication;
import com.ralrinix.sharedparking.fragment.FragmentStart;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class LoginActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setContentView(R.layout.activity_fore_lay);
        TCWApplication.getInstance().addActivity(this);
        placeholder();
        loadStartFragment();
    }

    private void placeholder() {

    }

    @Override
    public void onBackPressedSupport() {
        if (getTopFragment() instanceof FragmentStart) {
            // Back on the start fragment asks the application to exit before the default back
            // handling runs; on other fragments back just pops.
            TCWApplication.getInstance().exitApplication();
        }
        super.onBackPressedSupport();
    }

    private void loadStartFragment() {
        loadRootFragment(R.id.fragment_container, FragmentStart.newInstance());
    }

    //设置Activity加载Fragment的动画效果
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();//默认水平动画
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Logs when the instance is garbage-collected, which shows whether the screen was
        // released.
        com.socks.library.KLog.a("finalize--" + "Login");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with addActivity in onCreate, so the application's list drops this screen.
        TCWApplication.getInstance().removeActivity(this);
    }
}
