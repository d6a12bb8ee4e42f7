package kr.co.telviren.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import standin.Recorder;

/**
 * What the tests share: the recorder stand-in on free ports, a device row pointing at it, and
 * waiting while the app's threads work.
 */
public final class TestBed {

    public static Recorder recorder() throws IOException {
        return new Recorder(settings());
    }

    /** The stand-in's settings, on free ports. */
    public static Recorder.Settings settings() {
        Recorder.Settings settings = new Recorder.Settings();
        settings.port = 0;
        settings.webPort = 0;
        return settings;
    }

    /** Adds a row for the stand-in through the app's own DB, as Act_AddDVR saves one. */
    public static lib_DeviceInfo addRecorder(Recorder recorder, String name, String password) {
        return addRecorder(recorder, name, "127.0.0.1", password);
    }

    /** The same, with the row's address. */
    public static lib_DeviceInfo addRecorder(Recorder recorder, String name, String address, String password) {
        AppMain app = (AppMain) RuntimeEnvironment.getApplication();
        app.openDB();
        app.db.add(name, address, recorder.port(), recorder.settings.user, password,
                recorder.web.getAddress().getPort(), 0);
        return app.db.lib_DeviceList.getDVR_ByName(name);
    }

    /** Runs the main looper until the condition holds; fails after 20 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks the view of the activity that shows this text, as a user would. */
    public static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Gives the view its surface, as the window does once the view is on screen. */
    public static void showSurface(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
    }

    /** The text of the app's custom toast (toast_style) shown last; "" while none. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : ((TextView) toast.getView().findViewById(R.id.msg)).getText().toString();
    }

    /** Waits until the dialog shown last shows this message, then presses its OK button. */
    public static void confirm(String message) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message.equals(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
