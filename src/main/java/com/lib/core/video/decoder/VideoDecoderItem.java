package com.lib.core.video.decoder;

// One decoder handle of a VideoDecoder and the channel, size and type it was made for.
public class VideoDecoderItem
{
    public long mID = 0;
    public int mCh = 0;
    public int mWidth = 0;
    public int mHeight = 0;
    public int mDecoderType = 0;
}
