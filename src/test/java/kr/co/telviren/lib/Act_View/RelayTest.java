package kr.co.telviren.lib.Act_View;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import kr.co.telviren.lib.AppMain;
import kr.co.telviren.lib.R;
import kr.co.telviren.lib.TestBed;
import standin.Recorder;

/** Live view of a recorder stored by its P2P UID, reached through the relay. */
@RunWith(RobolectricTestRunner.class)
public class RelayTest {
    static final String UID = "STANDINUID0000000001";
    Recorder recorder;
    ActivityController<Act_Monitor> monitor;

    /** The relay knows the stand-in as UID; the monitor is started for a row stored as uid, p2pType 1 as Act_AddDVR stores it. */
    Act_Monitor live(String uid) throws Exception {
        recorder = TestBed.recorder();
        System.setProperty("fnrelay." + UID, String.valueOf(recorder.port()));
        AppMain app = (AppMain) RuntimeEnvironment.getApplication();
        app.openDB();
        app.db.add("p2p", uid, 9010, recorder.settings.user, recorder.settings.password, 80, 1);
        monitor = Act_MonitorTest.live();
        return monitor.get();
    }

    @After
    public void leave() throws Exception {
        Act_MonitorTest.leave(monitor);
        recorder.close();
        System.clearProperty("fnrelay." + UID);
    }

    @Test
    public void uidRecorderLogsInThroughTheRelayAndDecodes() throws Exception {
        Act_Monitor m = live(UID);
        ScrView view = ((MultiScrView) m.findViewById(R.id.MultiScrView)).mView[0];
        int colour = recorder.colour(0);
        TestBed.waitFor(() -> view.mImage != null && Act_MonitorTest.near(view.mImage.getPixel(20, 20), colour));
    }

    @Test
    public void unknownUidTriesTheOtherTypeThenShowsTheRelayError() throws Exception {
        Act_Monitor m = live("STANDINUID0000000002");
        TestBed.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // One connecting dialog per P2P type tried; (-1) is the error the relay's event 4 carries.
        assertEquals(2, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count());
        assertEquals(m.getString(R.string.error_conn_fail) + " (-1) \n" + m.getString(R.string.msg_clean_p2pserver),
                Shadows.shadowOf(dialog).getMessage());
    }
}
