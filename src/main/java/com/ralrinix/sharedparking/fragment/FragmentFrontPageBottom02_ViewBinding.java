/*
 * Connects three views from a FragmentFrontPageBottom02 layout to its fields using Butter Knife.
 * The constructor looks up each view by id in source. unbind sets the fields back to null so the
 * fragment no longer holds the views.
 */
package com.ralrinix.sharedparking.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;

public class FragmentFrontPageBottom02_ViewBinding implements Unbinder {
	private FragmentFrontPageBottom02 target;

	public FragmentFrontPageBottom02_ViewBinding( FragmentFrontPageBottom02 target,
			View source )
	{
		this.target = target;

		// findRequiredViewAsType throws if source has no view with this id or the view is not of
		// the given class, so a layout mismatch fails here.
		target.data_list = Utils.findRequiredViewAsType( source, R.id.data_list, "field 'data_list'", RecyclerView.class );
		target.iv_iv = Utils.findRequiredViewAsType( source, R.id.iv_iv, "field 'iv_iv'", ImageView.class );
		target.tv_tv = Utils.findRequiredViewAsType( source, R.id.tv_tv, "field 'tv_tv'", TextView.class );
	}

	@Override
	public void unbind()
	{
		FragmentFrontPageBottom02 target = this.target;
		// target is cleared before the fields are nulled, so a second unbind throws instead of
		// passing silently.
		if ( target == null ) throw new IllegalStateException( "Bindings already cleared." );
		this.target = null;

		target.data_list = null;
		target.iv_iv = null;
		target.tv_tv = null;
	}
}
