/*
 * Binds the one RecyclerView of a FragmentLaodData page, the nested page class of
 * FragmentFrontPageBottom1, to its data_list field, and unbind releases it. unbind may run only
 * once, because target is cleared before the field is nulled.
 */
package com.ralrinix.sharedparking.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;

public class FragmentFrontPageBottom1$FragmentLaodData_ViewBinding implements Unbinder {
	private FragmentFrontPageBottom1.FragmentLaodData target;

	public FragmentFrontPageBottom1$FragmentLaodData_ViewBinding( FragmentFrontPageBottom1.FragmentLaodData target,
			View source )
	{
		this.target = target;

		target.data_list = Utils.findRequiredViewAsType( source, R.id.data_list, "field 'data_list'", RecyclerView.class );
	}

	@Override
	public void unbind()
	{
		FragmentFrontPageBottom1.FragmentLaodData target = this.target;
		if ( target == null ) throw new IllegalStateException( "Bindings already cleared." );
		this.target = null;

		target.data_list = null;
	}
}
