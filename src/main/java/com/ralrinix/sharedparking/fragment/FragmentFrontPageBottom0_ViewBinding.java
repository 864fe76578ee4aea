/*
 * Fills the data_list, iv_iv and tv_tv fields of a FragmentFrontPageBottom0 with the views of the
 * same ids found under source. unbind clears those fields and its own reference to the fragment.
 */
package com.ralrinix.sharedparking.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;

public class FragmentFrontPageBottom0_ViewBinding implements Unbinder {
	private FragmentFrontPageBottom0 target;

	public FragmentFrontPageBottom0_ViewBinding( FragmentFrontPageBottom0 target,
			View source )
	{
		this.target = target;

		// Each lookup requires the view to exist and match the class; a missing id or wrong type
		// stops construction with an exception.
		target.data_list = Utils.findRequiredViewAsType( source, R.id.data_list, "field 'data_list'", RecyclerView.class );
		target.iv_iv = Utils.findRequiredViewAsType( source, R.id.iv_iv, "field 'iv_iv'", ImageView.class );
		target.tv_tv = Utils.findRequiredViewAsType( source, R.id.tv_tv, "field 'tv_tv'", TextView.class );
	}

	@Override
	public void unbind()
	{
		FragmentFrontPageBottom0 target = this.target;
		// Only the first unbind succeeds; any later call hits the null target and throws
		// IllegalStateException.
		if ( target == null ) throw new IllegalStateException( "Bindings already cleared." );
		this.target = null;

		target.data_list = null;
		target.iv_iv = null;
		target.tv_tv = null;
	}
}
