/*
 * Checks that the device list's web setup action opens Act_WebSetup and that its WebView loads the
 * recorder's index page. A local Recorder is started and a row added for it. The row is then laid
 * out and clicked so its actions show, and the intent that the action starts is used to build the
 * web setup screen.
 */
package kr.co.telviren.lib.Act_View;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kr.co.telviren.lib.R;
import kr.co.telviren.lib.TestBed;
import standin.Recorder;

@RunWith(RobolectricTestRunner.class)
public class Act_WebSetupTest {

    @Test
    public void webSetupLoadsTheRecordersIndexPage() throws Exception {
        try (Recorder recorder = TestBed.recorder()) {
            TestBed.addRecorder(recorder, "front", recorder.settings.password);
            Act_DeviceList list = Robolectric.buildActivity(Act_DeviceList.class).setup().get();
            ListView rows = list.findViewById(R.id.device_list);
            // populateItems makes the adapter's rows real children, so getChildAt(0) below returns
            // the first row.
            shadowOf(rows).populateItems();
            View row = rows.getChildAt(0);
            // The item click reveals the row's actions; list_websetup must be visible before it is
            // clicked.
            rows.performItemClick(row, 0, 0);
            View action = row.findViewById(R.id.list_websetup);
            assertEquals(View.VISIBLE, action.getVisibility());
            action.performClick();

            Act_WebSetup setup = Robolectric.buildActivity(Act_WebSetup.class, shadowOf(list).getNextStartedActivity()).setup().get();
            WebView web = setup.findViewById(R.id.wvNetSetup);
            // Waits until some URL has been loaded, since it need not be set when setup returns.
            TestBed.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
            String url = shadowOf(web).getLastLoadedUrl();
            // The URL uses the recorder's web server port, not its main port, and the path
            // /index.html.
            assertEquals("http://127.0.0.1:" + recorder.web.getAddress().getPort() + "/index.html", url);
        }
    }
}
