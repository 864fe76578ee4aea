/*
 * Lets the user pick a city and returns it to the calling screen. On first use it asks
 * NetworkManager for the city list, and buildCityData turns the JSON reply into CityBean entries
 * on a background executor. That build fills the static AppConfig lists for all, hot and recent
 * cities. Back on the main thread it builds the indexed list, a header with hot, recent and
 * located cities, and a search overlay. A chosen city comes back as result 1000 with city_name and
 * city_id extras, and cancelling gives result 1001. Recent picks and hot names are stored in the
 * "cookie" preferences.
 */
package com.ralrinix.sharedparking.acticity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;
import com.gyf.barlibrary.ImmersionBar;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.adapter.CityAdapter;
import com.ralrinix.sharedparking.adapter.CityIndexAdapter;
import com.ralrinix.sharedparking.bean.CityBean;
import com.ralrinix.sharedparking.bean.PositionBean;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.event.CityHolder;
import com.ralrinix.sharedparking.fragment.SearchFragment;
import com.ralrinix.sharedparking.network.NetworkManager;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.AppHelper;
import com.ralrinix.sharedparking.view.QGridView;
import com.obnolix.librarybaidumap.BaiduMapManager;
import com.obnolix.librarybaidumap.LocationEvent;
import com.obnolix.librarythird.utils.LoadingDialog;
import com.obnolix.librarythird.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import me.yokeyword.indexablerv.IndexableLayout;
import me.yokeyword.indexablerv.IndexableHeaderAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ResultCallback so NetworkManager, attached in initServices, reports the city-list
 * request through onSuccess and onFailure.
 */
public class ActivityLocation extends AppCompatActivity implements ResultCallback {

