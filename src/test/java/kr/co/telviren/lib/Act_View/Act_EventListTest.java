/*
 * Drives the event-list screen through its widgets and checks the rows against the Recorder's own
 * event log for DAY, filtered the same way. Each test calls search() first, because it sets the
 * screen field that assertRows() and moreShown() read. search() registers the recorder, opens the
 * screen, picks the date and type, enters the keyword and presses search. assertRows() waits for
 * the list to settle, then matches each row's stamp and text and the header count. A fresh
 * recorder is made before each test and closed after it.
 */
package kr.co.telviren.lib.Act_View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import kr.co.telviren.lib.R;
import kr.co.telviren.lib.TestBed;
import standin.EventLog.Event;
import standin.Recorder;

@RunWith(RobolectricTestRunner.class)
public class Act_EventListTest {
    /**
     * Packed as yyyymmdd; search() splits it with /10000, /100 % 100 and % 100, so 20240401 gives
     * 2024, 04 and 01.
     */
    static final int DAY = 20240401; // its first event, a motion on channel 0, is at 00:00:01

    Recorder recorder;
    Act_EventList screen;

    @Before
    public void start() throws Exception {
        recorder = TestBed.recorder();
    }

    @After
    public void stop() throws Exception {
        recorder.close();
    }

    /** Opens the screen as the device list's "event" row does, picks DAY and the type, searches. */
    void search(String password, int type, String keyword) {
        // The id of the registered row is what the screen reads from the "DVRID" extra, the same
        // way the device list passes it.
        int id = TestBed.addRecorder(recorder, "rec", password).id;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Act_EventList.class).putExtra("DVRID", id);
        screen = Robolectric.buildActivity(Act_EventList.class, intent).setup().get();
        screen.findViewById(R.id.edit_search_date).performClick();
        // DatePicker months are zero-based, so the month is passed less one: 20240401 becomes
        // updateDate(2024, 3, 1).
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(DAY / 10000, DAY / 100 % 100 - 1, DAY % 100);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((Spinner) screen.findViewById(R.id.sp_e_type)).setSelection(type);
        // Runs the spinner's posted selection callback before the keyword is set and search is
        // pressed, so the search sees the chosen type.
        ShadowLooper.idleMainLooper();
        ((EditText) screen.findViewById(R.id.editKeyword)).setText(keyword);
        screen.findViewById(R.id.search_start).performClick();
    }

    /** Waits for the search to end, then checks the rows show these events, in order. */
    void assertRows(List<Event> events) {
        ListView list = screen.findViewById(R.id.event_list);
        // Both conditions must hold: the adapter holds exactly the expected count and the latest
        // dialog is no longer showing, so the rows checked below are final.
        TestBed.waitFor(() -> list.getAdapter().getCount() == events.size()
                && !ShadowDialog.getLatestDialog().isShowing());
        for (int i = 0; i < events.size(); i++) {
            Event e = events.get(i);
            String row = ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
            // Rebuilds the row's stamp from the packed numbers; for date 20240401 and time 1 it
            // gives "[2024-04-01 00:00:01]".
            String stamp = String.format("[%d-%02d-%02d %02d:%02d:%02d]", e.date() / 10000, e.date() / 100 % 100,
                    e.date() % 100, e.time() / 10000, e.time() / 100 % 100, e.time() % 100);
            // The row text is the failure message, so a mismatch shows what the screen actually
            // printed.
            assertTrue(row, row.startsWith(stamp) && row.contains(e.info2()));
        }
        // The header is the title with the row count in parentheses, e.g. "(50)" after the first
        // page.
        assertEquals(getString(R.string.act_eventlist_title) + "(" + events.size() + ")",
                ((TextView) screen.findViewById(R.id.header_title_elist)).getText().toString());
    }

    List<Event> events(Predicate<Event> p) {
        // Keeps the log's order, so every comparison also checks that the screen lists events in
        // that order.
        return recorder.eventLog.day(DAY).stream().filter(p).collect(Collectors.toList());
    }

    static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    boolean moreShown() {
        // Applies any pending visibility change before the "more" bar is read.
        ShadowLooper.idleMainLooper();
        return screen.findViewById(R.id.search_more).getVisibility() == View.VISIBLE;
    }

    @Test
    public void searchListsTheDaysEventsOfTheTypeAndOpensOneAsPlayback() {
        // Spinner position 2 is expected to list only the log events whose major and minor are
        // both 2.
        search(recorder.settings.password, 2, "");
        assertRows(events(e -> e.major() == 2 && e.minor() == 2));
        ListView list = screen.findViewById(R.id.event_list);
        // The first row's expected start, 20240331 235958, is three seconds before DAY's 00:00:01
        // and so falls on the previous day.
        list.performItemClick(null, 0, 0);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Act_Monitor.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("PLAYMODE", -1));
        assertEquals(screen.getIntent().getIntExtra("DVRID", -1), play.getIntExtra("DVRID", -2));
        assertEquals(20240331, play.getIntExtra("PBDATE", -1));
        assertEquals(235958, play.getIntExtra("PBTIME", -1));
        assertEquals(1, play.getIntExtra("EVENTCONNECT", -1));
        assertEquals(0, play.getIntExtra("PREV_CH", -1));
    }

    @Test
    public void moreFetchesTheNextPageAndStopsAtTheLast() {
        search(recorder.settings.password, 0, "");
        List<Event> all = events(e -> true);
        // Results come 50 at a time: the first search shows 50 rows, each "more" click appends the
        // next page, and once the whole log is shown the bar is hidden.
        assertRows(all.subList(0, 50));
        assertTrue(moreShown());
        screen.findViewById(R.id.btn_search_more).performClick();
        assertRows(all.subList(0, 100));
        assertTrue(moreShown());
        screen.findViewById(R.id.btn_search_more).performClick();
        assertRows(all);
        assertFalse(moreShown());
    }

    @Test
    public void theLprKeywordFilters() {
        // The size check makes sure the log really holds matching plates, so the keyword filter is
        // exercised rather than passing on an empty list.
        search(recorder.settings.password, 5, "AB11");
        List<Event> plates = events(e -> e.major() == 101 && e.info2().contains("AB11"));
        assertEquals(3, plates.size());
        assertRows(plates);
    }

    @Test
    public void aLoginFailureShowsItsMessage() {
        // ProgressDialog is an AlertDialog, so the wait skips it and stops only at the message
        // dialog.
        search("wrong", 0, "");
        TestBed.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals(getString(R.string.error_login_user_pwd),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aRecorderWithoutTheNewerRequestsAnswersFromItsBinaryLog() {
        // Both request ids are refused with UNKNOWN_PID, yet the same rows as in the first test
        // must still appear.
        for (int id : new int[] {0x0AF00004, 0x0AF00002}) {
            recorder.on(id, (s, in) -> s.refuse(Recorder.UNKNOWN_PID, 0));
        }
        search(recorder.settings.password, 2, "");
        assertRows(events(e -> e.major() == 2 && e.minor() == 2));
    }
}
