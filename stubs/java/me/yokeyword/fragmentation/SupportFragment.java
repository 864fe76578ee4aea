package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Replacement written from the app's calls for Fragmentation: a fragment on a stack of the support
 * FragmentManager. start/startForResult/startWithPop add a fragment over this one in the same
 * container; a fragment started for a result hands requestCode, its result code (0 unless set) and
 * data to the starter's onFragmentResult when it is popped. Hooks: onEnterAnimationEnd after the
 * view is set up, onSupportVisible as the fragment becomes the shown one again after being covered,
 * hidden or paused.
 */
public class SupportFragment extends Fragment implements ISupportFragment {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected FragmentActivity _mActivity;

    private boolean stackResumed;
    private boolean supportVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MAIN.post(() -> {
            if (isAdded()) {
                onEnterAnimationEnd(savedInstanceState);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        stackResumed = true;
        visibilityChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        stackResumed = false;
        visibilityChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visibilityChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibilityChanged();
    }

    /** Hands this fragment's result to the fragment that started it for a result, once popped. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Bundle args = getArguments();
        FragmentManager fm = getFragmentManager();
        if (!isRemoving() || fm == null || args == null || !args.containsKey(FragmentStack.ARG_REQUEST)) {
            return;
        }
        Fragment from;
        try {
            from = fm.getFragment(args, FragmentStack.ARG_FROM);
        } catch (IllegalStateException starterGone) {
            return;
        }
        if (from instanceof ISupportFragment) {
            ((ISupportFragment) from).onFragmentResult(args.getInt(FragmentStack.ARG_REQUEST),
                    args.getInt(FragmentStack.ARG_RESULT_CODE, 0), args.getBundle(FragmentStack.ARG_RESULT_DATA));
        }
    }

    public void start(ISupportFragment toFragment) {
        FragmentStack.start(this, toFragment, null, false);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        FragmentStack.start(this, toFragment, requestCode, false);
    }

    public void startWithPop(ISupportFragment toFragment) {
        FragmentStack.start(this, toFragment, null, true);
    }

    public void pop() {
        if (getFragmentManager() != null) {
            FragmentStack.pop(getFragmentManager());
        }
    }

    /** Only a fragment started for a result keeps one. */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        Bundle args = getArguments();
        if (args == null || !args.containsKey(FragmentStack.ARG_REQUEST)) {
            return;
        }
        args.putInt(FragmentStack.ARG_RESULT_CODE, resultCode);
        args.putBundle(FragmentStack.ARG_RESULT_DATA, bundle);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void onNewBundle(Bundle args) {
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public ISupportFragment getTopFragment() {
        return FragmentStack.top(getFragmentManager());
    }

    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        Fragment f = getChildFragmentManager().findFragmentByTag(fragmentClass.getName());
        return fragmentClass.isInstance(f) ? fragmentClass.cast(f) : null;
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        FragmentStack.loadRoot(getChildFragmentManager(), containerId, toFragment);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentStack.loadMultipleRoot(getChildFragmentManager(), containerId, showPosition, toFragments);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction().show((Fragment) showFragment);
        if (hideFragment != null && hideFragment != showFragment) {
            ft.hide((Fragment) hideFragment);
        }
        FragmentStack.commit(fm, ft);
    }

    public void hideSoftInput() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        View view = getView() != null ? getView() : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private boolean shouldBeVisible() {
        if (!stackResumed || isHidden() || !getUserVisibleHint()) {
            return false;
        }
        Fragment parent = getParentFragment();
        if (parent instanceof SupportFragment) {
            return ((SupportFragment) parent).supportVisible;
        }
        return parent == null || (!parent.isHidden() && parent.getUserVisibleHint());
    }

    private void visibilityChanged() {
        if (supportVisible && !shouldBeVisible()) {
            dispatchVisible(false);
        } else if (!supportVisible && shouldBeVisible()) {
            dispatchVisible(true);
        }
    }

    private void dispatchVisible(boolean visible) {
        supportVisible = visible;
        if (visible) {
            onSupportVisible();
        }
        if (!isAdded()) {
            return;
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment) {
                ((SupportFragment) child).visibilityChanged();
            }
        }
    }
}
