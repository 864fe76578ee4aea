package com.ralrinix.sharedparking;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import backend.Store;
import com.ralrinix.sharedparking.fragment.*;
import com.ralrinix.sharedparking.util.UserManager;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The services home's lower tabs (issue 16): car dealers, news, car life, today's picks, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PagesJobsTest {
    private final AppDriver app = new AppDriver();
    private final Store store = AppDriver.backend().store();

    @Before
    public void freshProcess() {
        UserManager.getInstance().userInfo.put("user_id", null);
        UserManager.getInstance().setUser(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR, Manifest.permission.CALL_PHONE);
        RuntimeEnvironment.getApplication().getSharedPreferences("tutorial", 0).edit().putBoolean("tutorial", true).commit();
    }

    @After
    public void closeActivities() {
        for (int i = app.activities.size() - 1; i >= 0; i--)
            if (!app.activities.get(i).get().isDestroyed()) app.activities.get(i).pause().stop().destroy();
    }

    /** From the start, through the map's mall button to the services home, then the tab with that title. */
    private Fragment tab(String title, Class<? extends Fragment> page) {
        app.launch();
        app.tap(R.id.bt_use_mall);
        View strip = AppDriver.fragments(app.top()).stream().filter(f -> f instanceof FragmentFrontPage).findFirst().get().getView().findViewById(R.id.tl_0);
        text(strip, title).performClick();
        app.follow();
        for (Fragment f : AppDriver.fragments(app.top())) if (page.isInstance(f)) return f;
        throw new AssertionError(page.getSimpleName() + " not on screen: " + AppDriver.fragments(app.top()));
    }

    /** The texts of the page: its header and its list's rows, laid out. */
    private static List<String> texts(Fragment page) {
        RecyclerView rv = page.getView().findViewById(R.id.data_list);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 10000);
        List<String> out = new ArrayList<>();
        collect(page.getView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private static View text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void probe() {
        Fragment f = tab("新闻资讯", FragmentFrontPageBottom01.class);
        View vp = f.getParentFragment().getView().findViewById(R.id.vp0);
        System.out.println("PROBE vp0 h=" + vp.getHeight() + " page h=" + f.getView().getHeight() + " rv children=" + ((ViewGroup) f.getView().findViewById(R.id.data_list)).getChildCount() + " texts=" + AppDriver.texts(app.top()));
    }

    @Test
    public void bottom0NearbyCarDealers() {
        List<String> shown = texts(tab("附近车行", FragmentFrontPageBottom0.class));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("附近车行", "车友汽车维修中心")));
    }

    @Test
    public void bottom01News() {
        List<String> shown = texts(tab("新闻资讯", FragmentFrontPageBottom01.class));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("新闻资讯", "共享车位试点扩大")));
    }

    @Test
    public void bottom02CarLife() {
        List<String> shown = texts(tab("车友生活", FragmentFrontPageBottom02.class));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("车友生活", "冬季用车注意事项")));
    }

    @Test
    public void bottom3TodayPicks() {
        List<String> shown = texts(tab("今日推荐", FragmentFrontPageBottom3.class));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("今日推荐", "老北京炸酱面馆", "西单小吃铺")));
    }
}
