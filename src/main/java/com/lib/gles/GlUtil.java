package com.lib.gles;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

/**
 * GL ES 2.0 helpers shared by the drawing classes of this package.
 */
public class GlUtil {
    public static final String TAG = "GlUtil";

    /** Identity matrix, for positions that are already in clip space. Never written. */
    public static final float[] IDENTITY_MATRIX = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY_MATRIX, 0);
    }

    /** Logs the pending GL error, if any, with the operation that raised it. */
    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError 0x" + Integer.toHexString(error));
        }
    }
}
