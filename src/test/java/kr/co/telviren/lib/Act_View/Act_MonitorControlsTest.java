/*
 * Each test registers one recorder row, opens the live monitor through Act_MonitorTest.live() and
 * waits until four channel requests arrive. It then drives one control panel and checks what the
 * Recorder's controls object received, or the toast and views the screen shows. start() clears
 * channelRequests first, so the wait counts only this monitor's requests. leave() pauses the
 * monitor through Act_MonitorTest.leave before closing the recorder, and the push test starts a
 * second monitor only after pausing the first.
 */
package kr.co.telviren.lib.Act_View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.telviRen.MVS.GCMIntentService;
import kr.co.telviren.lib.R;
import kr.co.telviren.lib.TestBed;
import standin.Controls.Command;
import standin.Recorder;

/** The live monitor's controls against the recorder stand-in: PTZ, presets, relays, guard, push, dashboard. */
@RunWith(RobolectricTestRunner.class)
public class Act_MonitorControlsTest {
    Recorder recorder;
    /**
     * Set by start() so that leave() can pause whichever monitor the test opened.
     */
    ActivityController<Act_Monitor> monitor;

    @Before
    public void recorder() throws Exception {
        recorder = TestBed.recorder();
        TestBed.addRecorder(recorder, "front", recorder.settings.password);
    }

    @After
    public void leave() throws Exception {
        Act_MonitorTest.leave(monitor);
        recorder.close();
    }

    /** The monitor from the row's live button, once its four channels are open. */
    Act_Monitor start() {
        // Clearing first matters when start() runs twice in one test; otherwise the earlier
        // monitor's requests would satisfy the wait at once.
        recorder.channelRequests.clear();
        monitor = Act_MonitorTest.live();
        TestBed.waitFor(() -> recorder.channelRequests.size() >= 4);
        return monitor.get();
    }

