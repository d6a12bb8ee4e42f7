/*
 * Drives playback search on a Recorder whose recordings run from 21:30:00 on day 5 to 10:15:00 on
 * day 7 of one month. Tests either reach the calendar through the device list's VOD action or
 * start it directly with the extras that action sends. Marked days and recorded hours and minutes
 * are read from cell background colours. The cells are found by walking layouts in which cells
 * alternate with line layouts, so the helpers step by two. Out-of-range times must be refused by
 * toast, and the time picker must open again after being cancelled.
 */
package kr.co.telviren.lib.Act_View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.telviren.lib.R;
import kr.co.telviren.lib.TestBed;
import kr.co.telviren.lib.lib_DeviceInfo;
import standin.Recorder;

/** Playback search: the device list's VOD action, the calendar, the timeline and the search. */
@RunWith(RobolectricTestRunner.class)
public class SearchCalendarTest {

    /**
     * Colours are compared exactly. MARKED is for days in the range, and RECORDED is for timeline
     * units with recordings. Any other background, or one that is not a ColorDrawable, reads as 0
     * through colour().
     */
    static final int MARKED = 0xFF1570D7, RECORDED = 0xFFFAC800;
    Recorder recorder;
    lib_DeviceInfo dev;

    @Before
    public void setUp() throws IOException {
        recorder = TestBed.recorder();
        // Days are yyyymmdd integers and times hhmmss, the form the intent extras carry. That is
        // why the end shows as "10:15:00" of day 7.
        recorder.records.firstDate = 20240305;
        recorder.records.firstTime = 213000;
        recorder.records.lastDate = 20240307;
        recorder.records.lastTime = 101500;
        dev = TestBed.addRecorder(recorder, "vod", recorder.settings.password);
    }

    @After
    public void tearDown() throws IOException {
        recorder.close();
    }

