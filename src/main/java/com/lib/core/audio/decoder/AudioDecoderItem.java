package com.lib.core.audio.decoder;

/**
 * An AudioDecoder handle and the channel it decodes.
 */
public class AudioDecoderItem
{
	public long mID;
	public int  mCh;
}
