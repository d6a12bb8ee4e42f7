/*
 * Exercises the settings screen under Robolectric. Each test reaches Act_Setting through the
 * device list's footer, changes something, then builds a fresh activity to check what was stored.
 * Toggles and the spinner are saved and read back. The sensor screen refuses a third sensor.
 * Export and import round-trip the device rows through a file in Downloads. An import file with a
 * malformed line is reported by toast and adds no rows. Before each test the provider is
 * registered and the app's database opened, so rows can be added and counted.
 */
package kr.co.telviren.lib.Act_View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import kr.co.telviren.lib.AppMain;
import kr.co.telviren.lib.R;
import kr.co.telviren.lib.TestBed;
import kr.co.telviren.lib.util.EncDecrypter;
import standin.MediaProvider;

@RunWith(RobolectricTestRunner.class)
public class Act_SettingTest {

    AppMain app;

    @Before
    public void start() {
        MediaProvider.register();
        app = (AppMain) RuntimeEnvironment.getApplication();
        // The database must be open before any test calls app.db.add or counts rows.
        app.openDB();
    }

    /** Opens the settings the way the device list's footer does. */
    Act_Setting openSettings() {
        Act_DeviceList list = Robolectric.buildActivity(Act_DeviceList.class).setup().get();
        // Under Robolectric the footer click only records the next intent. The following line
        // builds Act_Setting from that intent, so any extras the list puts on it are kept.
        list.onClickFooterSetting(null);
        return Robolectric.buildActivity(Act_Setting.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    void waitForToast(int text) {
        // Polls through TestBed.waitFor, which idles the main looper between checks, until the
        // latest custom toast's text equals this string resource. It fails once the wait times
        // out.
        TestBed.waitFor(() -> app.getString(text).equals(TestBed.toast()));
    }

    @Test
    public void settingsAreSavedAndReadBack() {
        Act_Setting setting = openSettings();
        // Each toggle is clicked once, and the reopened screen must show all three checked, so the
        // test relies on them starting unchecked.
        for (int id : new int[] {R.id.toggleButton2, R.id.toggleButton3, R.id.toggleButton5}) {
            setting.findViewById(id).performClick();
        }
        ((Spinner) setting.findViewById(R.id.spinner1)).setSelection(3);
        // The next openSettings builds a new activity, so the checks below read the stored values
        // rather than this instance's views.
        setting.onClickHeaderSaveSettings(null);

        Act_Setting again = openSettings();
        for (int id : new int[] {R.id.toggleButton2, R.id.toggleButton3, R.id.toggleButton5}) {
            assertTrue(((ToggleButton) again.findViewById(id)).isChecked());
        }
        // Spinner position 3, chosen above, must read back as "30 min".
        assertEquals("30 min", ((Spinner) again.findViewById(R.id.spinner1)).getSelectedItem());
        assertEquals("v.1.0", ((TextView) again.findViewById(R.id.Version)).getText().toString());
    }

    @Test
    public void aThirdSensorIsRefused() {
        Act_Setting setting = openSettings();
        // The environment row starts Act_Envir_Setting; its intent is kept and used twice below.
        setting.findViewById(R.id.ll_envi_set).performClick();
        Intent intent = shadowOf(setting).getNextStartedActivity();
        ActivityController<Act_Envir_Setting> sensors = Robolectric.buildActivity(Act_Envir_Setting.class, intent).setup();
        // temperature and humidity are shown at first, so PM2.5 cannot be added
        assertFalse(sensors.get().findViewById(R.id.toggleButton3).isEnabled());
        // Turning the second sensor off frees a slot, so the third can be switched on. With two on
        // again, the second becomes disabled.
        sensors.get().findViewById(R.id.toggleButton2).performClick();
        sensors.get().findViewById(R.id.toggleButton3).performClick();
        assertFalse(sensors.get().findViewById(R.id.toggleButton2).isEnabled());
        // Running the lifecycle through destroy lets the activity store the choice before the next
        // instance reads it.
        sensors.pause().stop().destroy();

        Act_Envir_Setting again = Robolectric.buildActivity(Act_Envir_Setting.class, intent).setup().get();
        // The stored pair is the first and third sensors, with the second left off.
        assertTrue(((ToggleButton) again.findViewById(R.id.toggleButton1)).isChecked());
        assertFalse(((ToggleButton) again.findViewById(R.id.toggleButton2)).isChecked());
        assertTrue(((ToggleButton) again.findViewById(R.id.toggleButton3)).isChecked());
    }

    @Test
    public void exportThenDeleteThenImportBringsTheRowsBack() {
        // Two rows with different ports and credentials, so the import can be checked field by
        // field on the second one.
        app.db.add("front", "127.0.0.1", 9010, "admin", "1234", 80, 0);
        app.db.add("back", "192.168.0.9", 9011, "user", "pw", 8080, 0);
        Act_Setting setting = openSettings();
        setting.findViewById(R.id.btn_export).performClick();
        // The test waits for the success toast rather than assuming the export has finished when
        // the click returns.
        waitForToast(R.string.msg_setup_success_expt);
        // The export is expected in a subfolder of the public Downloads directory; a non-empty
        // file shows something was written.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "MV3000/devlist.fm");
        assertTrue(file.length() > 0);

        // Always deletes the row at position 0 until none remain, because positions shift after
        // each delete.
        while (app.db.lib_DeviceList.getCount() > 0) {
            app.db.delete(app.db.lib_DeviceList.getDVR_By_Pos(0).id);
        }
        setting.findViewById(R.id.btn_import).performClick();
        waitForToast(R.string.msg_setup_success_impt);
        // Both rows come back, and the second one's port and password survive the encrypted round
        // trip.
        assertEquals(2, app.db.lib_DeviceList.getCount());
        assertEquals(9011, app.db.lib_DeviceList.getDVR_ByName("back").sitePort);
        assertEquals("pw", app.db.lib_DeviceList.getDVR_ByName("back").userPW);
    }

    @Test
    public void importOfABadLineReportsIt() throws Exception {
        // the list was exported before, so the file is taken without asking for it
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("checkFile", true).commit();
        // The file is placed through MediaStore under the Downloads relative path, where the
        // import is expected to find it.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "devlist.fm");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Download/MV3000");
        ContentResolver resolver = app.getContentResolver();
        try (OutputStream out = resolver.openOutputStream(resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values))) {
            // The line has only two encoded fields joined by the separator, fewer than a saved row
            // carries, and the whole line is encrypted.
            out.write(EncDecrypter.EncryptYJL_data(EncDecrypter.getEncString("front") + "@:@"
                    + EncDecrypter.getEncString("127.0.0.1") + "\n").getBytes());
        }

        openSettings().findViewById(R.id.btn_import).performClick();
        waitForToast(R.string.msg_setup_fail_info_not_valid);
        // A rejected line leaves the device table empty.
        assertEquals(0, app.db.lib_DeviceList.getCount());
    }
}
