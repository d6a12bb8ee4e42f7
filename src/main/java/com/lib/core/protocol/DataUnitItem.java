/*
 * Base of received data units. Each subclass sets m_DataUnitType to a DATA_UNIT code and
 * implements Release. The channel id starts at -1.
 */
package com.lib.core.protocol;

abstract public class DataUnitItem
{	
	public int m_DataUnitType;
	public int m_ch_id        = -1;            //channel-id
	
	public static final int  DATA_UNIT_VIDEO = 0;
	public static final int  DATA_UNIT_AUDIO = 1;
	public static final int  DATA_UNIT_POS   = 2;
	public static final int  DATA_UNIT_META  = 9;
	abstract public void Release();
}
