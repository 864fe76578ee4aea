/*
 * Attaches the tab strip and the custom pager of FragmentFrontPageBottom1's layout to tl_1 and vp.
 * ButterKnife.bind in that class's onCreateView leads here, and unbind drops both references once,
 * throwing on any later call.
 */
package com.ralrinix.sharedparking.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.view.CustomViewPager;

public class FragmentFrontPageBottom1_ViewBinding implements Unbinder {
	private FragmentFrontPageBottom1 target;

	public FragmentFrontPageBottom1_ViewBinding( FragmentFrontPageBottom1 target,
			View source )
	{
		this.target = target;

		target.tl_1 = Utils.findRequiredViewAsType( source, R.id.tl_1, "field 'tl_1'", SlidingTabLayout.class );
		// The layout's vp must be a CustomViewPager, because the fragment calls its page-height
		// methods.
		target.vp = Utils.findRequiredViewAsType( source, R.id.vp, "field 'vp'", CustomViewPager.class );
	}

	@Override
	public void unbind()
	{
		FragmentFrontPageBottom1 target = this.target;
		if ( target == null ) throw new IllegalStateException( "Bindings already cleared." );
		this.target = null;

		target.tl_1 = null;
		target.vp = null;
	}
}
