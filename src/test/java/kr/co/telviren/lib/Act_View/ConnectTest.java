/*
 * Starts Act_Monitor in live mode for a device row and checks which message a refused login shows.
 * Each case first adjusts the Recorder's settings and adds a row. It then starts the monitor with
 * the extras the list's live action sends, and compares the last non-progress dialog's message
 * with a string resource. ShadowDialog.reset after each check keeps the next wait from seeing the
 * previous dialog.
 */
package kr.co.telviren.lib.Act_View;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import kr.co.telviren.lib.R;
import kr.co.telviren.lib.TestBed;
import kr.co.telviren.lib.lib_Play_Mode;
import standin.Recorder;

/** Login refusals, from the device list's live action into Act_Monitor; Act_MonitorTest logs in. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

    /** Act_Monitor started with the intent the device list's live action sends for the row. */
    private static void live(int dvrId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Act_Monitor.class);
        intent.putExtra("PLAYMODE", lib_Play_Mode.LIVEMODE);
        intent.putExtra("DVRID", dvrId);
        Robolectric.buildActivity(Act_Monitor.class, intent).setup();
    }

    /** The message dialog shown last (the progress spinner aside), or null. */
    private static String message() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog extends AlertDialog, so it is excluded; otherwise the connecting spinner
        // would be read as the message.
        return d == null || d instanceof ProgressDialog ? null : String.valueOf(Shadows.shadowOf(d).getMessage());
    }

    private static void assertMessage(int id) {
        TestBed.waitFor(() -> message() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(id), message());
        ShadowDialog.reset();
    }

    @Test
    public void refusedModelAndWrongUserShowTheirMessages() throws Exception {
        try (Recorder recorder = TestBed.recorder()) {
            // With this model the login must end in the no-permission message. The second case
            // changes the model before adding its row.
            recorder.settings.model = "XVR-1604";
            live(TestBed.addRecorder(recorder, "model", "1234").id);
            assertMessage(R.string.error_no_permission);

            recorder.settings.model = "NVR-1604";
            int id = TestBed.addRecorder(recorder, "user", "1234").id;
            // The recorder's user is changed after the row is saved, so the user stored in the row
            // no longer matches the recorder's.
            recorder.settings.user = "operator"; // the row keeps admin
            live(id);
            assertMessage(R.string.error_login_user_id);
        }
    }
}
