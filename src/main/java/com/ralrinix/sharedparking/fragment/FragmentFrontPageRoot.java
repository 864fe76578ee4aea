/*
 * Hosts a four-tab bottom bar over a container of child fragments. On first creation
 * `onViewCreated` builds the children; after a restore it finds the existing ones again. Once the
 * enter animation ends, `onEnterAnimationEnd` fills the bar and routes tab clicks. Tabs 1 and 3
 * switch the visible child. Tab 0 leaves this screen, and tab 2 opens a mall page if a user is
 * logged in. Results from pushed fragments come back through `onFragmentResult`, which either
 * forwards them to the fourth child's `submitCode` or pops this screen with result 100.
 */
package com.ralrinix.sharedparking.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.event.IntHolder;
import com.ralrinix.sharedparking.util.UserManager;
import com.ralrinix.sharedparking.view.BottomBar;
import com.ralrinix.sharedparking.view.BottomBarTab;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

public class FragmentFrontPageRoot extends BaseFragment {

    @BindView(R.id.mBottomBar)
    BottomBar mBottomBar;

    /**
     * Indexed by bottom-bar position, 0 to 3. Filled in `onViewCreated`, and read later by the tab
     * listener and `onFragmentResult`, which cast slot 3 to `FragmentFpTab4`.
     */
    private SupportFragment[] tabFragments = new SupportFragment[4];

