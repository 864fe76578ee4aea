/*
 * Shows a tabbed pager of news lists. The outer fragment fetches the news types once into a static
 * list, builds one FragmentLaodData page per type and links them to the SlidingTabLayout through a
 * FragmentPagerAdapter. Each page loads its news ten items at a time and appends more on
 * load-more. After each load, a page computes its list height and reports it to the outer
 * fragment, which passes it to the CustomViewPager. Selecting a page asks for a deferred height
 * reset. Tapping an item bumps its read count on the server and opens its URL in a FragmentMall on
 * the grandparent.
 */
package com.ralrinix.sharedparking.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.othershe.baseadapter.ViewHolder;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.adapter.NewsAdapter;
import com.ralrinix.sharedparking.bean.FPNewsBean;
import com.ralrinix.sharedparking.bean.FPNewsTypeBean;
import com.ralrinix.sharedparking.callback.ItemHeightListener;
import com.ralrinix.sharedparking.callback.TabPageCallback;
import com.ralrinix.sharedparking.util.HttpUtil;
import com.ralrinix.sharedparking.view.CustomViewPager;
import com.ralrinix.sharedparking.util.AppHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import me.yokeyword.fragmentation.SupportFragment;

public class FragmentFrontPageBottom1 extends BaseFragment implements OnTabSelectListener, TabPageCallback
{

	@BindView( R.id.tl_1 )
	SlidingTabLayout tl_1;
	@BindView( R.id.vp )
	CustomViewPager vp;
	/**
	 * Built once per instance; whether it is null tells onViewCreated if pages already exist from
	 * an earlier view.
	 */
	FragmentTabAdapter pagerAdapter;
	/**
	 * Passed by reference to pagerAdapter, so the pages added here are exactly what the adapter
	 * serves.
	 */
	private ArrayList<FragmentLaodData> fragments = new ArrayList<>();
	/**
	 * Read from the "id" argument and given to every page, which uses it only in log output.
	 */
	private int tabId;
	/**
	 * Static, so it is shared by every instance: newsTypes is fetched once and reused.
	 */
	static List<FPNewsTypeBean> newsTypes;

	@Override
	protected int getLayoutId()
	{
		return R.layout.fragment_fp_bottom;
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// getArguments must be non-null, so the fragment has to be created with an arguments
		// bundle; a missing "id" key yields 0.
		tabId = getArguments().getInt( "id" );
	}

	@Override
	public View onCreateView( LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState )
	{
		super.onCreateView( inflater, container, savedInstanceState );
		ButterKnife.bind( this, rootView );
		return rootView;
	}

	@Override
	public void onViewCreated( View view, Bundle savedInstanceState )
	{
		super.onViewCreated( view, savedInstanceState );
		com.socks.library.KLog.a( "FpTypeList--" + tabId + "--" + newsTypes );
		// While the static list is still null, each new view sends its own type request.
		if ( newsTypes == null )
		{
			loadNewsTypes();
		} else
		{
			// First view with cached types. For example, three types give tabs[0..2] and pages
			// newInstance(0, tabId) through newInstance(2, tabId).
			if ( pagerAdapter == null )
			{
				String[] tabs = new String[ newsTypes.size() ];
				int i = 0;
				for ( FPNewsTypeBean bean : newsTypes )
				{
					tabs[ i ] = bean.getNewsType();
					FragmentLaodData f = FragmentLaodData.newInstance( i, tabId );
					f.setViewPager( vp );
					fragments.add( f );
					i++;
				}
				pagerAdapter = new FragmentTabAdapter( getChildFragmentManager(), fragments );
				vp.setAdapter( pagerAdapter );
				tl_1.setViewPager( vp, tabs );
				tl_1.setOnTabSelectListener( this );
				tl_1.setCurrentTab( 0 );
			} else
			{
				// The view was recreated but this instance kept its adapter and pages, so only the
				// new vp and tab strip are rewired, and the selected tab is not reset to 0.
				String[] tabs = new String[ newsTypes.size() ];
				for ( int i = 0; i < tabs.length; i++ )
					tabs[ i ] = newsTypes.get( i ).getNewsType();
				// Each page is given the new vp instance in place of the one from the old view.
				for ( FragmentLaodData f : fragments )
					f.setViewPager( vp );
				vp.setAdapter( pagerAdapter );
				tl_1.setViewPager( vp, tabs );
				tl_1.setOnTabSelectListener( this );
			}

		}
	}

