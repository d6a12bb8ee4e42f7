/*
 * Opens the playback monitor the way the calendar starts it and checks the clock, channel requests
 * and playback controls. play() gives the recorder a record span from 5 March 21:30 to 7 March
 * 10:15 2024 and opens the calendar with the same span. It then clicks the day, hour and minute
 * lanes, presses search and builds the monitor from the intent the calendar started. time() reads
 * the global clock text. waitMs() is a real-time wait that Act_MonitorMediaTest also uses.
 */
package kr.co.telviren.lib.Act_View;

import static kr.co.telviren.lib.Act_View.SearchCalendarTest.colour;
import static kr.co.telviren.lib.Act_View.SearchCalendarTest.day;
import static kr.co.telviren.lib.Act_View.SearchCalendarTest.lane;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import kr.co.telviren.lib.R;
import kr.co.telviren.lib.TestBed;
import kr.co.telviren.lib.lib_DeviceInfo;
import standin.Recorder;
import standin.Recorder.ChannelRequest;

/** Playback controls: the monitor in playback, started from the calendar's search. */
@RunWith(RobolectricTestRunner.class)
public class Act_MonitorPlaybackTest {
    Recorder recorder;
    ActivityController<Act_Monitor> monitor;

    @After
    public void leave() throws Exception {
        // monitor stays null if play() failed before building it.
        if (monitor != null) Act_MonitorTest.leave(monitor);
        recorder.close();
    }

    /** The monitor as the calendar starts it for day d of March 2024 at hh:mm. */
    Act_Monitor play(int d, int hh, int mm) throws Exception {
        recorder = TestBed.recorder();
        // Dates and times are packed as yyyymmdd and hhmmss, so 213000 is 21:30:00.
        recorder.records.firstDate = 20240305;
        recorder.records.firstTime = 213000;
        recorder.records.lastDate = 20240307;
        recorder.records.lastTime = 101500;
        lib_DeviceInfo dev = TestBed.addRecorder(recorder, "vod", recorder.settings.password);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Act_SearchCalendar.class)
                .putExtra("DVRID", dev.id).putExtra("FIRSTDAY", 20240305).putExtra("FIRSTTIME", 213000)
                .putExtra("LATESTDAY", 20240307).putExtra("LATESTTIME", 101500).putExtra("PREV_ACTIVITY", "LIST")
                .putExtra("LATEST_P_DATE", 0).putExtra("LATEST_P_TIME", 0);
        Act_SearchCalendar cal = Robolectric.buildActivity(Act_SearchCalendar.class, intent).setup().get();
        // Day 5 turns MARKED only after the calendar has loaded the recorder's days, so the later
        // clicks act on loaded data.
        TestBed.waitFor(() -> colour(day(cal, 5)) == SearchCalendarTest.MARKED);
        day(cal, d).performClick();
        TextView[] hours = lane(cal, R.id.ln_t_lLayout);
        // The chosen hour must show RECORDED before it is clicked; the minute lane is indexed by
        // minute.
        TestBed.waitFor(() -> colour(hours[hh]) == SearchCalendarTest.RECORDED);
        hours[hh].performClick();
        lane(cal, R.id.ln_m_lLayout)[mm].performClick();
        cal.findViewById(R.id.v_startsearch).performClick();
        // The monitor is built from the exact intent the calendar started, extras included.
        monitor = Robolectric.buildActivity(Act_Monitor.class, Shadows.shadowOf(cal).getNextStartedActivity()).setup();
        MultiScrView screens = monitor.get().findViewById(R.id.MultiScrView);
        TestBed.showSurface(screens);
        // Waits until the view is drawing before the test reads the clock.
        TestBed.waitFor(() -> screens.isRunningDraw);
        return monitor.get();
    }

    static String time(Act_Monitor m) {
        // The text is dd/MM/yyyy, two spaces, then HH:mm:ss; trim() drops any padding.
        return ((TextView) m.findViewById(R.id.Txt_GlobalTime)).getText().toString().trim();
    }

    static void waitMs(long ms) {
        // Measures wall-clock time, e.g. waitMs(500) returns once more than 500 ms have passed.
        long end = System.currentTimeMillis() + ms;
        TestBed.waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void playbackShowsTheChosenTimeAndFollowsPauseContinueSpeedAndQuickSearch() throws Exception {
        Act_Monitor m = play(6, 14, 25);
        // 6 March is shown as 06/03/2024, at 14:25 as chosen.
        TestBed.waitFor(() -> time(m).startsWith("06/03/2024  14:25:0"));
        // The fixed-width format makes string order match time order, so passing 14:25:02 means
        // the clock advances.
        TestBed.waitFor(() -> time(m).compareTo("06/03/2024  14:25:02") > 0); // playing
        TestBed.waitFor(() -> recorder.channelRequests.size() >= 4);
        for (int ch = 0; ch < 4; ch++)
            assertEquals(new ChannelRequest(true, ch, 1, 20240306, 142500), recorder.channelRequests.get(ch));

        m.findViewById(R.id.vod_pctrl_fp).performClick(); // pause
        assertEquals(m.getString(R.string.txt_speed_pause), ((TextView) m.findViewById(R.id.txt_CurPlaySpeed)).getText().toString());
        // After pausing, 500 ms lets the clock settle, and it must then stay unchanged for a
        // further 1.5 s.
        waitMs(500);
        String paused = time(m);
        waitMs(1500);
        assertEquals(paused, time(m));
        m.findViewById(R.id.vod_pctrl_fp).performClick(); // continue
        TestBed.waitFor(() -> time(m).compareTo(paused) > 0);

        m.findViewById(R.id.vod_pctrl_ff).performClick(); // 2x, paced here
        m.findViewById(R.id.btn_rec).performClick();
        // Recording is refused during playback with msg_cannot_rec.
        TestBed.waitFor(() -> m.getString(R.string.msg_cannot_rec).equals(TestBed.toast()));

        // The next day, 7 March 14:25, is after the last record at 10:15, so it is refused as out
        // of range.
        m.findViewById(R.id.next_day).performClick();
        TestBed.waitFor(() -> m.getString(R.string.fail_out_of_range).equals(TestBed.toast()));
        // Going back one hour must land between 13:25:00 and 13:29:59.
        m.findViewById(R.id.prev_hour).performClick();
        TestBed.waitFor(() -> time(m).startsWith("06/03/2024  13:2"));
        assertTrue(time(m).compareTo("06/03/2024  13:25:00") >= 0);
    }
}
