/*
 * Plain holder for a thermal unit's sizes, version, type, dimensions, edge offsets and reserved
 * ints.
 */
package kr.co.telviren.lib.source;

public class ThermalPacket {
	public int m_datasz;
	public int m_hdrsz;
	public int m_vers;
	public int m_DataUnitType;
	public int m_width;
	public int m_height;
	public int m_o_left;
	public int m_o_right;
	public int m_o_top;
	public int m_o_bottom;
	public int m_reserved[];
}
