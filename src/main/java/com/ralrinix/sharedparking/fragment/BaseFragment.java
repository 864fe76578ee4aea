/*
 * Base for the app's fragments on Fragmentation's SupportFragment. It caches and reuses the
 * inflated root view, and runs initData then initView each time a view is created. It keeps the
 * ImmersionBar status bar in step with visibility, entry animations and returning results.
 * initData fetches the shared helper singletons and the cookie preferences, and sets up the bar
 * only when isImmersionBarEnabled returns true; updateStatusBar does nothing before that. It also
 * offers shared tools: a login check, a certification gate that opens DialogFragmentVerify, a
 * permission-guarded phone call, keyboard hiding, and layout managers that swallow RecyclerView
 * index errors.
 */
package com.ralrinix.sharedparking.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.gyf.barlibrary.ImmersionBar;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.ralrinix.sharedparking.network.NetworkManager;
import com.ralrinix.sharedparking.util.ActivityPresenter;
import com.ralrinix.sharedparking.util.AppHelper;
import com.ralrinix.sharedparking.util.HttpUtil;
import com.ralrinix.sharedparking.util.UserManager;
import com.obnolix.librarythird.utils.LoadingDialog;
import com.obnolix.librarythird.utils.ToastUtil;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

abstract public class BaseFragment extends SupportFragment {

    ActivityPresenter toolHelper;
    HttpUtil appConfig;

    NetworkManager localStore;
    protected View rootView;

    /**
     * Private preferences file named by cookieKey, opened in initData; it is null until
     * onViewCreated has run.
     */
    SharedPreferences cookiePrefs;

    protected final String cookieKey = "cookie";
    protected final String visibleAssetKey = "visible_asset";

    /**
     * Single-thread scheduled executor made in each onCreate, so tasks submitted to it run one at
     * a time in submission order.
     */
    protected Executor executor;

    protected final int pageSize = 10;
    /**
     * Paging counters start at 1, with pageSize 10 items per page; selectedIndex starts at -1,
     * below any valid list position.
     */
    protected int startPage = 1;
    protected int initialPage = 1;
    protected int selectedIndex = -1;

    protected Context appContext;

    AppHelper appHelper;
    protected ImmersionBar immersionBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for startCall and checkCertification, which use it for the permission request and
        // toasts; getActivity() is non-null here because onCreate runs while attached.
        appContext = getActivity().getApplicationContext();
        executor = Executors.newSingleThreadScheduledExecutor();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        // The root view is inflated only once per fragment instance and reused whenever
        // onCreateView runs again, so getLayoutId() must return a real layout.
        if (rootView == null) {
            // Inflated with no parent, so the layout_ params on the layout's root element are not
            // applied against the container.
            rootView = inflater.inflate(getLayoutId(),null,false);
        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootView已经有parent的错误
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }



