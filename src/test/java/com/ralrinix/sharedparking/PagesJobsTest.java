/*
 * Drives the app from launch through the map screen's mall button into the services home, then
 * opens one of its lower tabs by its title in the tab strip and checks the page that takes its
 * place. Each test reads the page's header and the title of the first list row, then taps that
 * row. Merchant rows must open a detail screen showing the same name. A news row must load the
 * article's realUrl in the web view and raise that article's readCount in the backend Store.
 */
package com.ralrinix.sharedparking;

import static org.junit.Assert.*;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import backend.Store;
import com.alibaba.fastjson.JSONObject;
import com.ralrinix.sharedparking.fragment.*;
import com.ralrinix.sharedparking.util.UserManager;
import com.tencent.smtt.sdk.WebView;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The services home's lower tabs: car dealers, news (car life reads the same way), today's picks, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PagesJobsTest {
    private final AppDriver app = new AppDriver();
    private final Store store = AppDriver.backend().store();

    @Before
    public void freshProcess() {
        // The stored user id and the in-memory user are both cleared, so every launch starts as a
        // guest, and the tutorial flag skips the tutorial screen.
        UserManager.getInstance().userInfo.put("user_id", null);
        UserManager.getInstance().setUser(null);
        RuntimeEnvironment.getApplication().getSharedPreferences("tutorial", 0).edit().putBoolean("tutorial", true).commit();
    }

    @After
    public void closeActivities() {
        // Walks from newest to oldest, so the top screen goes down before the ones under it;
        // screens already destroyed during the test are skipped.
        for (int i = app.activities.size() - 1; i >= 0; i--)
            if (!app.activities.get(i).get().isDestroyed()) app.activities.get(i).pause().stop().destroy();
        AppDriver.endProcess();
    }

    /** From the start, through the map's mall button to the services home, then the tab with that title. */
    private Fragment tab(String title, Class<? extends Fragment> page) {
        app.launch();
        app.tap(R.id.bt_use_mall);
        // tl_0 is the tab strip inside the front page; AppDriver.text picks the child showing the
        // title, and tapping it swaps in the lower page.
        tap(AppDriver.text(on(FragmentFrontPage.class).getView().findViewById(R.id.tl_0), title));
        return on(page);
    }

    private Fragment on(Class<? extends Fragment> screen) {
        // Searches every fragment of the top activity, not only the last, so a page nested in the
        // front page is found; on a miss it fails listing what is on screen.
        for (Fragment f : AppDriver.fragments(app.top())) if (screen.isInstance(f)) return f;
        throw new AssertionError(screen.getSimpleName() + " not on screen: " + AppDriver.fragments(app.top()));
    }

    /** The page's header title, then the first row's title. */
    private static List<String> shown(Fragment page) {
        RecyclerView list = page.getView().findViewById(R.id.data_list);
        return Arrays.asList(((TextView) page.getView().findViewById(R.id.tv_tv)).getText().toString(),
                ((TextView) list.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());
    }

    private void tap(View v) {
        v.performClick();
        app.follow();
    }

    private String detailName(Fragment page, Class<? extends Fragment> detail) {
        tap(((RecyclerView) page.getView().findViewById(R.id.data_list)).getChildAt(0));
        return ((TextView) on(detail).getView().findViewById(R.id.detail_name_tv)).getText().toString();
    }

    private void readNews(Fragment page, int index) {
        // The seeded news object is the one the backend updates, so reading readCount again after
        // the tap shows the new count.
        JSONObject news = store.seed.getJSONArray("news").getJSONObject(index);
        int read = news.getIntValue("readCount");
        tap(((RecyclerView) page.getView().findViewById(R.id.data_list)).getChildAt(0));
        assertEquals(news.getString("realUrl"), ((WebView) on(FragmentMall.class).getView().findViewById(R.id.tbsContent)).getUrl());
        assertEquals(read + 1, news.getIntValue("readCount"));
    }

    @Test
    public void bottom0NearbyCarDealers() {
        Fragment page = tab("附近车行", FragmentFrontPageBottom0.class);
        assertEquals(Arrays.asList("附近车行", "车友汽车维修中心"), shown(page));
        assertEquals("车友汽车维修中心", detailName(page, FragmenMerchantDetail.class));
    }

    @Test
    public void bottom01News() {
        Fragment page = tab("新闻资讯", FragmentFrontPageBottom01.class);
        assertEquals(Arrays.asList("新闻资讯", "共享车位试点扩大"), shown(page));
        readNews(page, 0);
    }

    @Test
    public void bottom3TodayPicks() {
        Fragment page = tab("今日推荐", FragmentFrontPageBottom3.class);
        assertEquals(Arrays.asList("今日推荐", "老北京炸酱面馆"), shown(page));
        assertEquals("老北京炸酱面馆", detailName(page, FragmenMerchantOtherDetail.class));
    }
}
