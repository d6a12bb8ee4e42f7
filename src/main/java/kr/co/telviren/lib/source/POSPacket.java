package kr.co.telviren.lib.source;

/**
 * A POS (point of sale) text received on a channel, handed to recvPOSPacket.
 */
public class POSPacket {
	public int m_ch_no;
	public String m_POS_data;
	public int m_DataUnitType;
}