	@Override
	protected void afterEnterAnimation()
	{
		super.afterEnterAnimation();
	}

	/**
	 * Sends an empty parameter map. onFailure does nothing, so newsTypes stays null and the next
	 * onViewCreated requests again.
	 */
	private void loadNewsTypes()
	{
		TreeMap<String, String> rawPramsMap = new TreeMap<>();
		appConfig.request( _mActivity, rawPramsMap, "/api/newsInfo/getNewsTypeList", new HttpUtil.ResponseCallback()
		{
			@Override
			public void onFailure()
			{

			}

			@Override
			public void onSuccess( String jsonString )
			{
				// Caching here lets later instances skip the request.
				if ( !AppHelper.isResponseOk( jsonString ) )
					return;
				// The body is parsed as a JSON array of FPNewsTypeBean; the setup below matches
				// the cached branch of onViewCreated.
				newsTypes = JSON.parseArray( jsonString, FPNewsTypeBean.class );
				String[] tabs = new String[ newsTypes.size() ];
				int i = 0;
				for ( FPNewsTypeBean bean : newsTypes )
				{
					tabs[ i ] = bean.getNewsType();
					FragmentLaodData f = FragmentLaodData.newInstance( i, tabId );
					f.setViewPager( vp );
					fragments.add( f );
					i++;
				}
				pagerAdapter = new FragmentTabAdapter( getChildFragmentManager(), fragments );
				vp.setAdapter( pagerAdapter );
				tl_1.setViewPager( vp, tabs );
				// The outer instance is named explicitly because plain this here would be the
				// callback object.
				tl_1.setOnTabSelectListener( FragmentFrontPageBottom1.this );
				tl_1.setCurrentTab( 0 );
			}
		} );
	}

	@Override
	public void onTabSelect( int position )
	{

	}

	@Override
	public void onTabReselect( int position )
	{

	}

	@Override
	public void onTabRefresh( int position )
	{
		com.socks.library.KLog.a( "onRefresh" + "--tab=" + tabId + "---" + position + "heigh=" + vp.getPageHeight(
				position ) );
		// Only the page now shown may trigger a reset; a call for any other position is logged and
		// ignored.
		if ( position != vp.getCurrentItem() ) return;
		// Posting runs the reset on a later pass of the UI message queue, after the current page
		// change has been handled.
		vp.post( () -> refreshPage( position ) );
	}

	private void refreshPage( int position )
	{
		vp.resetHeight( position );
	}

	/**
	 * Pages call this with their own tabIndex and computed height; the value is passed on to vp
	 * keyed by that position.
	 */
	@Override
	public void setVpHeight( int position, int height )
	{
		vp.setPageHeight( position, height );
	}

	/**
	 * Tab titles come from the tabs array given to tl_1, so getPageTitle returns an empty string.
	 */
	class FragmentTabAdapter extends FragmentPagerAdapter
	{
		ArrayList<FragmentLaodData> fragments;

		public FragmentTabAdapter( FragmentManager fm, ArrayList<FragmentLaodData> fragmentList )
		{
			super( fm );
			fragments = fragmentList;
		}

		@Override
		public Fragment getItem( int position )
		{
			return fragments.get( position );
		}

		@Override
		public int getCount()
		{
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle( int position )
		{
			return "";
		}
	}

	/**
	 * One news list page. tabIndex selects its entry in the static newsTypes, so that list must be
	 * loaded before the page requests data.
	 */
	@SuppressLint("ValidFragment")
	public static class FragmentLaodData extends BaseFragment implements ItemHeightListener
	{

		@BindView( R.id.data_list )
		RecyclerView data_list;
		private CustomViewPager viewPager;
		private NewsAdapter adapter;
		private int tabIndex = -1;
		private int newsTypeId = -1;
		/**
		 * Guards against a second request while one is in flight; both request callbacks clear it.
		 */
		private boolean loading = false;
		private int pageCount = 0;

		@Override
		protected int getLayoutId()
		{
			return R.layout.fragment_fp_data2;
		}

		public static FragmentLaodData newInstance( int tab, int id )
		{
			Bundle bundle = new Bundle();
			bundle.putInt( "tab", tab );
			bundle.putInt( "id", id );
			FragmentLaodData fragment = new FragmentLaodData();
			fragment.setArguments( bundle );
			return fragment;
		}

