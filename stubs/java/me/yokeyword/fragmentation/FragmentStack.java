package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * Replacement written from the app's calls for Fragmentation: the stack operations on a support
 * FragmentManager. Each started fragment is one back-stack entry named (and tagged) by its class;
 * the fragment it covers is hidden. Transactions are committed, so they run when the main looper
 * next runs its queue.
 */
final class FragmentStack {
    static final String ARG_REQUEST = "fragmentation_arg_request_code";
    static final String ARG_FROM = "fragmentation_arg_from";
    static final String ARG_RESULT_CODE = "fragmentation_arg_result_code";
    static final String ARG_RESULT_DATA = "fragmentation_arg_result_data";

    private FragmentStack() {
    }

    static void loadRoot(FragmentManager fm, int containerId, ISupportFragment to) {
        Fragment f = (Fragment) to;
        String tag = f.getClass().getName();
        commit(fm, fm.beginTransaction().add(containerId, f, tag).addToBackStack(tag));
    }

    /** Several roots in one container (tabs): all added, only showPosition left shown, none on the back stack. */
    static void loadMultipleRoot(FragmentManager fm, int containerId, int showPosition, ISupportFragment... tos) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tos.length; i++) {
            Fragment f = (Fragment) tos[i];
            ft.add(containerId, f, f.getClass().getName());
            if (i != showPosition) {
                ft.hide(f);
            }
        }
        commit(fm, ft);
    }

    /**
     * Adds {@code to} over {@code from} in from's container. With a request code, {@code to}
     * remembers who started it, to hand its result back when it is popped. With {@code withPop},
     * from's own entry is popped first and the fragment below it is covered instead.
     */
    static void start(Fragment from, ISupportFragment to, Integer requestCode, boolean withPop) {
        FragmentManager fm = from.getFragmentManager();
        if (fm == null) {
            return;
        }
        Fragment toFragment = (Fragment) to;
        if (requestCode != null) {
            Bundle args = toFragment.getArguments();
            if (args == null) {
                args = new Bundle();
                toFragment.setArguments(args);
            }
            args.putInt(ARG_REQUEST, requestCode);
            fm.putFragment(args, ARG_FROM, from);
        }
        Fragment covered = from;
        if (withPop) {
            covered = below(fm, from);
            if (fm.isStateSaved()) {
                Fragmentation.report(new IllegalStateException("startWithPop after onSaveInstanceState"));
                return;
            }
            fm.popBackStack(from.getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        String tag = toFragment.getClass().getName();
        FragmentTransaction ft = fm.beginTransaction().add(from.getId(), toFragment, tag);
        if (covered != null) {
            ft.hide(covered);
        }
        commit(fm, ft.addToBackStack(tag));
    }

    static void pop(FragmentManager fm) {
        if (fm.isStateSaved()) {
            Fragmentation.report(new IllegalStateException("pop after onSaveInstanceState"));
            return;
        }
        fm.popBackStack();
    }

    static void commit(FragmentManager fm, FragmentTransaction ft) {
        if (fm.isStateSaved()) {
            Fragmentation.report(new IllegalStateException("transaction after onSaveInstanceState"));
        }
        ft.commitAllowingStateLoss();
    }

    /** The last added stack fragment of this manager. */
    static ISupportFragment top(FragmentManager fm) {
        if (fm == null) {
            return null;
        }
        List<Fragment> list = fm.getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) instanceof ISupportFragment) {
                return (ISupportFragment) list.get(i);
            }
        }
        return null;
    }

    /** The innermost shown, resumed stack fragment, searched from the top down; else {@code parent}. */
    static ISupportFragment active(FragmentManager fm, ISupportFragment parent) {
        List<Fragment> list = fm.getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f instanceof ISupportFragment && f.isResumed() && !f.isHidden() && f.getUserVisibleHint()) {
                return active(f.getChildFragmentManager(), (ISupportFragment) f);
            }
        }
        return parent;
    }

    private static Fragment below(FragmentManager fm, Fragment from) {
        List<Fragment> list = fm.getFragments();
        for (int i = list.indexOf(from) - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f instanceof ISupportFragment && f.getId() == from.getId()) {
                return f;
            }
        }
        return null;
    }
}
