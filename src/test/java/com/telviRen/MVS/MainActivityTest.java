package com.telviRen.MVS;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import kr.co.telviren.lib.Act_View.Act_DeviceList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startOpensTheDeviceList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Act_DeviceList.class.getName(), next.getComponent().getClassName());
        ActivityController<Act_DeviceList> list = Robolectric.buildActivity(Act_DeviceList.class, next).setup();
        System.out.println(list.get().getWindow().getDecorView());
    }
}