    CityIndexAdapter cityAdapter;
    /**
     * Network client for the city list; it is destroyed and set to null in onDestroy.
     */
    NetworkManager cityPresenter;
    SharedPreferences prefs;
    /**
     * Preference keys in the cookie file: key0 is the located city, key1 to key3 the recent
     * cities, key5 to key10 the hot cities. buildCityData also builds hot keys as "key"+(index+5),
     * so those two schemes must stay in step.
     */
    private final String keyLocatedCity = "key0";
    private final String keyRecentCity1 = "key1";
    private final String keyRecentCity2 = "key2";
    private final String keyRecentCity3 = "key3";
    private final String keySpare4 = "key4";
    private final String keyHotCity1 = "key5";
    private final String keyHotCity2 = "key6";
    private final String keyHotCity3 = "key7";
    private final String keyHotCity4 = "key8";
    private final String keyHotCity5 = "key9";
    private final String keyHotCity6 = "key10";
    /**
     * Name of the preferences file that holds located, recent and hot city names.
     */
    protected final String cookieName = "cookie";
    /**
     * Created in initServices; it runs buildCityData off the main thread.
     */
    protected Executor executor;
    AppHelper appHelper;
    ImmersionBar immersionBar;
    private SearchFragment searchFragment;
    @BindView(R.id.header_btn_lay)
    LinearLayout header_btn_lay;
    @BindView(R.id.indexableLayout)
    IndexableLayout indexableLayout;
    @BindView(R.id.searchview)
    SearchView searchview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        ButterKnife.bind(this);
        // Services must exist before initBarAndSearch, because it may call requestCityList through
        // cityPresenter, and the later build reads prefs.
        initServices();
        initBarAndSearch();
    }

    private void initBarAndSearch() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar()
                .statusBarDarkFont(true, 0.2f)
                .init();
        searchFragment = (SearchFragment) getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        // throttleFirst passes the first tap and ignores further taps for 500 ms, so a double tap
        // cannot finish the screen twice.
        com.jakewharton.rxbinding2.view.RxView.clicks(header_btn_lay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onHeaderClick(o));
        // AppConfig.cityList is static, so after one successful download later openings skip the
        // request and reuse the lists already filled.
        if (AppConfig.cityList == null) {
            requestCityList();
        } else {
            setupCityList();
        }
    }

    private void onHeaderClick(Object o) throws Exception {
        cancelAndFinish();
    }

    private void setupSearchView() {
        // The overlay starts hidden. This runs from setupCityList only after the list is ready,
        // and relies on searchFragment found in initBarAndSearch.
        getSupportFragmentManager().beginTransaction()
                .hide(searchFragment)
                .commit();
        searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Blank or whitespace-only text hides the overlay and any other text shows it;
                // each transaction runs only when the state actually changes.
                if (s.trim().length() > 0) {
                    if (searchFragment.isHidden()) {
                        getSupportFragmentManager().beginTransaction()
                                .show(searchFragment)
                                .commit();
                    }
                } else {
                    if (!searchFragment.isHidden()) {
                        getSupportFragmentManager().beginTransaction()
                                .hide(searchFragment)
                                .commit();
                    }
                }
                // The filter gets the untrimmed text on every change, including empty text.
                searchFragment.filterByKeyword(s);
                // Returning false leaves SearchView's own handling in place.
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (!searchFragment.isHidden()) {
            // While results show, back clears the query without submitting it and hides the
            // overlay instead of leaving the screen.
            searchview.setQuery(null, false);
            getSupportFragmentManager().beginTransaction()
                    .hide(searchFragment)
                    .commit();
            return;
        }
        super.onBackPressed();
    }

    protected void showLoading(String str) {
        LoadingDialog.createDialog(ActivityLocation.this, str, false, null);
    }

    protected void hideLoading() {
        LoadingDialog.closeDialog();
    }


    private void loadCitiesInBackground() {
        // The executor has a single thread, so a second build queued meanwhile waits for the first
        // to finish.
        executor.execute(() -> buildCityData());
    }

    private void buildCityData() {
        // Counts hot cities seen so far, to build their cityByKey keys.
        int hotCityIndex = 0;
        // This loop runs on the executor thread and only appends to the static AppConfig
        // collections, so they are filled once per download.
        for (PositionBean positionBean : AppConfig.cityList) {
            //城市对象
            CityBean cityBean = new CityBean();
            cityBean.setCityName(positionBean.getCityName());
            cityBean.setCityCode(positionBean.getId());
            cityBean.setProvinceName(positionBean.getProvinceName());
            cityBean.setProvinceId(positionBean.getProvinceId());
            cityBean.setAreaName(positionBean.getAreaName());
            cityBean.setAreaId(positionBean.getAreacode());
            //所有城市
            AppConfig.allCities.add(cityBean);
            //热门城市
            if (Integer.parseInt(positionBean.getIsHot()) == 1) {
                // isHot must parse as an integer; a non-numeric value throws NumberFormatException
                // and ends the build before the main-thread post. The n-th hot city, counting from
                // 0, gets key "key"+(n+5), so the first is key5 and the sixth key10.
                AppConfig.hotCities.add(cityBean);
                AppConfig.cityByKey.put("key" + (hotCityIndex + 5), cityBean);
                hotCityIndex++;
            }
            //定位城市
            if (BaiduMapManager.getInstance().getLocation() != null &&
                    (BaiduMapManager.getInstance().getLocation().getCity().contains(positionBean.getCityName()) ||
                    positionBean.getCityName().contains(BaiduMapManager.getInstance().getLocation().getCity()))) {
                // Either name may contain the other, so a located "Foo City" matches a listed
                // "Foo" and the reverse also works. When several cities match, the last one in
                // cityList is kept.
                AppConfig.cityByKey.put(keyLocatedCity, cityBean);
            }
            //最近选择的城市
            if (!prefs.getString(keyRecentCity1, "").equals("") &&
                    prefs.getString(keyRecentCity1, "").contains(positionBean.getCityName())) {
                // Each stored recent name is matched by containment against every listed name.
                // Every match is appended, so one stored name can add more than one city, and the
                // map keeps the last match.
                AppConfig.cityByKey.put(keyRecentCity1, cityBean);
                AppConfig.recentCities.add(cityBean);
            }
            if (!prefs.getString(keyRecentCity2, "").equals("") &&
                    prefs.getString(keyRecentCity2, "").contains(positionBean.getCityName())) {
                AppConfig.cityByKey.put(keyRecentCity2, cityBean);
                AppConfig.recentCities.add(cityBean);
            }
            if (!prefs.getString(keyRecentCity3, "").equals("") &&
                    prefs.getString(keyRecentCity3, "").contains(positionBean.getCityName())) {
                AppConfig.cityByKey.put(keyRecentCity3, cityBean);
                AppConfig.recentCities.add(cityBean);
            }
        }
        // post hands the list setup back to the main thread, because views may only be touched
        // there.
        header_btn_lay.post(() -> onCityDataBuilt());
    }

    private void onCityDataBuilt() {
        setupCityList();
    }


    private void initServices() {
        // A single worker thread, so builds never overlap.
        executor = Executors.newSingleThreadScheduledExecutor();
        cityPresenter = NetworkManager.getInstance(this);
        appHelper = AppHelper.getInstance();
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = getSharedPreferences(cookieName, 0);
        // Attaching makes this activity the receiver of onSuccess and onFailure.
        cityPresenter.attachView(this);
        cityPresenter.initService(AppConfig.BASE_URL, false);
        // Registered here and unregistered in onDestroy; both onEventMainThread handlers depend on
        // it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // After this the field is null, so later code in this activity cannot reach the manager.
        cityPresenter.destroy();
        cityPresenter = null;
        if (null != immersionBar) {
            immersionBar.destroy();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Logs when the instance is garbage-collected, which shows whether a finished screen was
        // released.
        com.socks.library.KLog.a("finalize--" + "Location");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While search results are showing, back goes to onBackPressed to clear the query.
            if (!searchFragment.isHidden()) {
                return super.onKeyDown(keyCode, event);
            }
            // Otherwise the back key is consumed, so the screen ends with result 1001.
            cancelAndFinish();
            return true;
        }
        return false;
    }

    private void cancelAndFinish() {
        // 1001 tells the caller nothing was chosen; selectCityAndReturn uses 1000 instead.
        setResult(1001);
        finish();
    }

    private void setupCityList() {
        SharedPreferences.Editor editor = prefs.edit();
        // The located name is stored only when a location fix exists.
        if (BaiduMapManager.getInstance().getLocation() != null) {
            String cityName = BaiduMapManager.getInstance().getLocation().getCity();
            editor.putString(keyLocatedCity, cityName);
        }
        // The cases fall through, so a list of 4 hot cities writes key8, key7, key6 and key5. A
        // list of 0, or of more than 6, writes nothing.
        switch (AppConfig.hotCities.size()) {
            case 6:
                editor.putString(keyHotCity6, AppConfig.hotCities.get(5).getCityName());
            case 5:
                editor.putString(keyHotCity5, AppConfig.hotCities.get(4).getCityName());
            case 4:
                editor.putString(keyHotCity4, AppConfig.hotCities.get(3).getCityName());
            case 3:
                editor.putString(keyHotCity3, AppConfig.hotCities.get(2).getCityName());
            case 2:
                editor.putString(keyHotCity2, AppConfig.hotCities.get(1).getCityName());
            case 1:
                editor.putString(keyHotCity1, AppConfig.hotCities.get(0).getCityName());
                break;
        }
        // apply queues the write without blocking the main thread.
        editor.apply();
        // Uses the subclass below, which logs layout-time IndexOutOfBoundsException instead of
        // crashing.
        WrapContentLinearLayoutManager mManager1 = new WrapContentLinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        indexableLayout.setLayoutManager(mManager1);
        Pinyin.init(Pinyin.newConfig()
                .with(CnCityDict.getInstance(this)));
        indexableLayout.setCompareMode(0);
        cityAdapter = new CityIndexAdapter(this);
        indexableLayout.setAdapter(cityAdapter);
        // Once the data is set, the callback hides the loading dialog and hands the full list to
        // the search overlay.
        cityAdapter.setDatas(AppConfig.allCities, list -> onCitiesChanged(list));
        indexableLayout.setOverlayStyle_Center();
        addHeaderSection();
        cityAdapter.setOnItemContentClickListener((v, originalPosition, currentPosition, entity) -> onCityItemClick(v, originalPosition, currentPosition, entity));
        // Search is wired last, after the list exists; this is also where the overlay is first
        // hidden.
        setupSearchView();
    }

    private void onCitiesChanged(List list) {
        hideLoading();
        searchFragment.setCities(AppConfig.allCities);
    }

    private void onCityItemClick(View v, int originalPosition, int currentPosition, CityBean entity) {
        // The tapped city is recorded in the recent list before the result is set and the screen
        // finishes.
        addRecentCity(entity);
        selectCityAndReturn(entity);
    }

    private void addHeaderSection() {
        List<CityBean> mHeaderDataCopy = new ArrayList<>();
        //头部自定义数据
        CityBean batman = new CityBean();
        // A single empty bean gives the header adapter exactly one item, which renders the whole
        // hot, recent and located block.
        mHeaderDataCopy.add(batman);
        //创建索引for item
        CityHeaderAdapter mHeaderAdapter = new CityHeaderAdapter("↑", null, mHeaderDataCopy);
        //添加自定义索引（包括头部）
        indexableLayout.addHeaderAdapter(mHeaderAdapter);
    }

    /**
     * Header section under the "↑" index. Each bind draws the hot and recent grids and the
     * located-city label, and each click handler records a city and returns it.
     */
    class CityHeaderAdapter extends IndexableHeaderAdapter {

        public CityHeaderAdapter(String index, String indexTitle, List datas) {
            super(index, indexTitle, datas);
        }

        private class HeaderViewHolder extends RecyclerView.ViewHolder {
            GridView hotCityGrid;
            GridView recentCityGrid;
            TextView unitText;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                hotCityGrid = (QGridView) itemView.findViewById(R.id.item_header_city_gridview);
                recentCityGrid = (QGridView) itemView.findViewById(R.id.item_header_city_gridview2);
                unitText = (TextView) itemView.findViewById(R.id.item_header_city_dw);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            View inflate = LayoutInflater.from(ActivityLocation.this).inflate(R.layout.item_city_header, parent, false);
            return new HeaderViewHolder(inflate);
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, Object entity) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            //热门城市
            CityAdapter adapter1 = new CityAdapter(ActivityLocation.this, AppConfig.hotCities);
            // New adapters are made on every bind, so the grids always show the current static
            // lists.
            headerViewHolder.hotCityGrid.setAdapter(adapter1);
            // Grid positions index AppConfig.hotCities directly, so the grid must show that list
            // in the same order.
            headerViewHolder.hotCityGrid.setOnItemClickListener((parent, view, position, id) -> onHotCityClick(parent, view, position, id));
            //最近输入城市
            CityAdapter adapter2 = new CityAdapter(ActivityLocation.this, AppConfig.recentCities);
            headerViewHolder.recentCityGrid.setAdapter(adapter2);
            headerViewHolder.recentCityGrid.setOnItemClickListener((parent, view, position, id) -> onRecentCityClick(parent, view, position, id));
            //定位城市
            if (BaiduMapManager.getInstance().getLocation() != null) {
                // The label shows the located city with the 市 character removed. Without a fix,
                // the label keeps its layout text and gets no click handler.
                String textSource = BaiduMapManager.getInstance().getLocation().getCity().replace("市", "");
                headerViewHolder.unitText.setText(textSource);
                headerViewHolder.unitText.setOnClickListener(v -> onLocatedCityClick(v));
            }
        }

        private void onHotCityClick(AdapterView<?> parent, View view, int position, long id) {
            addRecentCity(AppConfig.hotCities.get(position));
            selectCityAndReturn(AppConfig.hotCities.get(position));
        }

        private void onRecentCityClick(AdapterView<?> parent, View view, int position, long id) {
            // Here the result is set before the list is reordered; both still run before the
            // activity is gone.
            selectCityAndReturn(AppConfig.recentCities.get(position));
            addRecentCity(AppConfig.recentCities.get(position));
        }

        private void onLocatedCityClick(View v) {
            // The keyLocatedCity entry exists only if buildCityData matched a listed city to the
            // location; without it the tap does nothing.
            if (AppConfig.cityByKey.get(keyLocatedCity) == null) {
                return;
            }
            addRecentCity(AppConfig.cityByKey.get(keyLocatedCity));
            selectCityAndReturn(AppConfig.cityByKey.get(keyLocatedCity));
        }

        @Override
        public int getItemViewType() {
            return 1;
        }
    }

    /**
     * Keeps up to three recent cities, newest first, and saves them under key1 to key3. A new city
     * goes to the front, and the oldest is dropped when the list is full. A city already in the
     * list is moved to the front.
     */
    private void addRecentCity(CityBean newCity) {
        //监测是否已经存在
        int existIndex = -1;
        // Matches by city name, so an equal name counts as the same city even for a different
        // bean.
        for (int i = 0; i < AppConfig.recentCities.size(); i++) {
            if (AppConfig.recentCities.get(i).getCityName().equals(newCity.getCityName())) {
                existIndex = i;
                break;
            }
        }
        //最近的3条
        CityBean first = null, second = null, third = null;
        // Takes a snapshot of the current entries before the list changes. A size outside 1 to 3
        // leaves all three null.
        switch (AppConfig.recentCities.size()) {
            case 1:
                first = AppConfig.recentCities.get(0);
                break;
            case 2:
                first = AppConfig.recentCities.get(0);
                second = AppConfig.recentCities.get(1);
                break;
            case 3:
                first = AppConfig.recentCities.get(0);
                second = AppConfig.recentCities.get(1);
                third = AppConfig.recentCities.get(2);
                break;
        }
        switch (existIndex) {
            case -1:
                switch (AppConfig.recentCities.size()) {
                    case 0:
                    case 1:
                    case 2:
                        AppConfig.recentCities.add(0, newCity);
                        break;
                    // Full list: the last entry is dropped and the new city goes to the front, so
                    // [A, B, C] plus D gives [D, A, B].
                    case 3:
                        AppConfig.recentCities.remove(2);
                        AppConfig.recentCities.add(0, newCity);
                        break;
                }
                break;
            // Found at index 1: [A, B, C] becomes [B, A, C], and [A, B] becomes [B, A]. Found at
            // index 0 means already first, so nothing changes.
            case 1:
                AppConfig.recentCities.set(1, first);
                AppConfig.recentCities.set(0, second);
                break;
            // Found at index 2: [A, B, C] becomes [C, A, B].
            case 2:
                AppConfig.recentCities.set(0, third);
                AppConfig.recentCities.set(1, first);
                AppConfig.recentCities.set(2, second);
                break;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // The cases fall through, so three entries write key3, key2 and key1. Keys for slots that
        // no longer exist keep their old values.
        switch (AppConfig.recentCities.size()) {
            case 3:
                editor.putString(keyRecentCity3, AppConfig.recentCities.get(2).getCityName());
            case 2:
                editor.putString(keyRecentCity2, AppConfig.recentCities.get(1).getCityName());
            case 1:
                editor.putString(keyRecentCity1, AppConfig.recentCities.get(0).getCityName());
                break;
        }
        editor.apply();
    }

    /**
     * 网络请求获取城市列表
     */
    private void requestCityList() {
        // The dialog is closed by onCitiesChanged on success or by onFailure.
        showLoading("正在加载城市列表");
        cityPresenter.initService(AppConfig.BASE_URL, false);
        Map<String, String> param = new TreeMap<String, String>();
        cityPresenter.getCityList(param.get("provinceId"), param.get("sign"));
    }


    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // A throwaway view is attached to the content root only to get a window token, and
            // removed again.
            View view = new View(this);
            ViewGroup content = (ViewGroup) ((ViewGroup) getWindow().getDecorView()).getChildAt(0);
            content.addView(view);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            content.removeView(view);
        }
    }

    public void selectCityAndReturn(CityBean cityBean) {
        // Hides the keyboard first, so it does not stay open over the calling screen.
        hideKeyboard();
        Intent backData = new Intent();
        com.socks.library.KLog.a("city_name:" + cityBean.getCityName() + "city_id" + cityBean.getCityCode());
        // The caller reads city_name and city_id; result 1000 marks a pick.
        backData.putExtra("city_name", cityBean.getCityName());
        backData.putExtra("city_id", cityBean.getCityCode());
        setResult(1000, backData);
        finish();
    }

    @Override
    public void onSuccess(String TAG, String response) {
        // Only the cityList reply is handled; other tags are ignored.
        if (TAG.equals("cityList")) {
            // Stored statically before the build, so later openings can skip the request.
            AppConfig.cityList = JSON.parseArray(response, PositionBean.class);
            loadCitiesInBackground();
        }
    }

    @Override
    public void onFailure(String TAG, JSONObject Object) {
        // The dialog closes for any failure. Only a cityList failure shows the server's resultMsg
        // and closes the screen.
        hideLoading();
        if (TAG.equals("cityList")) {
            ToastUtil.showToast(this, Object.getString("resultMsg"));
            finish();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CityHolder cityHolder) {
        String msg = "onEventMainThread收到了消息：" + cityHolder.getCity().getCityName();
        // A CityHolder event, delivered on the main thread, returns its city without updating the
        // recent list.
        selectCityAndReturn(cityHolder.getCity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationEvent locationEvent) {
        String textSource = BaiduMapManager.getInstance().getLocation().getCity().replace("市", "");
    }

    /**
     * Catches IndexOutOfBoundsException thrown during a layout pass and only logs it, so that pass
     * is abandoned instead of crashing the app.
     */
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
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