    static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        // Sends a single touch at (1, 1) directly to the view, with down time and event time both
        // now, so a control can be pressed and released as two separate steps.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
    }

    void waitForToast(String text) {
        // Matches only toasts whose custom layout shows the text in its R.id.msg view.
        TestBed.waitFor(() -> ShadowToast.showedCustomToast(text, R.id.msg));
    }

    @Test
    public void ptzAndPresetsWorkInOneScreenOnly() {
        Act_Monitor m = start();
        m.findViewById(R.id.live_func_ptz).performClick();
        // In four-screen mode the PTZ button does not become selected; it does only after
        // switching to one screen.
        assertFalse(m.findViewById(R.id.live_func_ptz).isSelected());
        m.findViewById(R.id.live_func_scrmode).performClick();
        m.findViewById(R.id.func_1screen).performClick();
        // The list still holds the four opens from start(), so 4 + 4 + 1 = 9 requests mark the
        // switch as done.
        TestBed.waitFor(() -> recorder.channelRequests.size() >= 9); // four closed, one opened
        m.findViewById(R.id.live_func_ptz).performClick();
        assertTrue(m.findViewById(R.id.live_func_ptz).isSelected());

        touch(m.findViewById(R.id.p_l_d), MotionEvent.ACTION_DOWN);
        touch(m.findViewById(R.id.p_l_d), MotionEvent.ACTION_UP);
        m.findViewById(R.id.p_menu_ent).performClick();
        m.findViewById(R.id.sel_preset).performClick();
        ListView presets = m.findViewById(R.id.preset_list);
        // The list offers 256 presets; the wait below lets row 4 be laid out before it is clicked.
        assertEquals(256, presets.getCount());
        TestBed.waitFor(() -> presets.getChildCount() > 4);
        presets.performItemClick(presets.getChildAt(4), 4, 4);
        m.findViewById(R.id.preset_move).performClick();
        m.findViewById(R.id.set_presetNum).performClick();

        // The five commands must arrive in this exact order, one for each of: the key press, its
        // release, the menu enter key, moving to preset 4 and setting preset 4. The 4 comes from
        // the list row clicked at position 4.
        List<Command> want = List.of(new Command(0x0A030201, 0, 107), new Command(0x0A030201, 0, 207),
                new Command(0x0A03020B, 0, 52), new Command(0x0A030207, 0, 4), new Command(0x0A030205, 0, 4));
        TestBed.waitFor(() -> recorder.controls.commands.size() >= want.size());
        assertEquals(want, recorder.controls.commands);
    }

    @Test
    public void relaysShowTheRecordersStatesSwitchThereAndKeepTheirTitles() {
        // Relay 0 is switched on before the monitor opens, so a selected relay_btn1 proves the
        // panel read its states from the recorder.
        recorder.controls.relays[0] = true;
        Act_Monitor m = start();
        View relay = m.findViewById(R.id.live_func_relay);
        relay.performClick();
        TestBed.waitFor(() -> m.findViewById(R.id.relay_btn1).isSelected());
        // For this recorder, relay4 is expected visible and relay5 gone.
        assertEquals(View.VISIBLE, m.findViewById(R.id.relay4).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.relay5).getVisibility());

        m.findViewById(R.id.relay_btn2).performClick();
        // The click must change the recorder's second relay itself, not only the button.
        TestBed.waitFor(() -> recorder.controls.relays[1]);
        waitForToast(m.getString(R.string.txt_success_set));

        TextView title = m.findViewById(R.id.edit_sp1);
        title.setText("Gate");
        m.findViewById(R.id.btn_relaySave).performClick();
        waitForToast("저장이 완료되었습니다.");
        // Overwrites the field without saving; closing and reopening the panel must reload "Gate",
        // which proves the saved title came back from storage.
        title.setText("unsaved");
        relay.performClick();
        relay.performClick();
        TestBed.waitFor(() -> "Gate".contentEquals(title.getText()));
    }

    @Test
    public void guardOnIsSetAtTheRecorderThenReadBack() {
        Act_Monitor m = start();
        View on = m.findViewById(R.id.btn_guard_on), off = m.findViewById(R.id.btn_guard_off);
        // Guard starts off as read from the recorder, and the set_guard panel must be visible
        // before the on button is used.
        TestBed.waitFor(off::isSelected);
        assertEquals(View.VISIBLE, m.findViewById(R.id.set_guard).getVisibility());
        on.performClick();
        TestBed.waitFor(() -> on.isSelected() && !off.isSelected());
        // The recorder's remote settings must hold GUARD_SENS set to "ON", not just the selected
        // button.
        assertEquals("ON", recorder.controls.remote.get("GUARD_SENS"));
        waitForToast(m.getString(R.string.txt_success_guard_set_on));
    }

    @Test
    public void pushRegistrationOfAnotherUserIsDetachedThenAttachedCheckedAndDetachedAll() throws Exception {
        // Registers token "phone-1" through the service. The recorder already lists that token
        // under a different address and a guest user, so the monitor asks to detach it, and
        // confirming empties the recorder's list.
        Robolectric.buildService(GCMIntentService.class).create().get().onNewToken("phone-1");
        recorder.controls.phones.put("phone-1", "127.0.0.1:1|guest|guest");
        Act_Monitor m = start();
        TestBed.confirm(m.getString(R.string.txt_unsuitable_pushinfo));
        waitForToast(m.getString(R.string.alert_success_push_detach));
        assertTrue(recorder.controls.phones.isEmpty());

        ToggleButton push = m.findViewById(R.id.togg_setpush);
        push.performClick();
        waitForToast(m.getString(R.string.alert_success_push_attach));
        // After attaching, the entry carries the recorder's real port and the admin user this row
        // logs in with.
        assertEquals("127.0.0.1:" + recorder.port() + "|admin|admin", recorder.controls.phones.get("phone-1"));

        // The first monitor is paused before the second opens; the second must read the
        // registration back and check its toggle.
        monitor.pause();
        Act_Monitor again = start();
        ToggleButton checked = again.findViewById(R.id.togg_setpush);
        TestBed.waitFor(checked::isChecked);
        again.findViewById(R.id.detach_all).performClick();
        TestBed.confirm(again.getString(R.string.msg_detach_all));
        waitForToast(again.getString(R.string.alert_success_push_detach_all));
        assertTrue(recorder.controls.phones.isEmpty());
    }

    @Test
    public void dashboardShowsTheTwoChosenReadingsOfEachSensor() {
        ActivityController<Act_Envir_Setting> choice = Robolectric.buildActivity(Act_Envir_Setting.class).setup();
        choice.get().findViewById(R.id.toggleButton2).performClick(); // humidity off
        choice.get().findViewById(R.id.toggleButton6).performClick(); // CO2 on
        // The settings screen runs through destroy before the monitor starts, so the monitor reads
        // the changed choices.
        choice.pause().stop().destroy();

        Act_Monitor m = start();
        String[] first = recorder.controls.sensors.get(0), second = recorder.controls.sensors.get(1);
        int[] views = {R.id.sens_1_txt1, R.id.sens_1_txt2, R.id.sens_2_txt1, R.id.sens_2_txt2};
        // With humidity off and CO2 on, each sensor is expected to show its first value with
        // SYMBOL_TEMPER and its fourth with SYMBOL_PPM.
        String[] want = {first[0] + m.SYMBOL_TEMPER, first[3] + m.SYMBOL_PPM, second[0] + m.SYMBOL_TEMPER, second[3] + m.SYMBOL_PPM};
        for (int i = 0; i < views.length; i++) {
            TextView view = m.findViewById(views[i]);
            String text = want[i];
            // text and view are per-iteration locals so the lambda captures effectively final
            // values.
            TestBed.waitFor(() -> text.contentEquals(view.getText()));
        }
        m.findViewById(R.id.togg_showdashboard).performClick();
        assertEquals(View.VISIBLE, m.findViewById(R.id.dashboard_panel).getVisibility());
    }
}
