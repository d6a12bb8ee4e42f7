/*
 * Plain holder of audio duration, bit rate, sampling rate, channel, date and time.
 */
package kr.co.telviren.lib.source;

public class AudioProperty {
	
	public int mDuration;
	public int mBitRate;
	public int mSamplingRate;
	public int mChannel;
	public int mDate;
	public int mTime;
	
}
