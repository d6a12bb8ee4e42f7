/*
 * Holds one video frame's bytes with channel, codec, size, frame data and a packed date (yyyymmdd)
 * and time (hhmmss) plus packetTime in milliseconds. The accessors unpack these into a Calendar,
 * an hhmmss int or epoch milliseconds, and differ in whether packetTime is applied.
 */
package kr.co.telviren.lib.source;

import java.util.Calendar;

public class VideoPacket
{
	public int sqNum = 0;
	public byte[] data = null;
	public int len = 0;
	public int ch = -1;
	public int decoderType = 0;
	public int packetType = 0;
	public int width = 0;
	public int height = 0;
	public int date = 0;
	
	public int time = 0;
	public int msec = 0;
	public int packetTime = 0;
    public String ch_title = "";
    public int frameType = 0;
    public int frameRate = 0;
    
	/**
	 * Adds the whole seconds of packetTime before normalizing. Example: time 120000, packetTime
	 * 2500 gives 12:00:02 and returns 120002.
	 */
	public int getTimeInt()
	{
		Calendar cal = Calendar.getInstance();
		cal.clear();
		int year = date/10000;
		int month = (date%10000)/100;
		int day = (date%10000)%100;
		
		int hour = time/10000;
		int min = (time%10000)/100;
		int sec = (time%10000)%100;
		
		cal.set(year, month - 1, day, hour, min, sec + (packetTime/1000) );

		return (cal.get(Calendar.HOUR_OF_DAY)*10000) +  (cal.get(Calendar.MINUTE)*100) + cal.get(Calendar.SECOND);
	}
	
	/**
	 * Unlike getTimeInt and getTimeCalendar, this ignores packetTime.
	 */
	public Calendar getTimeIntCalendar()
	{
		Calendar cal = Calendar.getInstance();
		cal.clear();
		int year = date/10000;
		int month = (date%10000)/100;
		int day = (date%10000)%100;
		
		int hour = time/10000;
		int min = (time%10000)/100;
		int sec = (time%10000)%100;
		
		cal.set(year, month - 1, day, hour, min, sec );

		return cal;
	}
	
	public Calendar getTimeCalendar()
	{
		Calendar cal = Calendar.getInstance();
		cal.clear();
		int year = date/10000;
		int month = (date%10000)/100;
		int day = (date%10000)%100;
		
		int hour = time/10000;
		int min = (time%10000)/100;
		int sec = (time%10000)%100;
		
		cal.set(year, month - 1, day, hour, min, sec + (packetTime/1000) );
		
		return cal;
	}
	
	public Calendar getTimeCalendar2()
	{
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// Goes through getTimeMilli, so unlike getTimeCalendar this keeps the millisecond
		// remainder of packetTime.
		cal.setTimeInMillis( getTimeMilli() );
		return cal;
	}
	
	/**
	 * Adds packetTime/1000 seconds through the Calendar and then the remaining packetTime%1000
	 * milliseconds. Example: time 120000, packetTime 2500 gives 12:00:02 plus 500 ms.
	 */
	public long getTimeMilli()
	{
		Calendar cal = Calendar.getInstance();
		cal.clear();
		int year = date/10000;
		int month = (date%10000)/100;
		int day = (date%10000)%100;
		
		int hour = time/10000;
		int min = (time%10000)/100;
		int sec = (time%10000)%100;
		
		cal.set(year, month - 1, day, hour, min, sec );
		cal.add(Calendar.SECOND, (packetTime/1000));

		return cal.getTimeInMillis() + (packetTime%1000);
	}
}
