// Stands in for the native library jni_VideoDecoder behind com.lib.core.video.decoder.VideoDecoder:
// H.264 (Annex B, SPS/PPS in the stream) decoded with JCodec; each handle keeps its last picture,
// handed out as I420 bytes or, read as BT.601 video range (JCodec's YUV420), as RGB pixels.
package shadows;

import android.graphics.Bitmap;
import com.lib.core.video.decoder.VideoDecoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = VideoDecoder.class, isInAndroidSdk = false)
public class ShadowVideoDecoder {
    private final List<H264Decoder> decoders = new ArrayList<>();
    private final List<Picture> pictures = new ArrayList<>();

    // The decoder type is not used: the live path names every stream 1, so the bitstream decides.
    @Implementation
    protected synchronized long createVideoDecoder(int decoderType, int flag) {
        decoders.add(new H264Decoder());
        pictures.add(null);
        return decoders.size();
    }

    @Implementation
    protected synchronized int decodeVideo(long handle, byte[] data, int len, int width, int height) {
        Picture pic;
        try {
            pic = decoders.get((int) handle - 1).decodeFrame(ByteBuffer.wrap(data, 0, len),
                    Picture.create((width + 15) & ~15, (height + 15) & ~15, ColorSpace.YUV420J).getData());
        } catch (RuntimeException e) {
            return -1;
        }
        if (pic == null) return -1;
        pictures.set((int) handle - 1, pic.cropped());
        return 0;
    }

    @Implementation
    protected int getdecodeVideoImage(long handle, int width, int height, Bitmap image, int flag) {
        Picture yuv = picture(handle);
        if (yuv == null) return -1;
        Picture rgb = Picture.create(yuv.getWidth(), yuv.getHeight(), ColorSpace.RGB);
        ColorUtil.getTransform(yuv.getColor(), ColorSpace.RGB).transform(yuv, rgb);
        byte[] p = rgb.getPlaneData(0);
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                int i = 3 * ((y * rgb.getHeight() / height) * rgb.getWidth() + x * rgb.getWidth() / width);
                argb[y * width + x] = 0xff000000 | (p[i] + 128) << 16 | (p[i + 1] + 128) << 8 | (p[i + 2] + 128);
            }
        image.setPixels(argb, 0, width, 0, 0, width, height);
        return 0;
    }

    // I420: the Y plane, then U, then V, each scaled to width x height (chroma halved).
    @Implementation
    protected int getdecodedYUV420(long handle, byte[] out, int width, int height) {
        Picture yuv = picture(handle);
        if (yuv == null) return 0;
        int off = 0;
        for (int c = 0; c < 3; c++) {
            int w = c == 0 ? width : width / 2, h = c == 0 ? height : height / 2;
            int pw = yuv.getPlaneWidth(c), ph = yuv.getPlaneHeight(c);
            byte[] p = yuv.getPlaneData(c);
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++)
                    out[off++] = (byte) (p[(y * ph / h) * pw + x * pw / w] + 128);
        }
        return 1;
    }

    private synchronized Picture picture(long handle) {
        return handle > 0 && handle <= pictures.size() ? pictures.get((int) handle - 1) : null;
    }
}