    public static FragmentFrontPageRoot newInstance() {

        Bundle args = new Bundle();

        FragmentFrontPageRoot fragment = new FragmentFrontPageRoot();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * 该方法回调时机为,Fragment进入动画结束时回调
     */
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        // The order the tabs are added sets their positions 0 to 3, and those positions must line
        // up with the `tabFragments` slots and the cases in the listener below.
        mBottomBar
                .addItem(new BottomBarTab(_mActivity, R.mipmap.fp_tab_icon1, getString(R.string.fp_tab_txt1)))
                .addItem(new BottomBarTab(_mActivity, R.mipmap.fp_tab_icon2, getString(R.string.fp_tab_txt2)))
                .addItem(new BottomBarTab(_mActivity, R.mipmap.fp_tab_icon3, getString(R.string.fp_tab_txt3)))
                .addItem(new BottomBarTab(_mActivity, R.mipmap.fp_tab_icon4, getString(R.string.fp_tab_txt4)));
        mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                // Tab 0 never shows its child. It puts the bar back on the previous tab, then
                // leaves this screen through the activity's back handling.
                if (position == 0) {
                    onCardDelete(prePosition);
                    _mActivity.onBackPressed();
                } else if (position == 2) {
                    if (!isLoggedIn()) {
                        showLoginDialog();
                        return;
                    }
                    onCardDelete(prePosition);
                    // Builds the mall address from the current user. The account is URL-encoded
                    // with `Uri.encode`, while balance and integral are appended as their plain
                    // string forms.
                    FragmentMallCenter fragment = FragmentMallCenter.newInstance("http://shop.mall.example/member/register/mologin?username=" + Uri.encode(UserManager.getInstance().getUser().getAccount()) + "&balance=" + UserManager.getInstance().getUser().getBalance() + "&point=" + UserManager.getInstance().getUser().getIntegral());
                    FragmentFrontPageRoot.this.start(fragment);
                } else {
                    // Reached for positions 1 and 3. It shows the chosen child and hides the
                    // previous one; when both positions are the same, both arguments are the same
                    // fragment.
                    showHideFragment(tabFragments[position], tabFragments[prePosition]);
                    if (prePosition != position) {
                        // Broadcasts the newly selected position on the default EventBus, but only
                        // when the tab actually changed, so reselecting the current tab posts
                        // nothing.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new IntHolder(position));
                    }

                }
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });
        // Selects tab 1 once the listener is attached, so tab 1 is the starting tab and goes
        // through the same listener path.
        onCardDelete(1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A `FragmentFrontPage` already in the child manager means the fragments were restored, so
        // new ones must not be added on top of them.
        SupportFragment firstFragment = findChildFragmentAt(FragmentFrontPage.class, 0);
        if (firstFragment == null) {
            tabFragments[0] = FragmentFrontPage.newInstance();
            tabFragments[1] = FragmentFrontPage.newInstance();
            tabFragments[2] = FragmentFrontPage.newInstance();
            tabFragments[3] = FragmentFpTab4.newInstance("");
            // Adds all four children to `R.id.fragment_container`. The second argument, 1, is the
            // index shown first; the other three are added hidden.
            loadMultipleRootFragment(R.id.fragment_container, 1,
                    new ISupportFragment[]{
                            tabFragments[0], tabFragments[1],
                            tabFragments[2], tabFragments[3],
                    });
        } else {
            // After a restore the three `FragmentFrontPage` instances are told apart only by the
            // order they appear in the child manager, so slot 1 gets the second match and slot 2
            // gets the third.
            tabFragments[0] = firstFragment;
            tabFragments[1] = findChildFragmentAt(FragmentFrontPage.class, 1);
            tabFragments[2] = findChildFragmentAt(FragmentFrontPage.class, 2);
            tabFragments[3] = findChildFragment(FragmentFpTab4.class);
        }
    }

    /**
     * Despite its name, it only moves the bar's selection to `position`. The listener uses it to
     * put the bar back on the previous tab.
     */
    public void onCardDelete(int position) {
        mBottomBar.setCurrentItem(position);
    }

    /**
     * Counts only fragments of class `cls` and returns the match numbered `index` (0-based).
     * Because of `&&`, `i` goes up only for matching fragments. For example, with [FrontPage A,
     * FpTab4, FrontPage B] and index 1: A fails the test and `i` becomes 1, FpTab4 is skipped, and
     * B returns. Returns null if there are too few matches.
     */
    private SupportFragment findChildFragmentAt(Class<?> cls, int index) {
        int i = 0;
        for (Object f : getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f) && i++ == index) {
                return (SupportFragment) f;
            }
        }
        return null;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        com.socks.library.KLog.a("onFragmentResult" + requestCode + "---" + resultCode);
        // Request 2001 needs result 200 and request 301 accepts any result; both then call
        // `submitCode` on the fourth child. Request 201 either pops with 100 or submits on 200.
        switch (requestCode) {
            case 2001:
                if (resultCode == 200) {
                    FragmentFpTab4 fp = (FragmentFpTab4) tabFragments[3];
                    fp.submitCode();
                }
                break;
            case 301:
                FragmentFpTab4 fp = (FragmentFpTab4) tabFragments[3];
                fp.submitCode();
                break;
            case 201:
                if (resultCode == 100) {
                    setFragmentResult(100, null);
                    // Sets this fragment's own result to 100, then pops through the bar's handler
                    // 500 ms later, not straight away inside the result callback.
                    mBottomBar.postDelayed(this::popBack, 500);
                }
                if (resultCode == 200) {
                    // This `fp` is the local declared under case 301. All cases of a switch share
                    // one scope, so here it is assigned, not declared again.
                    fp = (FragmentFpTab4) tabFragments[3];
                    fp.submitCode();
                }
                break;
        }
    }

    private void popBack() {
        _mActivity.onBackPressed();
    }


    /**
     * Touching outside closes the dialog with no action, and the negative button does nothing. The
     * positive button goes to `onCancelLoginDialog`, which pops this screen with result 100.
     */
    private void showLoginDialog() {
        new MaterialDialog.Builder(_mActivity)
                .title("提示")
                .content("请先登录!")
                .positiveText(R.string.bga_pp_confirm)
                .negativeText("取消")
                .canceledOnTouchOutside(true)
                .onPositive((dialog, which) -> {
                    onCancelLoginDialog(dialog, which);
                })
                .onNegative((dialog, which) -> {
                    ignoreDialogAction(dialog, which);
                })
                .show();
    }

    private static void ignoreDialogAction(MaterialDialog dialog, DialogAction which) {
    }

    private void onCancelLoginDialog(MaterialDialog dialog, DialogAction which) {
        popWithResult();
    }

    /**
     * Sets result 100 before popping, so the fragment underneath gets the result when this one is
     * removed.
     */
    public void popWithResult() {
        setFragmentResult(100, null);
        _mActivity.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fp_root_lay;
    }

}