    @Test
    public void vodActionOpensTheCalendarOnTheRecordersRange() {
        Act_DeviceList list = Robolectric.buildActivity(Act_DeviceList.class).setup().get();
        ListView lv = list.findViewById(R.id.device_list);
        // Without an explicit measure and layout the ListView has no children, so getChildAt(0)
        // would be null.
        lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1080, 1920);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        lv.getChildAt(0).findViewById(R.id.list_vod).performClick();
        // The intent is not there right after the click; the test waits until the list has started
        // the calendar.
        TestBed.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);

        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(Act_SearchCalendar.class.getName(), intent.getComponent().getClassName());
        assertEquals(20240305, intent.getIntExtra("FIRSTDAY", 0));
        assertEquals(213000, intent.getIntExtra("FIRSTTIME", 0));
        assertEquals(20240307, intent.getIntExtra("LATESTDAY", 0));
        assertEquals(101500, intent.getIntExtra("LATESTTIME", 0));
        Act_SearchCalendar cal = Robolectric.buildActivity(Act_SearchCalendar.class, intent).setup().get();
        // Waits for day 5 to be marked, then checks days 1 to 31: only 5, 6 and 7 are. day()
        // throws for a missing day, so the month shown must have 31 days.
        TestBed.waitFor(() -> colour(day(cal, 5)) == MARKED);
        // v_endtime shows the end of the range built from the LATESTDAY and LATESTTIME extras.
        assertEquals("2024/03/07 10:15:00", text(cal, R.id.v_endtime));
        for (int d = 1; d <= 31; d++) {
            assertEquals("day " + d, d >= 5 && d <= 7, colour(day(cal, d)) == MARKED);
        }
    }

    @Test
    public void pickedDayShowsItsRecordedHoursAndMinutes() {
        Act_SearchCalendar cal = calendar();
        TextView[] hours = lane(cal, R.id.ln_t_lLayout);
        // Hour 0 turning RECORDED before any day is picked shows the timeline has loaded. Clicking
        // day 5 then redraws it for that day.
        TestBed.waitFor(() -> colour(hours[0]) == RECORDED);
        day(cal, 5).performClick();
        assertEquals("2024/03/05", text(cal, R.id.v_s_date));
        TestBed.waitFor(() -> colour(hours[21]) == RECORDED);
        for (int h = 0; h < 24; h++) {
            // On day 5 recording starts at 21:30, so hours 21 to 23 are recorded and 0 to 20 are
            // not. Within hour 21, minutes 30 to 59 are recorded.
            assertEquals("hour " + h, h >= 21, colour(hours[h]) == RECORDED);
        }
        hours[21].performClick();
        TextView[] minutes = lane(cal, R.id.ln_m_lLayout);
        for (int m = 0; m < 60; m++) {
            assertEquals("minute " + m, m >= 30, colour(minutes[m]) == RECORDED);
        }
    }

    @Test
    public void timeOutsideTheRangeIsRefused() {
        Act_SearchCalendar cal = calendar();
        cal.findViewById(R.id.v_s_time).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker time = picker.findViewById(R.id.timePicker);
        // 11:00 lies after the 10:15 end of the range. The toast must appear and v_s_time must
        // keep 10:15.
        time.setHour(11);
        time.setMinute(0);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the OK click before the toast is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedCustomToast(cal.getString(R.string.fail_out_of_range), R.id.msg));
        assertEquals("10:15", text(cal, R.id.v_s_time));
    }

    @Test
    public void timePickerClosedWithBackOpensAgain() {
        Act_SearchCalendar cal = calendar();
        cal.findViewById(R.id.v_s_time).performClick();
        // The picker is cancelled, as Back does, instead of being closed with a button; the second
        // click must still bring up a showing picker.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        cal.findViewById(R.id.v_s_time).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** The calendar as the device list starts it once it has the range. */
    Act_SearchCalendar calendar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Act_SearchCalendar.class)
                .putExtra("DVRID", dev.id).putExtra("FIRSTDAY", 20240305).putExtra("FIRSTTIME", 213000)
                .putExtra("LATESTDAY", 20240307).putExtra("LATESTTIME", 101500).putExtra("PREV_ACTIVITY", "LIST")
                .putExtra("LATEST_P_DATE", 0).putExtra("LATEST_P_TIME", 0);
        return Robolectric.buildActivity(Act_SearchCalendar.class, intent).setup().get();
    }

    static String text(Act_SearchCalendar cal, int id) {
        return ((TextView) cal.findViewById(id)).getText().toString();
    }

    static int colour(TextView cell) {
        return cell.getBackground() instanceof ColorDrawable ? ((ColorDrawable) cell.getBackground()).getColor() : 0;
    }

    /** The calendar cell showing day d. */
    static TextView day(Act_SearchCalendar cal, int d) {
        ViewGroup grid = cal.findViewById(R.id.calendar_lLayout);
        // The search starts at child 2 and steps by two, so only those children of the grid are
        // treated as rows of day cells.
        for (int row = 2; row < grid.getChildCount(); row += 2) {
            for (TextView cell : cells((ViewGroup) grid.getChildAt(row))) {
                // Matches the whole text, so day 1 does not match a cell showing 10 or 31.
                if (cell.getText().toString().equals("" + d)) {
                    return cell;
                }
            }
        }
        throw new AssertionError("no day " + d);
    }

    /** The selectable units (row 1) of a timeline. */
    static TextView[] lane(Act_SearchCalendar cal, int id) {
        // Child index 2 of the timeline layout holds the selectable units; cells() picks each
        // unit's TextView out of it.
        return cells((ViewGroup) ((ViewGroup) cal.findViewById(id)).getChildAt(2));
    }

    /** A row's cells: cell layouts, each holding its text, alternate with line layouts. */
    static TextView[] cells(ViewGroup row) {
        // A row with n children, cells at even indexes and lines between, has (n+1)/2 cells. For
        // example, 47 children (24 cells and 23 lines) give the 24 hours.
        TextView[] cells = new TextView[(row.getChildCount() + 1) / 2];
        for (int i = 0; i < cells.length; i++) {
            // Each cell is a layout whose first child is the TextView.
            cells[i] = (TextView) ((ViewGroup) row.getChildAt(2 * i)).getChildAt(0);
        }
        return cells;
    }
}