		@Override
		public void onCreate( Bundle savedInstanceState )
		{
			super.onCreate( savedInstanceState );
			tabIndex = getArguments().getInt( "tab" );
			newsTypeId = getArguments().getInt( "id" );
		}

		@Override
		public View onCreateView( LayoutInflater inflater,
				ViewGroup container,
				Bundle savedInstanceState )
		{
			super.onCreateView( inflater, container, savedInstanceState );
			ButterKnife.bind( this, rootView );
			return rootView;
		}

		@Override
		public void onViewCreated( View view, Bundle savedInstanceState )
		{
			super.onViewCreated( view, savedInstanceState );
			// Nested scrolling is turned off for the list; its height is pushed up to the pager
			// through updateVpHeight instead.
			data_list.setHasFixedSize( true );
			data_list.setNestedScrollingEnabled( false );
		}

		@Override
		protected void afterEnterAnimation()
		{
			super.afterEnterAnimation();

			// Setup runs once per page instance, on the first entry animation. Later calls return
			// here, so neither the first request nor the page listener is repeated.
			if ( null != adapter ) return;
			adapter = new NewsAdapter( _mActivity, null, true, this );
			View emptyView = LayoutInflater.from( _mActivity )
					.inflate( R.layout.loading_lay, (ViewGroup) data_list.getParent(), false );
			adapter.setEmptyView( emptyView );
			View emptyReloadView = LayoutInflater.from( _mActivity )
					.inflate( R.layout.empty_lay, (ViewGroup) data_list.getParent(), false );
			adapter.setReloadView( emptyReloadView );
			View loadingView = LayoutInflater.from( _mActivity )
					.inflate( R.layout.loadmore_layout, (ViewGroup) data_list.getParent(), false );
			adapter.setLoadingView( loadingView );
			View loadFailedView = LayoutInflater.from( _mActivity )
					.inflate( R.layout.loaderror_layout, (ViewGroup) data_list.getParent(), false );
			adapter.setLoadFailedView( loadFailedView );
			LayoutInflater.from( appContext )
					.inflate( R.layout.loadmore_nomore_layout, (ViewGroup) data_list.getParent(), false );
			adapter.setLoadEndView( new View( appContext ) );
			// The reset flag is not used: every load-more request asks for the current startPage.
			adapter.setOnLoadMoreListener( reset -> onLoadMore( reset ) );
			adapter.setOnItemClickListener( ( vh, item, pos ) -> onItemClick( vh, item, pos ) );
			WrapContentLinearLayoutManager linear = new WrapContentLinearLayoutManager( _mActivity, LinearLayoutManager.VERTICAL, false );
			data_list.setLayoutManager( linear );
			data_list.setAdapter( adapter );
			data_list.setFocusable( false );
			// addPageListener falls back to the parent's pager when viewPager is unset.
			loadData();
			addPageListener();
		}

		private void onLoadMore( boolean reset )
		{
			loadData();
		}

		private void onItemClick( ViewHolder vh, FPNewsBean item, int pos )
		{
			openNewsDetail( pos );
		}

		private void addPageListener()
		{
			// The cast needs the parent to be a FragmentFrontPageBottom1.
			if ( viewPager == null )
				viewPager = ( (FragmentFrontPageBottom1) getParentFragment() ).vp;
			// Each page that finishes setup adds its own listener to the shared pager, so one
			// selection reaches onTabRefresh once per such page.
			viewPager.addOnPageChangeListener( new ViewPager.OnPageChangeListener()
			{
				@Override
				public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels )
				{

				}

				@Override
				public void onPageSelected( int i )
				{
					// i is the index of the selected page, not this page's tabIndex, so every
					// listening page forwards the same position.
					com.socks.library.KLog.a( "onPageSelected--sub-" + tabIndex + "===" + i + "vp.height=" + viewPager.getHeight() );
					( (TabPageCallback) getParentFragment() ).onTabRefresh( i );
				}

				@Override
				public void onPageScrollStateChanged( int i )
				{

				}
			} );
		}

		private void openNewsDetail( int pos )
		{
			// The read-count request is sent without waiting; both of its callbacks are empty, so
			// its outcome is not used.
			increaseReadCount( adapter.getItem( pos ).getId() );
			// The detail screen is started through the grandparent, which must be a
			// SupportFragment, so it is pushed by the grandparent instead of inside the pager.
			FragmentMall mall = FragmentMall.newInstance( adapter.getItem( pos ).getRealUrl() );
			( (SupportFragment) getParentFragment().getParentFragment() ).start( mall );
		}

