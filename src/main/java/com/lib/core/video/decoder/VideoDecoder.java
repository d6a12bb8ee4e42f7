package com.lib.core.video.decoder;

import android.graphics.Bitmap;

//VideoDecoder
public class VideoDecoder
{

    static{
            System.loadLibrary("jni_VideoDecoder");
            System.out.println("===jni_video_Decoder loaded===");
    }


    /**
     * The returned handle (never 0) keeps one decoder and its last picture; decodeVideo returns
     * -1 on failure, getdecodeVideoImage 0 when it drew a picture into the RGB_565 bitmap, and
     * getdecodedYUV420 1 when it filled out with a width * height * 3 / 2 I420 picture.
     */
    public native long 	createVideoDecoder(int decoderType, int flag);

    public native int	decodeVideo(long handle, byte [] data, int len, int width, int height);
    public native int	getdecodeVideoImage(long handle, int width, int height, Bitmap image, int flag);
    public native int	getdecodedYUV420(long handle, byte [] out, int width, int height);
}
