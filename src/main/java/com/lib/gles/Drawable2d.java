/*
 * Turns a rectangle in surface pixels into clip-space vertices with fixed texture coordinates,
 * both held in direct float buffers that Texture2dProgram.draw reads using this class's vertex
 * count, coordinates per vertex and strides.
 */
package com.lib.gles;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A rectangle given in surface pixels (origin top-left, y down) as a 4-vertex triangle strip in
 * clip space, with texture coordinates that put the bitmap's first row at the top.
 */
public class Drawable2d {
    private static final int SIZEOF_FLOAT = 4;
    private static final int COORDS_PER_VERTEX = 2;

    // bottom-left, bottom-right, top-left, top-right
    private static final float[] TEX_COORDS = {
            0f, 1f,
            1f, 1f,
            0f, 0f,
            1f, 0f,
    };

    private final FloatBuffer mVertexArray;
    private final FloatBuffer mTexCoordArray;

    public Drawable2d(float x, float y, float width, float height, float surfaceWidth, float surfaceHeight) {
        float left = x * 2f / surfaceWidth - 1f;
        float right = (x + width) * 2f / surfaceWidth - 1f;
        // Pixel y grows downward but clip y grows upward, so y is flipped: on a 480-pixel-high
        // surface, y = 0 gives top 1 and y + height = 480 gives bottom -1.
        float top = 1f - y * 2f / surfaceHeight;
        float bottom = 1f - (y + height) * 2f / surfaceHeight;
        mVertexArray = createFloatBuffer(new float[] {
                left, bottom,
                right, bottom,
                left, top,
                right, top,
        });
        mTexCoordArray = createFloatBuffer(TEX_COORDS);
    }

    private static FloatBuffer createFloatBuffer(float[] coords) {
        // GL reads vertex data from a direct buffer in native byte order.
        FloatBuffer fb = ByteBuffer.allocateDirect(coords.length * SIZEOF_FLOAT)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(coords);
        // Rewinds after the put so GL starts reading at the first coordinate.
        fb.position(0);
        return fb;
    }

    public FloatBuffer getVertexArray() {
        return mVertexArray;
    }

    public FloatBuffer getTexCoordArray() {
        return mTexCoordArray;
    }

    public int getVertexCount() {
        // Eight floats at two per vertex give 4 vertices.
        return mVertexArray.capacity() / COORDS_PER_VERTEX;
    }

    public int getCoordsPerVertex() {
        return COORDS_PER_VERTEX;
    }

    public int getVertexStride() {
        return COORDS_PER_VERTEX * SIZEOF_FLOAT;
    }

    public int getTexCoordStride() {
        return COORDS_PER_VERTEX * SIZEOF_FLOAT;
    }
}
