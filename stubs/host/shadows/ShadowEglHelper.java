// Stands in for the device's EGL (libEGL), which GLSurfaceView's GL thread reaches through its
// EglHelper and which the host lacks: the context and the window surface are always made, and a
// swap always succeeds, so the GL thread runs the renderer's onSurfaceCreated, onSurfaceChanged
// and onDrawFrame with a GL whose calls do nothing (GLImpl, its natives instrumented away).
package shadows;

import com.google.android.gles_jni.GLImpl;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.opengles.GL;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "android.opengl.GLSurfaceView$EglHelper", isInAndroidSdk = false)
public class ShadowEglHelper {

    @Implementation
    protected void start() {}

    @Implementation
    protected boolean createSurface() { return true; }

    @Implementation
    protected GL createGL() { return new GLImpl(); }

    @Implementation
    protected int swap() { return EGL10.EGL_SUCCESS; }

    @Implementation
    protected void destroySurface() {}

    @Implementation
    protected void finish() {}
}
