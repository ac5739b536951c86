package com.dalnedor.crpcschedules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnHomeAndMenuSwitchesToSchedulesAndBack() {
        Helper.adServerUrl = "http://127.0.0.1:9/ads/get-ads-new.php";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cr.P.C", activity.getSupportActionBar().getTitle());
        assertEquals("Schedules and Amendments", activity.getSupportActionBar().getSubtitle());

        shadowOf(activity).clickMenuItem(R.id.action_schedules);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Schedules", activity.getSupportActionBar().getSubtitle());
        assertEquals(26, ((ListView) activity.findViewById(R.id.listview)).getCount());

        shadowOf(activity).clickMenuItem(R.id.action_home);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Schedules and Amendments", activity.getSupportActionBar().getSubtitle());
    }
}
