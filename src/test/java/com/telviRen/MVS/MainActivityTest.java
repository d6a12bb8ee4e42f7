/*
 * Starts the launcher activity with one recorder already stored and checks that it forwards to the
 * device list. It then builds that list from the forwarded intent and expects exactly one row. The
 * recorder is added before MainActivity is built, so the list has something to show.
 */
package com.telviRen.MVS;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.telviren.lib.AppMain;
import kr.co.telviren.lib.R;
import kr.co.telviren.lib.Act_View.Act_DeviceList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startLandsOnTheDeviceList() {
        AppMain app = (AppMain) RuntimeEnvironment.getApplication();
        app.openDB();
        app.db.add("front", "127.0.0.1", 9010, "admin", "1234", 80, 0);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Act_DeviceList.class.getName(), next.getComponent().getClassName());
        Act_DeviceList list = Robolectric.buildActivity(Act_DeviceList.class, next).setup().get();
        ListView rows = list.findViewById(R.id.device_list);
        assertEquals(1, rows.getCount());
    }
}