		private void increaseReadCount( String id )
		{
			TreeMap<String, String> rNewsCountParamsMap = new TreeMap<>();
			rNewsCountParamsMap.put( "newsInfoId", id );
			appConfig.request( _mActivity, rNewsCountParamsMap, "/api/newsInfo/increaseCount", new HttpUtil.ResponseCallback()
			{
				@Override
				public void onFailure()
				{

				}

				@Override
				public void onSuccess( String jsonString )
				{

				}
			} );
		}

		/**
		 * 加载当前页的新闻列表
		 */
		public void loadData()
		{
			// A call while a request is pending is dropped, for example a load-more fired during
			// the first load.
			if ( loading ) return;
			loading = true;
			TreeMap rawPramsMap = new TreeMap<>();
			rawPramsMap.put( "newsTypeId", newsTypes.get( tabIndex ).getId() );
			// The page size of 10 matches the check in parseNewsList, which treats fewer than ten
			// items as the last page.
			rawPramsMap.put( "numPerPage", "10" );
			rawPramsMap.put( "pageNum", startPage + "" );
			appConfig.request( _mActivity, rawPramsMap, "/api/newsInfo/getNewsInfoList", new HttpUtil.ResponseCallback()
			{
				@Override
				public void onFailure()
				{
					loading = false;
					// A failure on the first page shows an empty list; on later pages it only ends
					// load-more.
					if ( startPage == 1 )
					{
						adapter.setNewData( new ArrayList<>() );
					} else
					{
						adapter.loadEnd();
					}
					// The height is recomputed after both outcomes, so the pager follows what the
					// list now holds.
					updateVpHeight();
				}

				@Override
				public void onSuccess( String jsonString )
				{
					loading = false;
					parseNewsList( jsonString );
					updateVpHeight();
				}
			} );

		}

		private void parseNewsList( String jsonString )
		{
			// An empty body ends load-more without changing the list or startPage.
			if ( !AppHelper.isNotEmpty( jsonString ) )
			{
				adapter.loadEnd();
				return;
			}
			List<FPNewsBean> newsList = JSON.parseArray( jsonString, FPNewsBean.class );
			// Fewer than ten items marks the last page and startPage stays put. For example, 7
			// items on page 1 replace the list and end loading; 0 items on page 3 only end
			// loading.
			if ( newsList.size() < 10 )
			{
				if ( startPage == 1 )
				{
					adapter.setNewData( newsList );
				} else
				{
					if ( newsList.size() > 0 )
						adapter.setLoadMoreData( newsList );
				}
				adapter.loadEnd();
			} else
			{
				// A full page of ten replaces the list (page 1) or extends it, and startPage then
				// advances, for example from 2 to 3.
				if ( startPage == 1 )
				{
					adapter.setNewData( newsList );
				} else
				{
					adapter.setLoadMoreData( newsList );
				}
				startPage++;
			}
		}

		// 根据条目高度计算列表高度，并通知父页面调整 ViewPager 高度
		private void updateVpHeight()
		{
			// The 180dp height used when the list is empty or the adapter reports no item height.
			int screenHeight = AppHelper.dip2px( appContext, 180.0F );
			// Example: 11 items with getHeight() of 300 give (11 - 1) * 300 = 3000 px.
			int listHeight = adapter.getHeight() == 0 ? ( adapter.getItemCount()
					- 1 ) * AppHelper.dip2px( appContext, 120.0F ) : ( adapter.getItemCount()
					- 1 ) * adapter.getHeight();
			// The list height is used only with at least one item and a nonzero item height;
			// otherwise the 180dp value is sent.
			int result = ( adapter.getItemCount() >= 1 && adapter.getHeight()
					!= 0 ) ? listHeight : screenHeight;
			com.socks.library.KLog.a( "setVpHeight-id" + newsTypeId + "---" + tabIndex + "===" + result );
			// The height goes to this page's own parent.
			( (TabPageCallback) getParentFragment() ).setVpHeight( tabIndex, result );
		}

		/**
		 * Set by the outer fragment whenever it builds or rewires pages; read only in
		 * addPageListener.
		 */
		public void setViewPager( CustomViewPager vp )
		{
			this.viewPager = vp;
		}

		/**
		 * Recomputes and reports this page's height; the position passed in is not used.
		 */
		@Override
		public void onCardDelete( int position )
		{
			updateVpHeight();
		}
	}
}
