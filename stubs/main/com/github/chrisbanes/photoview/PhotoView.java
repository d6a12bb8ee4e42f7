/*
 * Stand-in for PhotoView (com.github.chrisbanes:PhotoView), a zoomable ImageView that is not
 * served by Maven Central. Only what Act_log_Image_Viewer calls: inflation and setMaximumScale,
 * with pinch zoom up to that scale.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Pinch zoom only: the total scale stays between 1 and the maximum (3 unless set), scaling about
 * the gesture's focus point. Returning to 1 resets the matrix, and there is no panning.
 */
public class PhotoView extends ImageView {
    private float mMaxScale = 3f;
    private float mScale = 1f;
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mDetector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = Math.max(1f / mScale, Math.min(mMaxScale / mScale, detector.getScaleFactor()));
                mScale *= factor;
                if (mScale <= 1f) {
                    mScale = 1f;
                    mMatrix.reset();
                } else {
                    mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                }
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    public void setMaximumScale(float maximumScale) {
        mMaxScale = maximumScale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDetector.onTouchEvent(event);
        return true;
    }
}
