/*
 * Checks the event image viewer against a local test recorder from TestBed. Each test stores the
 * recorder as a device and pushes a thermal or face event for channel 2 at that device's address.
 * It then opens the push list, taps the first row's image action and builds the viewer from the
 * intent the list starts. Thermal events carry the recorder's protocol port and face events its
 * web port. setUp fixes the recorder's first record date, and tearDown closes the recorder after
 * each test.
 */
package com.telviRen.MVS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import kr.co.telviren.lib.Act_View.Act_Monitor;
import kr.co.telviren.lib.Act_View.Act_Push_List;
import kr.co.telviren.lib.Act_View.Act_log_Image_Viewer;
import kr.co.telviren.lib.AppMain;
import kr.co.telviren.lib.R;
import kr.co.telviren.lib.TestBed;
import standin.Recorder;

/** The event image viewer, opened from a push row's image action. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventImageTest {

    /**
     * Meta for a thermal push. Its time carries milliseconds, 250, beyond the push's whole
     * seconds.
     */
    static final String THERMAL = "<xml><time>2024-03-05 09:05:07.250</time><event><etype>THERMAL</etype><thermal><type>1</type>"
            + "<setting>40</setting><current>42</current><rule>1</rule></thermal></event></xml>";
    static final String FACE = "<xml><time>2024-03-05 09:05:07.250</time><event><etype>FACE</etype><meta><matched>1</matched>"
            + "<db_id>Staff</db_id><name>Kim</name><url>u</url><matched_rate>875</matched_rate><ext1/><ext2/><ext3/><ext4/><ext5/>"
            + "</meta></event></xml>";
    final AppMain app = (AppMain) RuntimeEnvironment.getApplication();
    Recorder recorder;

    @Before
    public void setUp() throws IOException {
        recorder = TestBed.recorder();
        // Matches the date of every push sent here, 2024-03-05.
        recorder.records.firstDate = 20240305;
    }

    @After
    public void tearDown() throws IOException {
        recorder.close();
    }

    /** Adds a thermal or face recorder row, delivers its push on channel 2 and taps the row's image action. */
    Act_log_Image_Viewer open(boolean face, String password) {
        // For a row to map to this device, the push address has to match the stored address and
        // port. For that reason the face case stores the web port as the device port too.
        int port = face ? recorder.web.getAddress().getPort() : recorder.port();
        app.openDB();
        app.db.add("rec", "127.0.0.1", port, recorder.settings.user, password, recorder.web.getAddress().getPort(), 0);
        PushTest.push("2", face ? "100" : "104", "127.0.0.1:" + port, face ? FACE : THERMAL);
        Act_Push_List list = Robolectric.buildActivity(Act_Push_List.class).setup().get();
        PushTest.menu(list, 0, R.id.bt_log_image);
        return Robolectric.buildActivity(Act_log_Image_Viewer.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /** Waits for the viewer to show a picture and checks it is channel 2's, in its colour give or take the JPEG's rounding. */
    void showsChannelTwo(Act_log_Image_Viewer viewer) {
        ImageView image = viewer.findViewById(R.id.log_image);
        TestBed.waitFor(() -> image.getDrawable() != null);
        // Channel 2 is index 1 in the recorder's colours, because channel numbers here are
        // one-based and the index is zero-based.
        int shown = ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5), made = recorder.colour(1);
        // Compares the blue, green and red bytes in turn, at shifts 0, 8 and 16, each within 8.
        // Alpha is left out.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(made >> shift & 255, shown >> shift & 255, 8);
        }
    }

    @Test
    public void thermalImageArrivesOverTheProtocol() {
        showsChannelTwo(open(false, recorder.settings.password));
    }

    @Test
    public void faceImageArrivesOverHttpAfterTheDigestChallenge() {
        showsChannelTwo(open(true, recorder.settings.password));
    }

    @Test
    public void wrongPasswordGetsNoImageButTheNotFoundMessage() {
        Act_log_Image_Viewer viewer = open(true, "wrong");
        String notFound = viewer.getString(R.string.txt_req_log_img_not_found);
        // The wrong password gets no image, only the not-found toast, and the image view stays
        // empty.
        TestBed.waitFor(() -> ShadowToast.showedCustomToast(notFound, R.id.msg));
        assertNull(((ImageView) viewer.findViewById(R.id.log_image)).getDrawable());
    }

    @Test
    public void searchOpensPlaybackAtTheEventTime() {
        Act_log_Image_Viewer viewer = open(true, recorder.settings.password);
        viewer.findViewById(R.id.btn_start_search).performClick();
        Intent play = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Act_Monitor.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("PLAYMODE", -1));
        assertEquals(20240305, play.getIntExtra("PBDATE", 0));
        // The event at 09:05:07 opens playback at 09:05:04, three seconds earlier.
        assertEquals(90504, play.getIntExtra("PBTIME", 0));
        assertEquals(1, play.getIntExtra("EVENTCONNECT", 0));
        // PREV_CH is zero-based, so channel 2 becomes 1.
        assertEquals(1, play.getIntExtra("PREV_CH", -1));
        assertEquals(app.db.lib_DeviceList.getDVR_ByName("rec").id, play.getIntExtra("DVRID", -1));
    }
}
