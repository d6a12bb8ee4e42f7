/*
 * Exercises the device list screen and its add and edit screen under Robolectric. start builds the
 * list once. After each database change, the tests pause and resume the controller before reading
 * rows. Rows are read by building them through the adapter's getView, and dialog text is taken
 * from the latest AlertDialog. Further tests cover field checks, favourite sorting, keyword
 * search, camera release by the QR scanner, notices from the notice service, and devices added
 * from outside the list.
 */
package kr.co.telviren.lib.Act_View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import kr.co.telviren.lib.AppMain;
import kr.co.telviren.lib.R;
import kr.co.telviren.lib.TestBed;
import kr.co.telviren.lib.custAlertDlg;
import standin.Services;

@RunWith(RobolectricTestRunner.class)
public class Act_DeviceListTest {

    private AppMain app;
    private ActivityController<Act_DeviceList> controller;
    private Act_DeviceList list;

    @Before
    public void start() {
        app = (AppMain) RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(Act_DeviceList.class).setup();
        list = controller.get();
    }

    private ListView rows() {
        return list.findViewById(R.id.device_list);
    }

    private String rowName(int pos) {
        // With no view to reuse, getView builds a fresh row view for the position.
        TextView name = rows().getAdapter().getView(pos, null, rows()).findViewById(R.id.tvName);
        return name.getText().toString();
    }

    /** Taps a row, then one of the actions its footer shows. */
    private void rowAction(int pos, int action) {
        View row = rows().getAdapter().getView(pos, null, rows());
        rows().performItemClick(row, pos, 0);
        row.findViewById(action).performClick();
    }

