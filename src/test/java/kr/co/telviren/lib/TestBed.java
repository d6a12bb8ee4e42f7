package kr.co.telviren.lib;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import standin.Recorder;

/**
 * What the tests share: the recorder stand-in on a free port, a device row pointing at it, and
 * waiting while the app's threads work.
 */
public final class TestBed {

    public static Recorder recorder() throws IOException {
        Recorder.Settings settings = new Recorder.Settings();
        settings.port = 0;
        return new Recorder(settings);
    }

    /** Adds a row for the stand-in through the app's own DB, as Act_AddDVR saves one. */
    public static lib_DeviceInfo addRecorder(Recorder recorder, String name, String password) {
        AppMain app = (AppMain) RuntimeEnvironment.getApplication();
        app.openDB();
        app.db.add(name, "127.0.0.1", recorder.port(), recorder.settings.user, password, 80, 0);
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

    /** Gives the view its surface, as the window does once the view is on screen. */
    public static void showSurface(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
    }
}
