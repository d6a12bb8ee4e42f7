/*
 * Routes at launch to either the push list or the device list, then finishes so nothing of itself
 * stays on the back stack.
 */
package com.telviRen.MVS;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import kr.co.telviren.lib.AppMain;
import kr.co.telviren.lib.Act_View.Act_DeviceList;
import kr.co.telviren.lib.Act_View.Act_Push_List;

/**
 * The launcher. Opened from a push notification (EVENTCONNECT 2) it opens the push list,
 * otherwise the device list.
 */
public class MainActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent;
        // Any other value, or a missing extra, reads as the default 0 and opens the device list.
        if (getIntent().getIntExtra("EVENTCONNECT", 0) == 2) {
            ((AppMain) getApplication()).setStartByNotification(true);
            intent = new Intent(this, Act_Push_List.class);
            // Passes the same EVENTCONNECT value on to the push list.
            intent.putExtra("EVENTCONNECT", 2);
        } else {
            intent = new Intent(this, Act_DeviceList.class);
        }
        startActivity(intent);
        finish();
    }
}
