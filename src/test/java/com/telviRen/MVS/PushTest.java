/*
 * Delivers pushes by starting GCMIntentService with the data keys as intent extras. The tests then
 * read the rows stored in app.push_db, the badge broadcast and the notifications Robolectric
 * records. The static helpers push, menu and confirm are also used by EventImageTest. menu
 * populates the list's items before tapping, and confirm idles the main looper so the OK action
 * has run before the next assertion. background marks the process as cached; in the first test, a
 * notification appears only after this.
 */
package com.telviRen.MVS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import kr.co.telviren.lib.Act_View.Act_Monitor;
import kr.co.telviren.lib.Act_View.Act_Push_List;
import kr.co.telviren.lib.AppMain;
import kr.co.telviren.lib.PushNotiItem;
import kr.co.telviren.lib.R;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    final AppMain app = (AppMain) RuntimeEnvironment.getApplication();

    /** Delivers a push as Firebase does: the data keys as extras of the service's intent. */
    static void push(String ch, String event, String addr, String... more) {
        // Date and time parts are sent unpadded, as "3", "5" and "9". The stored row still reads
        // 20240305 and 90507.
        Intent intent = new Intent().putExtra("yy", "2024").putExtra("mm", "3").putExtra("dd", "5")
                .putExtra("hh", "9").putExtra("mn", "5").putExtra("ss", "7").putExtra("event", event).putExtra("addr", addr);
        // Leaving ch out is how pushMissingAKeyStoresNothing makes the service fail.
        if (ch != null) intent.putExtra("ch", ch);
        // Only the first extra argument is used, as the XML meta.
        if (more.length > 0) intent.putExtra("meta", more[0]);
        Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
    }

    void background() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        // Cached importance is what counts as background for the notification check.
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    List<Notification> notifications() {
        return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    PushNotiItem row(int i) {
        return app.push_db.mList.m_PushNotiList.get(i);
    }

    /** Taps a row of the list and then one button of its popup menu. */
    static void menu(Act_Push_List list, int row, int button) {
        ListView lv = list.findViewById(R.id.push_list);
        // Item views have to exist before a row can be clicked.
        Shadows.shadowOf(lv).populateItems();
        Shadows.shadowOf(lv).performItemClick(row);
        Shadows.shadowOf(list.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
    }

    /** The latest dialog's message; presses its OK button. */
    static String confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = Shadows.shadowOf(dialog).getMessage().toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the button's posted work run before the caller reads the rows.
        ShadowLooper.idleMainLooper();
        return message;
    }

    @Test
    public void pushBecomesARowAndNotifiesOnlyInTheBackground() {
        // The address field can hold two addresses separated by "|". The row keeps the first one.
        push("3", "52", "127.0.0.1:9010|10.0.0.2:9010");
        PushNotiItem row = row(0);
        assertEquals(20240305, row.m_date);
        assertEquals(90507, row.m_time);
        assertEquals(3, row.m_ch);
        assertEquals("127.0.0.1:9010", row.p_address);
        assertEquals("[2024-03-05 09:05:07] Motion(CH:3)", row.p_msg);
        Intent badge = Shadows.shadowOf(app).getBroadcastIntents().get(0);
        // The first stored push broadcasts a badge count of 1.
        assertEquals(1, badge.getIntExtra("badge_count", -1));
        // While the app is in the foreground, the push stores a row but posts no notification.
        assertEquals(0, notifications().size());

        background();
        push("3", "52", "127.0.0.1:9010");
        assertEquals(2, app.push_db.mList.m_PushNotiList.size());
        assertEquals("MVS [Motion]", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void facePushKeepsItsMetaDetails() {
        push("2", "100", "127.0.0.1:9010", "<xml><time>2024-03-05 09:05:07.250</time><event><etype>FACE</etype>"
                + "<meta><matched>1</matched><db_id>Staff</db_id><name>Kim</name><url>u</url><matched_rate>875</matched_rate>"
                + "<ext1/><ext2/><ext3/><ext4/><ext5/></meta></event></xml>");
        // A matched_rate of 875 is shown as 87.5%.
        assertEquals("[2024-03-05 09:05:07] Face[CH:2 Name:Kim (87.5%)]", row(0).p_msg);
        assertEquals("MATCHED_NAME=Kim\nMATCHED_RATE=87.5\nMATCHED_GROUP=Staff\n", row(0).p_ext_msg);
        // The milliseconds in the meta time, 250, are kept in the row's timestamp.
        assertEquals(250, row(0).p_timestamp % 1000);
    }

    @Test
    public void pushMissingAKeyStoresNothing() {
        // The exception escapes the service. Reopening and rereading the push database then shows
        // that no row was written.
        assertThrows(NumberFormatException.class, () -> push(null, "52", "127.0.0.1:9010"));
        app.openPushDB();
        app.push_db.readDB();
        assertEquals(0, app.push_db.mList.m_PushNotiList.size());
    }

    @Test
    public void tappingTheNotificationOpensThePushList() {
        background();
        push("3", "52", "127.0.0.1:9010");
        Intent tap = Shadows.shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        // EVENTCONNECT is 2 when the push list is reached from a notification tap.
        assertEquals(2, next.getIntExtra("EVENTCONNECT", 0));
        Act_Push_List list = Robolectric.buildActivity(Act_Push_List.class, next).setup().get();
        assertTrue(app.isStartByNoti());
        // The header's back button reads "Quit" because the app was started from a notification.
        assertEquals("Quit", ((TextView) list.findViewById(R.id.header_prev)).getText().toString());
        assertEquals("Push alarms(1)", ((TextView) list.findViewById(R.id.header_name_push)).getText().toString());
    }

    @Test
    public void popupActionsChangeTheRows() {
        push("1", "52", "127.0.0.1:9010");
        push("2", "51", "127.0.0.1:9010");
        Act_Push_List list = Robolectric.buildActivity(Act_Push_List.class).setup().get();
        // Newest first, so row 0 is the second push, on channel 2.
        assertEquals(2, row(0).m_ch);

        menu(list, 0, R.id.bt_set_read);
        assertEquals(1, list.m_P_List.get(0).p_read);
        // Setting one row as read leaves the other unread.
        assertEquals(0, list.m_P_List.get(1).p_read);
        menu(list, 0, R.id.bt_set_imp);
        assertEquals(1, list.m_P_List.get(0).p_important);
        menu(list, 0, R.id.bt_del);
        // An important row refuses to be deleted, and both rows remain.
        assertEquals("This alarm is marked important and cannot be deleted.", confirm());
        assertEquals(2, list.m_P_List.size());
        menu(list, 0, R.id.bt_set_imp);
        assertEquals(0, list.m_P_List.get(0).p_important);
        // Read all also marks row 1, which was still unread.
        menu(list, 0, R.id.bt_set_read_all);
        assertEquals(1, list.m_P_List.get(1).p_read);

        // Row 1 is the channel 1 push, so after deleting it only the channel 2 row is left.
        menu(list, 1, R.id.bt_del);
        assertEquals("Delete this alarm?", confirm());
        assertEquals(1, list.m_P_List.size());
        assertEquals(2, list.m_P_List.get(0).m_ch);
        menu(list, 0, R.id.bt_del_all);
        assertEquals("Delete all alarms?", confirm());
        assertEquals(0, list.m_P_List.size());
        assertEquals("Push alarms(0)", ((TextView) list.findViewById(R.id.header_name_push)).getText().toString());
    }

    @Test
    public void liveOpensTheMonitorOnTheEventsRecorderAndChannel() {
        app.openDB();
        app.db.add("rec", "127.0.0.1", 9010, "admin", "1234", 80, 0);
        int id = app.db.lib_DeviceList.getDVR_ByName("rec").id;
        push("3", "52", "127.0.0.1:9010");
        // An address with no stored device and no port.
        push("1", "52", "10.9.9.9");
        Act_Push_List list = Robolectric.buildActivity(Act_Push_List.class).setup().get();
        ListView lv = list.findViewById(R.id.push_list);
        Shadows.shadowOf(lv).populateItems();
        assertEquals("Unknown Device", ((TextView) lv.getChildAt(0).findViewById(R.id.txt_push_device_name)).getText().toString());
        assertEquals("rec", ((TextView) lv.getChildAt(1).findViewById(R.id.txt_push_device_name)).getText().toString());

        menu(list, 1, R.id.bt_live);
        Intent monitor = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(Act_Monitor.class.getName(), monitor.getComponent().getClassName());
        assertEquals(0, monitor.getIntExtra("PLAYMODE", -1));
        assertEquals(id, monitor.getIntExtra("DVRID", -1));
        // PREV_CH is zero-based, so channel 3 becomes 2.
        assertEquals(2, monitor.getIntExtra("PREV_CH", -1));
        // Opening live view also marks the row as read.
        assertEquals(1, row(1).p_read);
    }
}
