package kr.co.telviren.lib.Act_View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import kr.co.telviren.lib.R;
import kr.co.telviren.lib.TestBed;
import standin.Recorder;
import standin.Services;
import standin.Recorder.ChannelRequest;

@RunWith(RobolectricTestRunner.class)
public class Act_MonitorTest {
    Recorder recorder;
    ActivityController<Act_Monitor> monitor;
    MultiScrView screens;

    /** A stand-in with the given channels; the monitor started from its row's live button, on screen. */
    Act_Monitor live(int channels, String password) throws Exception {
        Recorder.Settings settings = TestBed.settings();
        settings.channels = channels;
        return live(new Recorder(settings), password);
    }

    /** The monitor started from the stand-in's row's live button, on screen. */
    Act_Monitor live(Recorder recorder, String password) throws Exception {
        this.recorder = recorder;
        TestBed.addRecorder(recorder, "front", password);
        monitor = live();
        screens = monitor.get().findViewById(R.id.MultiScrView);
        return monitor.get();
    }

    /** The monitor started from the device list's first row's live button, on screen. */
    static ActivityController<Act_Monitor> live() {
        Act_DeviceList list = Robolectric.buildActivity(Act_DeviceList.class).setup().get();
        ListView rows = list.findViewById(R.id.device_list);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        rows.getChildAt(0).findViewById(R.id.list_live).performClick();
        Intent next = Shadows.shadowOf(list).getNextStartedActivity();
        ActivityController<Act_Monitor> monitor = Robolectric.buildActivity(Act_Monitor.class, next).setup();
        MultiScrView screens = monitor.get().findViewById(R.id.MultiScrView);
        TestBed.showSurface(screens);
        TestBed.waitFor(() -> screens.isRunningDraw); // its GL thread has laid out the mode it read
        return monitor;
    }

    @After
    public void leave() throws Exception {
        if (monitor != null) leave(monitor);
        recorder.close();
    }

    /** Leaves the screen, which also ends its progress countdown (it holds AsyncTask's queue). */
    static void leave(ActivityController<Act_Monitor> monitor) {
        monitor.pause();
        monitor.get().showProgressiveMsg("", false);
    }

    /** Waits until the stand-in was asked to close these channels, then to open these (stream 0). */
    void expect(int[] closed, int... opened) {
        List<String> want = new ArrayList<>(), got = new ArrayList<>();
        for (int ch : closed) want.add("close " + ch);
        for (int ch : opened) want.add("open " + ch + " stream 0");
        TestBed.waitFor(() -> recorder.channelRequests.size() >= want.size());
        for (ChannelRequest r : recorder.channelRequests)
            got.add(r.open() ? "open " + r.ch() + " stream " + r.mode() : "close " + r.ch());
        assertEquals(want, got);
        recorder.channelRequests.clear();
    }

    /**
     * Leaves once the first channels show a picture: the monitor resumes each channel's decoder on
     * its first frame, and a first frame handled after leaving finds no decoders.
     */
    void leaveShowing(int channels) {
        MultiScrView shown = monitor.get().findViewById(R.id.MultiScrView);
        for (int ch = 0; ch < channels; ch++) {
            ScrView view = shown.mView[ch];
            TestBed.waitFor(() -> view.mImage != null);
        }
        leave(monitor);
    }

    static boolean near(int argb, int rgb) {
        for (int s = 0; s < 24; s += 8)
            if (Math.abs((argb >> s & 255) - (rgb >> s & 255)) > 16) return false;
        return true;
    }

    @Test
    public void liveViewDecodesEachOpenChannelIntoItsPicture() throws Exception {
        Act_Monitor m = live(4, "1234");
        expect(new int[0], 0, 1, 2, 3);
        for (int ch = 0; ch < 4; ch++) {
            ScrView view = screens.mView[ch];
            int colour = recorder.colour(ch);
            String title = recorder.title(ch);
            TestBed.waitFor(() -> view.mImage != null && near(view.mImage.getPixel(20, 20), colour)
                    && title.equals(view.mScrCorner[0]));
        }
        TestBed.waitFor(() -> ((TextView) m.findViewById(R.id.Txt_GlobalTime)).getText().toString()
                .matches("\\d\\d/\\d\\d/\\d{4}  \\d\\d:\\d\\d:\\d\\d")); // posted after the frame
        assertTrue(m.findViewById(R.id.func_4screen).isEnabled());
        assertFalse(m.findViewById(R.id.func_6screen).isEnabled());
    }

    @Test
    public void screenModesCloseTheOldChannelsAndOpenTheNew() throws Exception {
        Act_Monitor m = live(16, "1234");
        expect(new int[0], 0, 1, 2, 3);
        m.findViewById(R.id.live_func_scrmode).performClick();
        m.findViewById(R.id.func_1screen).performClick();
        expect(new int[] {0, 1, 2, 3}, 0);
        m.findViewById(R.id.func_16screen).performClick();
        expect(new int[] {0}, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15);
    }

    @Test
    public void flingPagesToTheNextChannels() throws Exception {
        Act_Monitor m = live(16, "1234");
        expect(new int[0], 0, 1, 2, 3);
        long t = SystemClock.uptimeMillis();
        screens.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 315, 80, 0));
        screens.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 160, 80, 0));
        screens.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 5, 80, 0));
        expect(new int[] {0, 1, 2, 3}, 4, 5, 6, 7);
        assertTrue(((TextView) m.findViewById(R.id.page_display)).getText().toString().contains("[5~8] /16"));
    }

    /** A row stored by a DDNS name is reached at the address the DDNS service gives for it. */
    @Test
    public void aDdnsNameIsLookedUpAndAnUnregisteredOneIsAConnectError() throws Exception {
        try (Services services = new Services(0).use()) {
            recorder = TestBed.recorder();
            TestBed.addRecorder(recorder, "front", "front.dna.example", "1234");
            System.setProperty("ddns.front", "127.0.0.1");
            monitor = live();
            expect(new int[0], 0, 1, 2, 3);
            leaveShowing(4);

            System.clearProperty("ddns.front");
            monitor = live();
            Act_Monitor m = monitor.get();
            TestBed.confirm(m.getString(R.string.error_conn_fail));
        }
    }

    /** A recorder reporting login version 1 is sent the versioned login. */
    @Test
    public void versionOneLoginOpensTheChannelsAndAWrongPasswordShowsItsMessageAndLeaves() throws Exception {
        Recorder.Settings settings = TestBed.settings();
        settings.loginVersion = 1;
        live(new Recorder(settings), "1234");
        expect(new int[0], 0, 1, 2, 3);
        leaveShowing(4);

        recorder.settings.password = "changed";
        monitor = live();
        Act_Monitor m = monitor.get();
        TestBed.confirm(m.getString(R.string.error_login_user_pwd));
        TestBed.waitFor(m::isFinishing);
    }
}