    private void save(Intent intent, String name, String address, String port, String webPort, String user) {
        Act_AddDVR add = Robolectric.buildActivity(Act_AddDVR.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.editSiteName)).setText(name);
        ((EditText) add.findViewById(R.id.editIP)).setText(address);
        ((EditText) add.findViewById(R.id.editPort)).setText(port);
        ((EditText) add.findViewById(R.id.editWebPort)).setText(webPort);
        ((EditText) add.findViewById(R.id.editUserID)).setText(user);
        ((EditText) add.findViewById(R.id.editPW)).setText("1234");
        // TestBed.click finds the button by its visible text.
        TestBed.click(add, "Save");
    }

    private String lastMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void addEditAndDeleteARecorder() {
        TestBed.click(list, "Add site");
        Intent add = shadowOf(list).getNextStartedActivity();
        // The address is typed with zero-padded octets. The check below expects it stored as
        // 127.0.0.1.
        save(add, "front", "127.000.000.001", "9010", "80", "admin");
        assertEquals(app.getString(R.string.msg_addsite_success_save), lastMessage());
        // Pausing and resuming comes before the row count is read, so the count covers the new
        // recorder.
        controller.pause().resume();
        assertEquals(1, rows().getCount());
        assertEquals("127.0.0.1", app.db.lib_DeviceList.getDVR_ByName("front").siteIP);

        rowAction(0, R.id.list_modify);
        Intent modify = shadowOf(list).getNextStartedActivity();
        // The edit screen opens in modify mode and saves over the existing row.
        assertTrue(modify.getBooleanExtra("MODIFYMODE", false));
        save(modify, "gate", "127.0.0.1", "9011", "8080", "admin");
        assertEquals(app.getString(R.string.msg_addsite_success_modify), lastMessage());
        controller.pause().resume();
        assertEquals("gate", rowName(0));
        assertEquals(9011, app.db.lib_DeviceList.getDVR_ByName("gate").sitePort);

        rowAction(0, R.id.list_delete);
        // The first delete dialog is cancelled, and the looper is idled so the cancel takes
        // effect. Then a second delete must still show its confirmation.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        rowAction(0, R.id.list_delete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        assertEquals(app.getString(R.string.msg_confirm_del_site), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows().getCount());
    }

    @Test
    public void eachFieldCheckShowsItsMessageAndSavesNothing() {
        app.db.add("front", "127.0.0.1", 9010, "admin", "1234", 80, 0);
        // One failing field per case. The cases are an empty name, a 33-character name, port
        // 65536, an empty user, and a name already used by the recorder added above. The last
        // column is the name of the expected string resource.
        String[][] cases = {
                {"", "127.0.0.1", "9010", "80", "admin", "msg_addsite_empty_prop"},
                {"123456789012345678901234567890123", "127.0.0.1", "9010", "80", "admin", "msg_addsite_valid_name"},
                {"cam", "127.0.0.1", "65536", "80", "admin", "msg_addsite_valid_port"},
                {"cam", "127.0.0.1", "9010", "80", "", "msg_addsite_valid_id"},
                {"front", "127.0.0.2", "9010", "80", "admin", "msg_addsite_same_name"},
        };
        for (String[] c : cases) {
            save(new Intent(app, Act_AddDVR.class), c[0], c[1], c[2], c[3], c[4]);
            // The resource name in the case is turned into its string id at run time.
            int id = app.getResources().getIdentifier(c[5], "string", app.getPackageName());
            // The case's fields form the failure message, so a failing assertion shows which case
            // broke.
            assertEquals(c[0] + "/" + c[1] + "/" + c[2] + "/" + c[3], app.getString(id), lastMessage());
            // Only the recorder added before the loop remains, so no case saved a row.
            assertEquals(1, app.db.lib_DeviceList.getCount());
        }
    }

    @Test
    public void aReminderClosedWithBackLetsTheNextOneShow() {
        Act_AddDVR add = Robolectric.buildActivity(Act_AddDVR.class, new Intent(app, Act_AddDVR.class)).setup().get();
        add.executeReminder("first");
        // Cancelling stands in for the back key, and idling runs the dismissal before the next
        // reminder.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        add.executeReminder("second");
        assertEquals("second", lastMessage());
    }

    @Test
    public void theQrScannerHoldsTheCameraUntilTheScreenPauses() {
        ActivityController<Act_AddDVR> add = Robolectric.buildActivity(Act_AddDVR.class, new Intent(app, Act_AddDVR.class)).setup();
        // The scan button opens the camera, and pausing the screen has to release it.
        add.get().findViewById(R.id.scan_qr_code).performClick();
        Camera camera = add.get().mCamera;
        assertNotNull(camera);
        add.pause();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void favouritesSortFirst() {
        app.db.add("first", "127.0.0.1", 9010, "admin", "1234", 80, 0);
        app.db.add("second", "127.0.0.1", 9011, "admin", "1234", 80, 0);
        controller.pause().resume();
        // With no favourites set, the first added row leads.
        assertEquals("first", rowName(0));

        View row = rows().getAdapter().getView(1, null, rows());
        // Marking row 1 as a favourite moves it to the top and stores favorite as 1.
        row.findViewById(R.id.list_favorite).performClick();
        assertEquals("second", rowName(0));
        assertEquals(1, app.db.lib_DeviceList.getDVR_ByName("second").favorite);
    }

    @Test
    public void nameSearchFiltersAndRefusesAnEmptyKeyword() {
        app.db.add("front door", "127.0.0.1", 9010, "admin", "1234", 80, 0);
        app.db.add("garage", "127.0.0.1", 9011, "admin", "1234", 80, 0);
        controller.pause().resume();

        TestBed.click(list, "Search");
        custAlertDlg dialog = (custAlertDlg) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        // An empty keyword shows a toast and leaves the dialog open.
        assertEquals(app.getString(R.string.msg_empty_keyword), TestBed.toast());
        assertTrue(dialog.isShowing());

        // "gar" leaves only the row whose name contains it.
        dialog.mKeyword.setText("gar");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(1, rows().getCount());
        assertEquals("garage", rowName(0));
    }

    @Test
    public void theLatestNoticeComesFromTheNoticeServer() throws Exception {
        // The notice service runs only inside this try block and is closed when it ends.
        try (Services services = new Services(0).use()) {
            services.notices.add("정기 점검 안내");
            assertEquals(2, app.checkLastNotice());
            // The notice text comes back unchanged, Korean characters included.
            assertEquals("정기 점검 안내", app.getLastNotice());
        }
    }

    @Test
    public void anExternalCallAddsARecorderAndDeleteAllEmptiesTheList() {
        // The port is given as text here. The call stores a row that the list shows after
        // reloading.
        app.setExternalDeivceInfo("outside", "127.0.0.1", "9010", "admin", "1234");
        controller.pause().resume();
        assertEquals("outside", rowName(0));

        // deleteAllDB removes every stored recorder, and the list is empty once it reloads.
        app.deleteAllDB();
        controller.pause().resume();
        assertEquals(0, rows().getCount());
    }
}
