/*
 * Inflates a single container and puts one `FragmentFrontPage` in it as the root child. On first
 * creation the child is loaded fresh; after a restore the existing one is reused.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ralrinix.sharedparking.R;

import me.yokeyword.fragmentation.SupportFragment;

public class FragmentHome extends SupportFragment {

    private SupportFragment[] tabFragments = new SupportFragment[1];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fore_lay, container, false);
        ButterKnife.bind(this, view);
        setupTabs();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Finding an existing `FragmentFrontPage` means the child manager restored it, so loading
        // another would stack a duplicate in the container.
        SupportFragment firstFragment = findChildFragment(FragmentFrontPage.class);
        if (firstFragment == null) {
            tabFragments[0] = FragmentFrontPage.newInstance();
            loadRootFragment(R.id.fragment_container, tabFragments[0]);
        } else {
            tabFragments[0] = firstFragment;
        }
    }

    private void setupTabs() {

    }

    /**
     * 该方法回调时机为,Fragment进入动画结束时回调
     */
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {

    }

}