    /**
     * @return 当前Fragment的布局ID
     */
    protected abstract int getLayoutId();

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must come before initView so subclass view setup can use the helpers,
        // preferences and immersion bar it prepares.
        initData();
        initView();
    }

    /**
     * Runs after initData on every onViewCreated; subclasses bind their views' listeners here.
     */
    protected void initView() {
    }

    /**
     * Whether initData sets up the immersion status bar.
     */
    public Boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    /**
     * Logged in only when userInfo holds a non-empty user_id and a user object is also present; a
     * missing or empty id or a null user gives false.
     */
    protected Boolean isLoggedIn() {
        boolean isLogin = !TextUtils.isEmpty(
                UserManager.getInstance().userInfo.get("user_id"))
                && UserManager.getInstance().getUser() != null;
        return isLogin;
    }

    /**
     * Hook run after the enter animation ends; subclasses that override it should call super to
     * keep the status bar refreshed.
     */
    protected void afterEnterAnimation() {
        updateStatusBar();
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        afterEnterAnimation();
    }

    /**
     * Uses _mActivity, so it must run while the fragment is attached; it is called from
     * onViewCreated before initView.
     */
    protected void initData() {
        appConfig = HttpUtil.getInstance();
        appHelper = AppHelper.getInstance();
        localStore = NetworkManager.getInstance(_mActivity);
        cookiePrefs = _mActivity.getSharedPreferences(cookieKey, Context.MODE_PRIVATE);

        // When disabled, immersionBar stays null and updateStatusBar returns early.
        if (isImmersionBarEnabled()) initImmersionBar();
    }

    protected void initImmersionBar(){
        immersionBar = ImmersionBar.with(_mActivity);
        immersionBar.init();
    }

    /**
     * Despite the name, opens a LoadingDialog with content as its text on the current activity;
     * hideLoading closes it.
     */
    protected void showToast(String content) {
        LoadingDialog.createDialog(getActivity(),content,false,null);
    }

    protected void hideLoading(){
        LoadingDialog.closeDialog();
    }

    /** Starts an ACTION_CALL intent once the CALL_PHONE permission is granted. */
    protected void startCall(Intent intent) {
        // The intent is captured here and launched only from onGranted; on denial it is dropped
        // and a toast asks the user to enable the permission.
        Acp.getInstance(appContext).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.CALL_PHONE)
                        .setDeniedMessage("获取拨打电话权限失败")
                        .setDeniedCloseBtn("关闭")
                        .setDeniedSettingBtn("设置")
                        .setRationalMessage("请允许APP获取拨打电话权限")
                        .setRationalBtn("好")
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        startActivity(intent);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        ToastUtil.showToast(appContext, "请打开拨打电话权限");
                    }
                });
    }

    /**
     * Returns true when there is no user, when the status is 2, or for any status not listed.
     * Statuses 0, 1 and 4 open the verify dialog and return false; status 3 shows a toast that
     * review is pending and returns false. For example, status 4 with pageIndex 2 shows
     * DialogFragmentVerify carrying page 2 and returns false.
     */
    protected Boolean checkCertification(int pageIndex) {
        if(UserManager.getInstance().getUser()==null) {
            return true;
        }
        switch (UserManager.getInstance().getUser().getCertificationStatus()) {
            case 0:
                onCardDelete(pageIndex);
                return false;
            case 1:
                onCardDelete(pageIndex);
                return false;
            case 2:
                break;
            case 3:
                ToastUtil.showToast(appContext, "您的资料正在审核中，部分功能暂时不能使用");
                return false;
            case 4:
                onCardDelete(pageIndex);
                return false;
            default:
                break;
        }
        return true;
    }

    /**
     * Shows the dialog under the tag verify; if the fragment manager is null nothing is shown, but
     * checkCertification still returns false.
     */
    private void onCardDelete(int pageIndex) {
        DialogFragmentVerify dialog = DialogFragmentVerify.newInstance(pageIndex);

        if (getFragmentManager() != null) {
            dialog.show(getFragmentManager(), "verify");
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);

        // The status bar style is reapplied whenever a result comes back from another fragment.
        updateStatusBar();

        // Only request code 101 reaches the onResultOk hook; resultCode and data are not checked.
        if (requestCode == 101) {
            onResultOk();
        }
    }


    /**
     * Always returns true, after hiding the soft keyboard through Fragmentation's hideSoftInput.
     */
    public Boolean handleBackPressed() {
        hideSoftInput();
        return true;
    }

    protected void forceHideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
        {
            // A throwaway view is attached to the content root only to obtain a window token for
            // hideSoftInputFromWindow, then removed again.
            View view = new View(_mActivity);
            // The decor view's first child is taken as the content root; getActivity() must be
            // non-null here.
            ViewGroup content = (ViewGroup)((ViewGroup)getActivity().getWindow().getDecorView()).getChildAt(0);
            content.addView(view);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            content.removeView(view);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // The status bar is reapplied each time this fragment becomes visible to the user.
        updateStatusBar();
    }


    protected void updateStatusBar() {

        // Reads the top fragment first, but returns with no change if the bar was never set up.
        ISupportFragment topFragment = getTopFragment();
        if (immersionBar == null)
            return;
        // The main screen always gets dark status bar font with the 0.3f argument, whatever the
        // device supports.
        if (topFragment instanceof FragmentMain) {
            immersionBar.statusBarDarkFont(true, 0.3f).init();
            return;
        }
        // Other screens pass 0.3f only when the device cannot render dark status bar font.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            immersionBar.statusBarDarkFont(true).init();
        } else {
            immersionBar.statusBarDarkFont(true, 0.3f).init();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // immersionBar is null when the bar was disabled, so destroy runs only on a bar that
        // initImmersionBar created.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    /**
     * Hook called from onFragmentResult for request code 101; empty here.
     */
    public void onResultOk() {
    }


    /**
     * RecyclerView 的LayoutManager问题
     */
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {

        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        /**
         * An IndexOutOfBoundsException from the layout pass is logged under the tag probe and
         * swallowed, so that pass is skipped instead of crashing the app.
         */
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Log.e("probe", "meet a IOOBE in RecyclerView");
            }
        }
    }

    /**
     * Same catch-and-log guard as the linear manager, for staggered grids; as an inner class, each
     * instance holds a reference to its enclosing fragment.
     */
    public class WrapContentStaggeredGridLayoutManager extends StaggeredGridLayoutManager {


        public WrapContentStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        /**
         * 构造函数
         *
         * @param spanCount   列数或者行数
         * @param orientation 水平还是垂直
         */
        public WrapContentStaggeredGridLayoutManager(int spanCount, int orientation) {
            super(spanCount, orientation);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Log.e("probe", "meet a IOOBE in RecyclerView");
            }
        }
    }
}
