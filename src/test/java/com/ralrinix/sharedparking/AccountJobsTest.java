package com.ralrinix.sharedparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import com.ralrinix.sharedparking.acticity.TutorialActivity;
import com.ralrinix.sharedparking.fragment.FragmentMain;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start-up and account jobs (issue 9): J01–J06, J61, J62, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        AppDriver.backend();
    }

    private static void tutorialSeen() {
        RuntimeEnvironment.getApplication().getSharedPreferences("tutorial", Context.MODE_PRIVATE)
                .edit().putBoolean("tutorial", true).commit();
    }

    @Test
    public void firstLaunchShowsTutorial() {
        Activity a = app.launch();
        assertTrue(a instanceof TutorialActivity);
    }

    @Test
    public void guestStartEndsOnFragmentMain() {
        tutorialSeen();
        Activity a = app.launch();
        assertTrue(a instanceof MainActivity);
        assertTrue(AppDriver.fragments(a).get(0) instanceof FragmentMain);
    }
}
